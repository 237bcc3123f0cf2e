package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A student of an organization (organization_students).
 */
@Serializable
data class StudentDto(
    val id: String,
    val organization_id: String,
    val active_session_id: String,
    val name: String,
    val gender: String? = null,
    val sr_number: String = "",
    val admission_date: String = "",
    val date_of_birth: String = "",
    val enrollment_number: String? = null,
    val image_url: String? = null,
    val guardian_id: String,
    val category_id: String? = null,
    val blood_group_id: String? = null,
    val student_status_id: String? = null,
    val address_area_id: String? = null,
    val address_details: String? = null,
    val class_id: String? = null,
    val section_id: String? = null,
    val roll_number: Int? = null,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
)
