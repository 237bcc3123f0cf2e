/*
 * Serializable pairing of an id with a class_id, both required when decoded.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrgClassMapDto(
    val id: String,
    val class_id: String
)
