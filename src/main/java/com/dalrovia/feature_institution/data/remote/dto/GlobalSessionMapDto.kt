/*
 * Serializable id-and-name pair for a global session, without status or date fields.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GlobalSessionMapDto(
    val id: String,
    val name: String
)
