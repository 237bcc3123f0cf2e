/*
 * Runs one PostgREST select on the shared Supabase client and decodes the returned rows into
 * StudentAdditionalFeeDto objects.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.StudentAdditionalFeeDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/**
 * Per-student additional fees/fines: all columns of the
 * organization_student_additional_fees rows for one student.
 */
internal suspend fun fetchStudentAdditionalFeesResult(studentId: String): List<StudentAdditionalFeeDto> {
    return SupabaseClient.client.from("organization_student_additional_fees")
        .select(Columns.raw("*")) {
            filter {
                // Only student_id is filtered, so inactive or deleted fee rows are returned too;
                // request or decoding errors propagate to the caller.
                eq("student_id", studentId)
            }
        }
        .decodeList<StudentAdditionalFeeDto>()
}
