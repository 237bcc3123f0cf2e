package com.dalrovia.feature_institution.domain.model

/** A leave request of a staff member or a student. */
data class Leave(
    val id: String,
    val leaveType: String,
    val startDate: String,
    val endDate: String,
    val status: String,
)
