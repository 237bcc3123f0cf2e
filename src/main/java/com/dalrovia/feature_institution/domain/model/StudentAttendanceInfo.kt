package com.dalrovia.feature_institution.domain.model

/** One row of the take-attendance list: status is null until marked. */
data class StudentAttendanceInfo(
    val studentId: String,
    val name: String,
    val srNumber: String?,
    val status: String?,
    val isLeaveApproved: Boolean = false,
    val isLeavePending: Boolean = false,
)
