/*
 * Defines a Room table row that links a staff member to a bus under a parent organization, with a
 * monthly fare, a salary-deduction flag, active and deleted flags, and sync bookkeeping. The
 * organization and session ids are nullable and default to null.
 */
package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows built without sync arguments get the construction time in milliseconds and the state
 * "SYNCED". Because id is the only primary key, no two rows can share an id.
 */
@Entity(tableName = "local_parent_staff_bus_enrollments")
data class LocalParentStaffBusEnrollmentEntity(
    @PrimaryKey
    val id: String,
    @ColumnInfo(name = "parent_organization_id")
    val parentOrganizationId: String,
    @ColumnInfo(name = "organization_id")
    val organizationId: String? = null,
    @ColumnInfo(name = "active_session_id")
    val activeSessionId: String? = null,
    @ColumnInfo(name = "staff_id")
    val staffId: String,
    @ColumnInfo(name = "bus_id")
    val busId: String,
    @ColumnInfo(name = "joining_date")
    val joiningDate: String,
    @ColumnInfo(name = "monthly_fare")
    val monthlyFare: Double,
    @ColumnInfo(name = "auto_deduct_from_salary")
    val autoDeductFromSalary: Boolean,
    @ColumnInfo(name = "is_active")
    val isActive: Boolean,
    @ColumnInfo(name = "is_deleted")
    val isDeleted: Boolean,
    @ColumnInfo(name = "last_synced_at")
    val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state")
    val syncState: String = "SYNCED",
)
