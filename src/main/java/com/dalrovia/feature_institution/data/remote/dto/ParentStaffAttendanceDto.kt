package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A staff member's attendance on one date (organization_parent_staff_attendance).
 */
@Serializable
data class ParentStaffAttendanceDto(
    val id: String,
    val parent_organization_id: String,
    val staff_id: String,
    val attendance_date: String,
    val status_id: String,
    val status_code: String? = null,
    val status_name: String? = null,
    val is_paid_leave: Boolean = false,
    val check_in_time: String? = null,
    val check_out_time: String? = null,
    val remarks: String? = null,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
)
