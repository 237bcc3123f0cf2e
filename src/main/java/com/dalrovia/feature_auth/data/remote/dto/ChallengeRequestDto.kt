package com.dalrovia.feature_auth.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Parameters of the request_trusted_device_challenge RPC. */
@Serializable
data class ChallengeRequestDto(
    @SerialName("device_id") val deviceId: String,
    val email: String
)
