package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * An exam of an organization in a session (organization_exams).
 */
@Serializable
data class OrganizationExamDto(
    val id: String,
    val organization_id: String,
    val active_session_id: String,
    val exam_type_id: String,
    val name: String,
    val start_date: String? = null,
    val end_date: String? = null,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
)
