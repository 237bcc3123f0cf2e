package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached row of `local_parent_expenses`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(tableName = "local_parent_expenses")
data class LocalParentExpenseEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "parent_organization_id") val parentOrganizationId: String,
    @ColumnInfo(name = "expense_type_id") val expenseTypeId: String,
    @ColumnInfo(name = "expense_type_name") val expenseTypeName: String? = null,
    @ColumnInfo(name = "expense_type_code") val expenseTypeCode: String? = null,
    @ColumnInfo(name = "payment_method") val paymentMethod: String,
    val amount: Double,
    @ColumnInfo(name = "receipt_uuid") val receiptUuid: String? = null,
    @ColumnInfo(name = "receipt_local_path") val receiptLocalPath: String? = null,
    @ColumnInfo(name = "admin_note") val adminNote: String? = null,
    @ColumnInfo(name = "expense_date") val expenseDate: String,
    @ColumnInfo(name = "reference_id") val referenceId: String? = null,
    @ColumnInfo(name = "reference_type") val referenceType: String? = null,
    @ColumnInfo(name = "reference_name") val referenceName: String? = null,
    @ColumnInfo(name = "cash_paid_to") val cashPaidTo: String? = null,
    @ColumnInfo(name = "cheque_number") val chequeNumber: String? = null,
    @ColumnInfo(name = "cheque_date") val chequeDate: String? = null,
    @ColumnInfo(name = "cheque_bank_name") val chequeBankName: String? = null,
    @ColumnInfo(name = "online_transaction_id") val onlineTransactionId: String? = null,
    @ColumnInfo(name = "online_payment_app") val onlinePaymentApp: String? = null,
    @ColumnInfo(name = "vendor_name") val vendorName: String? = null,
    @ColumnInfo(name = "bill_number") val billNumber: String? = null,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "created_by") val createdBy: String? = null,
    @ColumnInfo(name = "created_by_name") val createdByName: String? = null,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state") val syncState: String = "SYNCED",
)
