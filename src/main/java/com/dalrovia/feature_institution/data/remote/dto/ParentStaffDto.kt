package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A staff member of a parent organization (organization_parent_staff).
 */
@Serializable
data class ParentStaffDto(
    val id: String,
    val parent_organization_id: String,
    val name: String,
    val mobile_number: String = "",
    val email: String? = null,
    val gender: String? = null,
    val date_of_joining: String = "",
    val date_of_birth: String? = null,
    val pan_number: String? = null,
    val aadhaar_number: String? = null,
    val license_number: String? = null,
    val license_expiry_date: String? = null,
    val role_id: String? = null,
    val subject_id: String? = null,
    val address_area_id: String? = null,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
)
