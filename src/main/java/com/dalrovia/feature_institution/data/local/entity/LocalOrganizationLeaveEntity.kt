package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached row of `local_organization_leaves`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(tableName = "local_organization_leaves")
data class LocalOrganizationLeaveEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "parent_organization_id") val parentOrganizationId: String,
    @ColumnInfo(name = "organization_id") val organizationId: String? = null,
    @ColumnInfo(name = "active_session_id") val activeSessionId: String,
    @ColumnInfo(name = "applicant_type") val applicantType: String,
    @ColumnInfo(name = "staff_id") val staffId: String? = null,
    @ColumnInfo(name = "staff_name") val staffName: String? = null,
    @ColumnInfo(name = "staff_role_name") val staffRoleName: String? = null,
    @ColumnInfo(name = "student_id") val studentId: String? = null,
    @ColumnInfo(name = "student_name") val studentName: String? = null,
    @ColumnInfo(name = "class_name") val className: String? = null,
    @ColumnInfo(name = "section_name") val sectionName: String? = null,
    @ColumnInfo(name = "leave_type") val leaveType: String,
    @ColumnInfo(name = "start_date") val startDate: String,
    @ColumnInfo(name = "end_date") val endDate: String,
    @ColumnInfo(name = "is_half_day") val isHalfDay: Boolean,
    @ColumnInfo(name = "half_day_period") val halfDayPeriod: String? = null,
    val reason: String? = null,
    val status: String,
    @ColumnInfo(name = "action_remarks") val actionRemarks: String? = null,
    @ColumnInfo(name = "action_by") val actionBy: String? = null,
    @ColumnInfo(name = "action_by_name") val actionByName: String? = null,
    @ColumnInfo(name = "action_at") val actionAt: String? = null,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state") val syncState: String = "SYNCED",
)
