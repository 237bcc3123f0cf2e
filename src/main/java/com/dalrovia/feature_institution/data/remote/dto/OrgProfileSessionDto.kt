/*
 * Serializable holder for one session id; the key must appear in the JSON but may be null, since
 * it has no default.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class OrgProfileSessionDto(
    val active_session_id: String?,
)
