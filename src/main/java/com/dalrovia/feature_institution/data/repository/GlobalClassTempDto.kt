/*
 * Serializable holder with a single name field, which must be present when decoding.
 */
package com.dalrovia.feature_institution.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class GlobalClassTempDto(
    val name: String
)
