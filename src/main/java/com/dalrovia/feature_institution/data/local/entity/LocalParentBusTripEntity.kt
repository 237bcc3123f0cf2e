package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached row of `local_parent_bus_trips`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(tableName = "local_parent_bus_trips")
data class LocalParentBusTripEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "parent_organization_id") val parentOrganizationId: String,
    @ColumnInfo(name = "bus_id") val busId: String,
    @ColumnInfo(name = "bus_number") val busNumber: String? = null,
    @ColumnInfo(name = "bus_name") val busName: String? = null,
    @ColumnInfo(name = "driver_id") val driverId: String,
    @ColumnInfo(name = "driver_name") val driverName: String? = null,
    @ColumnInfo(name = "driver_phone") val driverPhone: String? = null,
    @ColumnInfo(name = "trip_type") val tripType: String,
    val status: String,
    @ColumnInfo(name = "start_time") val startTime: String? = null,
    @ColumnInfo(name = "end_time") val endTime: String? = null,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean,
    @ColumnInfo(name = "linked_morning_trip_id") val linkedMorningTripId: String? = null,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state") val syncState: String = "SYNCED",
)
