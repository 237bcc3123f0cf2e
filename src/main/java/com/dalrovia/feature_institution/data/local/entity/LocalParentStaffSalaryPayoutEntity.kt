package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached row of `local_parent_staff_salary_payouts`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(tableName = "local_parent_staff_salary_payouts")
data class LocalParentStaffSalaryPayoutEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "parent_organization_id") val parentOrganizationId: String,
    @ColumnInfo(name = "staff_id") val staffId: String,
    @ColumnInfo(name = "payout_month") val payoutMonth: Int,
    @ColumnInfo(name = "payout_year") val payoutYear: Int,
    @ColumnInfo(name = "salary_amount") val salaryAmount: Double,
    val bonus: Double,
    val deduction: Double,
    @ColumnInfo(name = "is_locked") val isLocked: Boolean,
    @ColumnInfo(name = "locked_at") val lockedAt: String? = null,
    @ColumnInfo(name = "locked_by") val lockedBy: String? = null,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state") val syncState: String = "SYNCED",
)
