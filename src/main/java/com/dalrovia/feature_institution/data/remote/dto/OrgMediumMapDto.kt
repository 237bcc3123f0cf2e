/*
 * Holds one required medium_id; kotlinx.serialization fails decoding if that JSON key is absent.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrgMediumMapDto(
    val medium_id: String
)
