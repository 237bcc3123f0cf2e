/*
 * Serializable record holding an id alongside an organization_class_id.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrgSessionClassMapDto(
    val id: String,
    val organization_class_id: String
)
