/*
 * Holds one student fee payment record for kotlinx.serialization, which uses its snake_case
 * property names directly as the serialized keys.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class StudentFeePaymentDto(
    val id: String,
    val organization_id: String,
    val active_session_id: String,
    val student_id: String,
    val fee_head_type_id: String? = null,
    val receipt_number: String,
    val payment_mode: String,
    val payment_date: String,
    val amount_paid: Double,
    val discount_amount: Double,
    val fine_amount: Double,
    val discount_reason: String?,
    val cash_received_by_user_id: String?,
    @Transient val cash_received_by_user_name: String? = null,
    val cheque_number: String?,
    val cheque_date: String? = null,
    val cheque_bank_name: String? = null,
    val online_transaction_id: String?,
    val online_payment_app: String? = null,
    val remarks: String?,
    val status: String,
    val is_active: Boolean,
    val is_deleted: Boolean
)
