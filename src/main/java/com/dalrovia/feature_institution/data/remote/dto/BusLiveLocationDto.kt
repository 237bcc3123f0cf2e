/*
 * Carries one bus's live position and speed for kotlinx serialization; every field has a default,
 * so absent keys still decode.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Snake_case property names serve directly as the serialized keys.
 */
@Serializable
data class BusLiveLocationDto(
    val bus_id: String = "",
    val parent_organization_id: String = "",
    val active_session_id: String? = null,
    val latitude: Double = 26.9124, // Default to Jaipur coordinates
    val longitude: Double = 75.7873,
    val speed: Double = 0.0,
    val updated_at: String = ""
)
