package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * An expense of a parent organization (organization_parent_expenses).
 */
@Serializable
data class ParentExpenseDto(
    val id: String,
    val parent_organization_id: String,
    val expense_type_id: String,
    val payment_method: String,
    val amount: Double = 0.0,
    val receipt_uuid: String? = null,
    val admin_note: String? = null,
    val expense_date: String,
    val reference_id: String? = null,
    val reference_type: String? = null,
    val reference_name: String? = null,
    val cash_paid_to: String? = null,
    val cheque_number: String? = null,
    val cheque_date: String? = null,
    val cheque_bank_name: String? = null,
    val online_transaction_id: String? = null,
    val online_payment_app: String? = null,
    val vendor_name: String? = null,
    val bill_number: String? = null,
    val is_active: Boolean = true,
    val created_by: String? = null,
)
