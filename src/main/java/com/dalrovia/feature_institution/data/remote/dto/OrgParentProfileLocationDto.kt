/*
 * Serializable location record for a parent organization, with optional coordinates.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Missing keys take the defaults below during decoding.
 */
@Serializable
data class OrgParentProfileLocationDto(
    val parent_organization_id: String = "",
    val latitude: Double? = 29.5816,
    val longitude: Double? = 74.3294
)
