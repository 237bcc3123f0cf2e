package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.StudentAdditionalFeeDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/**
 * Bulk variant of [fetchStudentAdditionalFeesResult]: one query for the whole
 * roster instead of one per student. Only active, non-deleted rows are fetched.
 */
internal suspend fun fetchStudentAdditionalFeesBulkResult(studentIds: List<String>): List<StudentAdditionalFeeDto> {
    return SupabaseClient.client.from("organization_student_additional_fees")
        .select(Columns.raw("*")) {
            // All three conditions are ANDed, so a row must belong to a listed student, be active,
            // and not be deleted.
            filter {
                // A student with no matching rows has no entries in the result.
                isIn("student_id", studentIds)
                eq("is_active", true)
                eq("is_deleted", false)
            }
        }
        .decodeList<StudentAdditionalFeeDto>()
}
