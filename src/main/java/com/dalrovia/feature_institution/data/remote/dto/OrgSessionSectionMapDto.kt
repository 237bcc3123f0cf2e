/*
 * Serializable record linking an organization_session_class_id to an organization_section_id.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Input without class_teacher_id still decodes, because that field defaults to null.
 */
@Serializable
data class OrgSessionSectionMapDto(
    val organization_session_class_id: String,
    val organization_section_id: String,
    val class_teacher_id: String? = null
)
