package com.dalrovia.feature_auth.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The body sent to the trusted-device-login function: the nonce and this device's signature of it. */
@Serializable
data class VerifySignatureRequestDto(
    val email: String,
    @SerialName("device_id") val deviceId: String,
    val nonce: String,
    val signature: String
)
