package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached row of `local_bus_routes`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(tableName = "local_bus_routes")
data class LocalBusRouteEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "parent_organization_id") val parentOrganizationId: String,
    @ColumnInfo(name = "bus_id") val busId: String,
    @ColumnInfo(name = "stop_name") val stopName: String,
    @ColumnInfo(name = "stop_order") val stopOrder: Int,
    val latitude: Double? = null,
    val longitude: Double? = null,
    @ColumnInfo(name = "scheduled_time") val scheduledTime: String? = null,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean,
)
