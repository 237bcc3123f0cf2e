/*
 * Serializable pair of a required organization id and a nullable session id, with property names
 * used verbatim as JSON keys.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class OrgProfileSessionMapDto(
    val organization_id: String,
    val active_session_id: String?,
)
