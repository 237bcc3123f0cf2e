/*
 * Serializable holder with a single required name field for a fee head.
 */
package com.dalrovia.feature_institution.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class FeeHeadNameDto(
    val name: String
)
