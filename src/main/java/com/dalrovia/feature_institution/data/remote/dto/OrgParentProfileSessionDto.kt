/*
 * Serializable active session id: the key must be present, but its value may be null.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrgParentProfileSessionDto(
    val active_session_id: String?
)
