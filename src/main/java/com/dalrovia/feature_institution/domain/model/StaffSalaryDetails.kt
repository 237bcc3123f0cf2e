package com.dalrovia.feature_institution.domain.model

/** A staff member's own salary: the monthly amount and what has been paid. */
data class StaffSalaryDetails(
    val staffId: String,
    val monthlySalary: Double,
    val totalPaid: Double,
)
