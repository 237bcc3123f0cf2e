package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A staff member's leave quota for a session (organization_parent_staff_leave_quotas): the
 * leave_quota_id and total_leaves columns of the cached staff rows.
 */
@Serializable
data class ParentStaffLeaveQuotaDto(
    val id: String,
    val parent_organization_id: String,
    val active_session_id: String? = null,
    val staff_id: String,
    val total_leaves: Double = 0.0,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
)
