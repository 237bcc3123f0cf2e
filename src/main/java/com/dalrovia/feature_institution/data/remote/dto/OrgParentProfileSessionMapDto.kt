package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * The four columns fetchParentProfiles selects from organization_parents_profiles.
 */
@Serializable
data class OrgParentProfileSessionMapDto(
    val parent_organization_id: String,
    val active_session_id: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
)
