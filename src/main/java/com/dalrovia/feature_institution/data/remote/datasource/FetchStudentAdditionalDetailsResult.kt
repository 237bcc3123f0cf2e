/*
 * Fetches additional details for a batch of students in one request, matching student_id against
 * the given ids with an IN filter.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.StudentAdditionalDetailsDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

internal suspend fun fetchStudentAdditionalDetailsResult(
    studentIds: List<String>,
): List<StudentAdditionalDetailsDto> {
    return SupabaseClient.client
        .from("organization_student_additional_details")
        .select(Columns.raw("*")) { filter { isIn("student_id", studentIds) } }
        .decodeList()
}
