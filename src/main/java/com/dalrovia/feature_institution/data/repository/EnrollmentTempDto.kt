/*
 * Holds one enrollment's class id; section and roll number default to null when absent from the
 * input.
 */
package com.dalrovia.feature_institution.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class EnrollmentTempDto(
    val class_id: String,
    val section_id: String? = null,
    val roll_number: Int? = null
)
