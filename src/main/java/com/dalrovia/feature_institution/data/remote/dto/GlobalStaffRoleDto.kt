package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A staff role shared by every organization (global_staff_roles).
 */
@Serializable
data class GlobalStaffRoleDto(
    val id: String,
    val name: String,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
)
