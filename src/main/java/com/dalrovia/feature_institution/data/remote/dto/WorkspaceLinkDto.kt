package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A user's link to a staff member, a student or a guardian: a row of
 * organization_parent_staff_user_links, organization_student_user_links or
 * organization_guardian_user_links, so each fills one of staff_id, student_id and guardian_id.
 */
@Serializable
data class WorkspaceLinkDto(
    val id: String,
    val user_id: String,
    val parent_organization_id: String? = null,
    val organization_id: String? = null,
    val staff_id: String? = null,
    val student_id: String? = null,
    val guardian_id: String? = null,
    val is_approved: Boolean = false,
    val approved_by: String? = null,
    val approved_at: String? = null,
    val is_deleted: Boolean = false,
)
