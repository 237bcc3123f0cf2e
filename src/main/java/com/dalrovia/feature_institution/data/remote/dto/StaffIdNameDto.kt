package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Staff Id Name response DTO.
 */
@Serializable
data class StaffIdNameDto(
    val id: String,
    val name: String
)
