/*
 * Serializable guardian record whose snake_case property names serve directly as serialized keys;
 * only relationship_type_id may be missing, then decoding to null.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GuardianDto(
    val id: String,
    val name: String,
    val mobile_number: String,
    val relationship_type_id: String? = null
)
