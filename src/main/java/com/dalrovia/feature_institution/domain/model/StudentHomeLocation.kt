package com.dalrovia.feature_institution.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A row of organization_student_home_locations: where a student lives. */
@Serializable
data class StudentHomeLocation(
    @SerialName("student_id") val studentId: String,
    @SerialName("organization_id") val organizationId: String? = null,
    val latitude: Double,
    val longitude: Double,
)
