package com.dalrovia.feature_institution.domain.model

/** A student as a guardian sees it; the three amounts default to 0 where unknown. */
data class InstitutionStudent(
    val id: String,
    val name: String,
    val className: String?,
    val sectionName: String?,
    val attendancePercentage: Double = 0.0,
    val feesPaid: Double = 0.0,
    val feesDue: Double = 0.0,
)
