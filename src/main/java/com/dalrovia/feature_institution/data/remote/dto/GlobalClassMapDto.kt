/*
 * Serializable record pairing a string id with a name; decoding fails unless both fields are
 * present.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GlobalClassMapDto(
    val id: String,
    val name: String
)
