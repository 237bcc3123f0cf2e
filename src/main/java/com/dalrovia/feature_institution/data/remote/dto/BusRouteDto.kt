package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * One stop of a bus route (organization_bus_routes).
 */
@Serializable
data class BusRouteDto(
    val id: String,
    val parent_organization_id: String,
    val bus_id: String,
    val stop_name: String,
    val stop_order: Int = 0,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val scheduled_time: String? = null,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
)
