/*
 * Fetches attendance rows for a set of students in one Supabase query and decodes them into
 * StudentAttendanceDto objects; failures propagate to the caller.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.StudentAttendanceDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/**
 * Per-date attendance rows (all columns) for the given students.
 */
internal suspend fun fetchStudentAttendanceResult(studentIds: List<String>): List<StudentAttendanceDto> {
    return SupabaseClient.client.from("organization_student_attendance")
        .select(Columns.raw("*")) {
            filter {
                // There is no date or active filter, so every row for each listed student is
                // returned.
                isIn("student_id", studentIds)
            }
        }
        .decodeList<StudentAttendanceDto>()
}
