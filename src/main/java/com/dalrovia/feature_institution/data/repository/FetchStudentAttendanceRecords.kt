/*
 * Loads attendance rows for one date and a given set of students, decoding each row into
 * StudentAttendanceDto.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.StudentAttendanceDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

suspend fun fetchStudentAttendanceRecords(date: String, studentIds: List<String>): List<StudentAttendanceDto> {
    return SupabaseClient.client.from("organization_student_attendance").select(Columns.raw("id, organization_id, active_session_id, student_id, attendance_date, status, remarks, marked_by_staff_id, is_active, is_deleted")) {
        // A row is returned only when both hold: attendance_date equals the date string exactly
        // and student_id is one of studentIds.
        filter { eq("attendance_date", date); isIn("student_id", studentIds) }
    }.decodeList<StudentAttendanceDto>()
}
