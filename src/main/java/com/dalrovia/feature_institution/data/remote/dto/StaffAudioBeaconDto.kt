package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Audio beacon of a staff member within a parent organization.
 */
@Serializable
data class StaffAudioBeaconDto(
    val staff_id: String,
    val parent_organization_id: String,
    val audio_code: String,
    val secret_salt: String = "",
    val valid_until: String = "",
    val is_active: Boolean = true,
    val updated_at: String = "",
)
