package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached row of `local_organization_exams`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(tableName = "local_organization_exams")
data class LocalOrganizationExamEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "organization_id") val organizationId: String,
    @ColumnInfo(name = "active_session_id") val activeSessionId: String,
    @ColumnInfo(name = "exam_type_id") val examTypeId: String,
    @ColumnInfo(name = "exam_type_name") val examTypeName: String? = null,
    @ColumnInfo(name = "exam_type_code") val examTypeCode: String? = null,
    val name: String,
    @ColumnInfo(name = "start_date") val startDate: String? = null,
    @ColumnInfo(name = "end_date") val endDate: String? = null,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state") val syncState: String = "SYNCED",
)
