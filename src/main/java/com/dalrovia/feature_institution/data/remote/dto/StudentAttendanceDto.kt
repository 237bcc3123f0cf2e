package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A student's attendance on one date: the columns fetchStudentAttendanceRecords selects.
 */
@Serializable
data class StudentAttendanceDto(
    val id: String,
    val organization_id: String,
    val active_session_id: String,
    val student_id: String,
    val attendance_date: String,
    val status: String,
    val remarks: String? = null,
    val marked_by_staff_id: String? = null,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
)
