package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A bus of a parent organization (organization_parent_buses).
 */
@Serializable
data class ParentBusDto(
    val id: String,
    val parent_organization_id: String,
    val bus_number: String,
    val bus_name: String? = null,
    val route_name: String? = null,
    val max_capacity: Int? = null,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
    val insurance_expiry_date: String? = null,
    val insurance_image_url: String? = null,
    val fitness_expiry_date: String? = null,
    val fitness_image_url: String? = null,
    val pollution_expiry_date: String? = null,
    val pollution_image_url: String? = null,
    val driver_id: String? = null,
    val conductor_id: String? = null,
)
