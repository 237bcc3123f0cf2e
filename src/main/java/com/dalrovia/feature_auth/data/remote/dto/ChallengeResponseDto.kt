package com.dalrovia.feature_auth.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A nonce for this device to sign, and the account the server found for the email. */
@Serializable
data class ChallengeResponseDto(
    val success: Boolean = false,
    val nonce: String? = null,
    @SerialName("user_id") val userId: String? = null
)
