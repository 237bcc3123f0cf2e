package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A bus trip (organization_parent_bus_trips).
 */
@Serializable
data class ParentBusTripDto(
    val id: String,
    val parent_organization_id: String,
    val active_session_id: String? = null,
    val bus_id: String,
    val driver_id: String,
    val trip_type: String,
    val status: String,
    val start_time: String? = null,
    val end_time: String? = null,
    val linked_morning_trip_id: String? = null,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
)
