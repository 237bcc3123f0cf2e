/*
 * Serializable wrapper holding a single board_id, which must be present when decoded.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrgBoardMapDto(
    val board_id: String
)
