package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached row of `local_calendar_events`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(tableName = "local_calendar_events")
data class LocalCalendarEventEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "parent_organization_id") val parentOrganizationId: String,
    @ColumnInfo(name = "parent_organization_name") val parentOrganizationName: String? = null,
    @ColumnInfo(name = "organization_id") val organizationId: String,
    @ColumnInfo(name = "organization_name") val organizationName: String? = null,
    @ColumnInfo(name = "active_session_id") val activeSessionId: String,
    val name: String,
    val description: String? = null,
    @ColumnInfo(name = "start_date") val startDate: String,
    @ColumnInfo(name = "end_date") val endDate: String,
    @ColumnInfo(name = "event_type") val eventType: String,
    @ColumnInfo(name = "is_school_closed") val isSchoolClosed: Boolean,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state") val syncState: String = "SYNCED",
)
