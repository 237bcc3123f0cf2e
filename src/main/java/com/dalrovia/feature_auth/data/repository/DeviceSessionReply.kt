package com.dalrovia.feature_auth.data.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The reply of the device-session RPCs: state is "active", "revoked", "missing" or
 * "reauthentication_required"; authSessionId is the session_id of the token the server saw.
 */
@Serializable
internal data class DeviceSessionReply(
    val state: String? = null,
    @SerialName("user_id") val userId: String? = null,
    @SerialName("auth_session_id") val authSessionId: String? = null
)
