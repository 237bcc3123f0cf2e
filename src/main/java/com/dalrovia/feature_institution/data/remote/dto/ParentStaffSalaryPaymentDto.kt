/*
 * Represents one staff salary payment record under a parent organization, decoded with
 * kotlinx.serialization using the snake_case property names as keys.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Decoding fails if id, parent_organization_id, staff_id, payment_date or payment_mode is missing,
 * because only the other fields have defaults.
 */
@Serializable
data class ParentStaffSalaryPaymentDto(
    val id: String,
    val parent_organization_id: String,
    val staff_id: String,
    val payment_date: String,
    val amount_paid: Double = 0.0,
    val payment_mode: String,
    val cash_paid_by_user_id: String? = null,
    val cheque_number: String? = null,
    val cheque_date: String? = null,
    val cheque_bank_name: String? = null,
    val online_transaction_id: String? = null,
    val online_payment_app: String? = null,
    val remarks: String? = null,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false
)
