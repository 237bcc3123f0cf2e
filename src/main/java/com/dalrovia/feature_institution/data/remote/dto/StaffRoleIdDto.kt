package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Staff Role ID response DTO. Maps to the `role_id` key. All fields
 * are optional and fall back to defaults when missing.
 */
@Serializable
data class StaffRoleIdDto(
    val id: String = "",
    val role_id: String? = null,
    val name: String? = null
)
