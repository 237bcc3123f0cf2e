package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A leave request (organization_leaves); the action_* columns are set when it is approved or
 * rejected.
 */
@Serializable
data class OrganizationLeaveDto(
    val id: String,
    val parent_organization_id: String,
    val organization_id: String? = null,
    val active_session_id: String,
    val applicant_type: String,
    val staff_id: String? = null,
    val staff_name: String? = null,
    val staff_role_name: String? = null,
    val student_id: String? = null,
    val student_name: String? = null,
    val class_name: String? = null,
    val section_name: String? = null,
    val leave_type: String,
    val start_date: String,
    val end_date: String,
    val is_half_day: Boolean = false,
    val half_day_period: String? = null,
    val reason: String? = null,
    val status: String = "Pending",
    val action_remarks: String? = null,
    val action_by: String? = null,
    val action_by_name: String? = null,
    val action_at: String? = null,
    val created_by: String? = null,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
)
