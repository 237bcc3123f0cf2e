/*
 * Holds one staff member's salary payout for a given month and year under a parent organization,
 * in the serialized form used for remote data.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent when decoding, giving zero amounts, unlocked, active and not
 * deleted; id, organization, staff, month and year are required.
 */
@Serializable
data class ParentStaffSalaryPayoutDto(
    val id: String,
    val parent_organization_id: String,
    val staff_id: String,
    val payout_month: Int,
    val payout_year: Int,
    val salary_amount: Double = 0.0,
    val bonus: Double = 0.0,
    val deduction: Double = 0.0,
    val is_locked: Boolean = false,
    val locked_at: String? = null,
    val locked_by: String? = null,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false
)
