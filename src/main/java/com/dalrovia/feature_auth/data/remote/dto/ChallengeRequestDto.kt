package com.dalrovia.feature_auth.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Parameters of the request_trusted_device_challenge RPC (named like the app's other RPC parameters). */
@Serializable
data class ChallengeRequestDto(
    @SerialName("p_device_id") val deviceId: String,
    @SerialName("p_email") val email: String
)
