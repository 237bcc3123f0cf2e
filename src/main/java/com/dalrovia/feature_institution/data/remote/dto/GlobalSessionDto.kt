/*
 * Serializable record of a global session, whose property names are used verbatim as the
 * serialized keys.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * On decoding, any field missing from the input takes the default shown here.
 */
@Serializable
data class GlobalSessionDto(
    val id: String,
    val name: String,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
    val starting_date: String? = null,
    val ending_date: String? = null,
    val update_before_ending_days: Int? = 30
)
