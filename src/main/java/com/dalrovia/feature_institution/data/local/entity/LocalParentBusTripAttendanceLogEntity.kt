package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached row of `local_parent_bus_trip_attendance_logs`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(tableName = "local_parent_bus_trip_attendance_logs")
data class LocalParentBusTripAttendanceLogEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "parent_organization_id") val parentOrganizationId: String,
    @ColumnInfo(name = "organization_id") val organizationId: String,
    @ColumnInfo(name = "active_session_id") val activeSessionId: String,
    @ColumnInfo(name = "trip_id") val tripId: String,
    @ColumnInfo(name = "student_id") val studentId: String,
    @ColumnInfo(name = "student_name") val studentName: String? = null,
    @ColumnInfo(name = "roll_number") val rollNumber: Int? = null,
    @ColumnInfo(name = "class_name") val className: String? = null,
    @ColumnInfo(name = "section_name") val sectionName: String? = null,
    val status: String,
    @ColumnInfo(name = "scan_latitude") val scanLatitude: Double? = null,
    @ColumnInfo(name = "scan_longitude") val scanLongitude: Double? = null,
    @ColumnInfo(name = "scanned_at") val scannedAt: String,
    @ColumnInfo(name = "scanned_by_staff_id") val scannedByStaffId: String,
    @ColumnInfo(name = "scanned_by_staff_name") val scannedByStaffName: String? = null,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state") val syncState: String = "SYNCED",
)
