package com.dalrovia.feature_institution.data.repository

import kotlinx.serialization.Serializable

/**
 * Visible only in this file; decoding fails when name is missing, having no default.
 */
@Serializable
private data class GlobalNameTempDto(val name: String)
