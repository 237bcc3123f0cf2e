/*
 * Serializable record of a staff member's monthly salary and bank or UPI payment details under a
 * parent organization, with property names matching the snake_case keys.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * When a key with a default is missing, kotlinx.serialization uses that default, so such a record
 * decodes as active and undeleted with zero salary.
 */
@Serializable
data class ParentStaffSalaryDto(
    val id: String,
    val parent_organization_id: String,
    val staff_id: String,
    val monthly_salary: Double = 0.0,
    val bank_name: String? = null,
    val bank_account_number: String? = null,
    val ifsc_code: String? = null,
    val upi_id: String? = null,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false
)
