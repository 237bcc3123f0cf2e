package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * A student's attendance on one date: the columns fetchStudentAttendanceRecords selects.
 */
@OptIn(ExperimentalSerializationApi::class)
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
    @EncodeDefault val is_active: Boolean = true,
    @EncodeDefault val is_deleted: Boolean = false,
)
