/*
 * Loads bus assignment rows for many students in one Supabase query and decodes them into
 * StudentBusAssignmentDto objects; any request or decoding failure propagates to the caller.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.StudentBusAssignmentDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/**
 * The organization_student_bus_assignments rows for the given students,
 * limited to assignments with `is_active = true` and `is_deleted = false`.
 */
internal suspend fun fetchStudentBusAssignmentsResult(studentIds: List<String>): List<StudentBusAssignmentDto> {
    return SupabaseClient.client.from("organization_student_bus_assignments")
        .select(Columns.raw("*")) {
            filter {
                // Matches any student in the list, so a student with several active assignments
                // yields several rows.
                isIn("student_id", studentIds)
                eq("is_active", true)
                eq("is_deleted", false)
            }
        }
        .decodeList<StudentBusAssignmentDto>()
}
