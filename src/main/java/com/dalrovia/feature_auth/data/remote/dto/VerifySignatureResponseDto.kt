package com.dalrovia.feature_auth.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A verified signature yields a token hash that signs the account in. */
@Serializable
data class VerifySignatureResponseDto(
    val success: Boolean = false,
    @SerialName("token_hash") val tokenHash: String? = null
)
