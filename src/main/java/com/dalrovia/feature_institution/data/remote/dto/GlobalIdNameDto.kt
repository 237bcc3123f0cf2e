/*
 * Holds an id and name, each required when decoded, since neither has a default value.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GlobalIdNameDto(
    val id: String,
    val name: String
)
