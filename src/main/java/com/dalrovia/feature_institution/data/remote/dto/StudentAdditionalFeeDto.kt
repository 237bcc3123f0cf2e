package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * An additional fee or fine of a student in a session (organization_student_additional_fees).
 */
@Serializable
data class StudentAdditionalFeeDto(
    val id: String,
    val organization_id: String,
    val active_session_id: String,
    val student_id: String,
    val global_fee_head_id: String,
    val global_fee_head_name: String? = null,
    val global_fee_head_code: String? = null,
    val amount: Double = 0.0,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
)
