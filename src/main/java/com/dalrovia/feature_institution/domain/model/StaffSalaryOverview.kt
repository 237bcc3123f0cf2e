package com.dalrovia.feature_institution.domain.model

import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity

/** A staff member with what is still owed for the month. */
data class StaffSalaryOverview(
    val staff: LocalParentStaffEntity,
    val dueBalance: Double,
)
