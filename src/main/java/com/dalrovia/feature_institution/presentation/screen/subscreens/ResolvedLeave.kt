package com.dalrovia.feature_institution.presentation.screen.subscreens

import com.dalrovia.feature_institution.data.local.entity.LocalOrganizationLeaveEntity

/** A leave row as the leave list shows it: with its applicant's name and role (or class) and its length in days. */
data class ResolvedLeave(
    val entity: LocalOrganizationLeaveEntity,
    val applicantName: String,
    val applicantRoleOrClass: String,
    val daysCount: Int,
)
