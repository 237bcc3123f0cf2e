/*
 * Holds a serializable id and name pair, private to this file.
 */
package com.dalrovia.feature_institution.data.repository

import kotlinx.serialization.Serializable

/**
 * Decoding fails if either field is missing, since neither has a default.
 */
@Serializable
private data class GlobalLookupDto(
    val id: String,
    val name: String
)
