package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached row of `local_organization_remarks`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(tableName = "local_organization_remarks")
data class LocalOrganizationRemarkEntity(
    @PrimaryKey @ColumnInfo(name = "target_id") val targetId: String,
    val id: String,
    @ColumnInfo(name = "parent_organization_id") val parentOrganizationId: String,
    @ColumnInfo(name = "organization_id") val organizationId: String? = null,
    @ColumnInfo(name = "active_session_id") val activeSessionId: String,
    val content: String,
    val category: String,
    val priority: String,
    @ColumnInfo(name = "creator_user_id") val creatorUserId: String,
    @ColumnInfo(name = "creator_user_name") val creatorUserName: String? = null,
    @ColumnInfo(name = "creator_role_name") val creatorRoleName: String? = null,
    @ColumnInfo(name = "visibility_type") val visibilityType: String,
    @ColumnInfo(name = "visibility_audience_json") val visibilityAudienceJson: String,
    @ColumnInfo(name = "is_pinned") val isPinned: Boolean,
    @ColumnInfo(name = "pin_expires_at") val pinExpiresAt: String? = null,
    @ColumnInfo(name = "expires_at") val expiresAt: String? = null,
    @ColumnInfo(name = "target_type") val targetType: String,
    @ColumnInfo(name = "target_student_id") val targetStudentId: String? = null,
    @ColumnInfo(name = "target_student_name") val targetStudentName: String? = null,
    @ColumnInfo(name = "target_class_name") val targetClassName: String? = null,
    @ColumnInfo(name = "target_section_name") val targetSectionName: String? = null,
    @ColumnInfo(name = "target_guardian_id") val targetGuardianId: String? = null,
    @ColumnInfo(name = "target_guardian_name") val targetGuardianName: String? = null,
    @ColumnInfo(name = "target_staff_id") val targetStaffId: String? = null,
    @ColumnInfo(name = "target_staff_name") val targetStaffName: String? = null,
    @ColumnInfo(name = "target_user_id") val targetUserId: String? = null,
    @ColumnInfo(name = "attachments_json") val attachmentsJson: String,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean,
    @ColumnInfo(name = "created_at") val createdAt: String? = null,
    @ColumnInfo(name = "updated_at") val updatedAt: String? = null,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state") val syncState: String = "SYNCED",
)
