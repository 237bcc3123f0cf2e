package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A student's QR identity (organization_student_qr_identities); only "Active" ones are fetched.
 */
@Serializable
data class StudentQrIdentityDto(
    val id: String,
    val student_id: String,
    val token_hash: String? = null,
    val status: String,
    val expiry_date: String? = null,
    val is_active: Boolean = true,
)
