package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached row of `local_parent_buses`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(tableName = "local_parent_buses")
data class LocalParentBusEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "parent_organization_id") val parentOrganizationId: String,
    @ColumnInfo(name = "bus_number") val busNumber: String,
    @ColumnInfo(name = "bus_name") val busName: String? = null,
    @ColumnInfo(name = "route_name") val routeName: String? = null,
    @ColumnInfo(name = "max_capacity") val maxCapacity: Int? = null,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean,
    @ColumnInfo(name = "insurance_expiry_date") val insuranceExpiryDate: String? = null,
    @ColumnInfo(name = "insurance_image_url") val insuranceImageUrl: String? = null,
    @ColumnInfo(name = "insurance_image_local_path") val insuranceImageLocalPath: String? = null,
    @ColumnInfo(name = "fitness_expiry_date") val fitnessExpiryDate: String? = null,
    @ColumnInfo(name = "fitness_image_url") val fitnessImageUrl: String? = null,
    @ColumnInfo(name = "fitness_image_local_path") val fitnessImageLocalPath: String? = null,
    @ColumnInfo(name = "pollution_expiry_date") val pollutionExpiryDate: String? = null,
    @ColumnInfo(name = "pollution_image_url") val pollutionImageUrl: String? = null,
    @ColumnInfo(name = "pollution_image_local_path") val pollutionImageLocalPath: String? = null,
    @ColumnInfo(name = "driver_id") val driverId: String? = null,
    @ColumnInfo(name = "driver_name") val driverName: String? = null,
    @ColumnInfo(name = "driver_mobile") val driverMobile: String? = null,
    @ColumnInfo(name = "conductor_id") val conductorId: String? = null,
    @ColumnInfo(name = "conductor_name") val conductorName: String? = null,
    @ColumnInfo(name = "conductor_mobile") val conductorMobile: String? = null,
    @ColumnInfo(name = "last_latitude") val lastLatitude: Double? = null,
    @ColumnInfo(name = "last_longitude") val lastLongitude: Double? = null,
    @ColumnInfo(name = "last_location_updated_at") val lastLocationUpdatedAt: Long? = null,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state") val syncState: String = "SYNCED",
)
