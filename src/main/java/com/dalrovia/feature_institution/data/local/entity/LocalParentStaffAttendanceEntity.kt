/*
 * Stores one staff attendance record per staff member per day as a row of the Room table
 * `local_parent_staff_attendance`. The unique index on `staff_id` plus `attendance_date` stops two
 * rows for the same staff and date from coexisting, even if their ids differ, so writing such a
 * row triggers the DAO's conflict strategy. New rows default to sync_state "SYNCED" and to the
 * current time in milliseconds.
 */
package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A cached row of `local_parent_staff_attendance`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(
    tableName = "local_parent_staff_attendance",
    indices = [Index(value = ["staff_id", "attendance_date"], unique = true)],
)
/**
 * The default for lastSyncedAt is read only when the object is built, so copy() keeps the old
 * timestamp unless a new one is passed.
 */
data class LocalParentStaffAttendanceEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "parent_organization_id") val parentOrganizationId: String,
    @ColumnInfo(name = "staff_id") val staffId: String,
    @ColumnInfo(name = "staff_name") val staffName: String? = null,
    @ColumnInfo(name = "staff_role") val staffRole: String? = null,
    @ColumnInfo(name = "attendance_date") val attendanceDate: String,
    @ColumnInfo(name = "status_id") val statusId: String,
    @ColumnInfo(name = "status_code") val statusCode: String,
    @ColumnInfo(name = "status_name") val statusName: String,
    @ColumnInfo(name = "is_paid_leave") val isPaidLeave: Boolean,
    @ColumnInfo(name = "check_in_time") val checkInTime: String? = null,
    @ColumnInfo(name = "check_out_time") val checkOutTime: String? = null,
    val remarks: String? = null,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state") val syncState: String = "SYNCED",
)
