package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * DTO carrying a parent org's id and name.
 */
@Serializable
data class ParentOrgNameDto(
    val id: String = "",
    val name: String = "",
)
