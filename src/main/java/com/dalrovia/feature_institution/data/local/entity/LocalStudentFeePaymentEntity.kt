package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached row of `local_student_fee_payments`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(tableName = "local_student_fee_payments")
data class LocalStudentFeePaymentEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "organization_id") val organizationId: String,
    @ColumnInfo(name = "active_session_id") val activeSessionId: String,
    @ColumnInfo(name = "student_id") val studentId: String,
    @ColumnInfo(name = "fee_head_type_id") val feeHeadTypeId: String? = null,
    @ColumnInfo(name = "receipt_number") val receiptNumber: String,
    @ColumnInfo(name = "payment_mode") val paymentMode: String,
    @ColumnInfo(name = "payment_date") val paymentDate: String,
    @ColumnInfo(name = "amount_paid") val amountPaid: Double,
    @ColumnInfo(name = "discount_amount") val discountAmount: Double,
    @ColumnInfo(name = "fine_amount") val fineAmount: Double,
    @ColumnInfo(name = "discount_reason") val discountReason: String? = null,
    @ColumnInfo(name = "cash_received_by_user_id") val cashReceivedByUserId: String? = null,
    @ColumnInfo(name = "cash_received_by_user_name") val cashReceivedByUserName: String? = null,
    @ColumnInfo(name = "cheque_number") val chequeNumber: String? = null,
    @ColumnInfo(name = "cheque_date") val chequeDate: String? = null,
    @ColumnInfo(name = "cheque_bank_name") val chequeBankName: String? = null,
    @ColumnInfo(name = "online_transaction_id") val onlineTransactionId: String? = null,
    @ColumnInfo(name = "online_payment_app") val onlinePaymentApp: String? = null,
    val remarks: String? = null,
    val status: String,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean = false,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state") val syncState: String = "SYNCED",
)
