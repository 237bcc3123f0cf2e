package com.dalrovia.feature_institution.domain.model

/** One day's attendance of a staff member. */
data class StaffAttendance(
    val id: String,
    val parentOrgId: String,
    val staffId: String,
    val attendanceDate: String,
    val statusId: String,
    val statusCode: String,
    val statusName: String,
    val isPaidLeave: Boolean = false,
    val checkInTime: String? = null,
    val checkOutTime: String? = null,
    val remarks: String? = null,
)
