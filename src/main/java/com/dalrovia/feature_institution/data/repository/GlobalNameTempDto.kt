package com.dalrovia.feature_institution.data.repository

import kotlinx.serialization.Serializable

/**
 * Decoding fails when name is missing, having no default.
 */
@Serializable
data class GlobalNameTempDto(val name: String)
