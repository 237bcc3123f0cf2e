/*
 * Models one staff member's bus enrollment as serializable remote data, with optional organization
 * and session links and defaulted fare and status flags.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys as written, and any property with a default value may be
 * missing from decoded input.
 */
@Serializable
data class ParentStaffBusEnrollmentDto(
    val id: String,
    val parent_organization_id: String,
    val organization_id: String? = null,
    val active_session_id: String? = null,
    val staff_id: String,
    val bus_id: String,
    val joining_date: String = "",
    val monthly_fare: Double = 0.0,
    val auto_deduct_from_salary: Boolean = true,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false
)
