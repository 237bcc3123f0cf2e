package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * One addressee of a remark, written to organization_remark_targets.
 */
@Serializable
data class OrganizationRemarkTargetInsertDto(
    val id: String,
    val remark_id: String,
    val target_type: String,
    val target_student_id: String? = null,
    val target_student_name: String? = null,
    val target_class_name: String? = null,
    val target_section_name: String? = null,
    val target_guardian_id: String? = null,
    val target_guardian_name: String? = null,
    val target_staff_id: String? = null,
    val target_staff_name: String? = null,
    val target_user_id: String? = null,
    val is_deleted: Boolean = false,
)
