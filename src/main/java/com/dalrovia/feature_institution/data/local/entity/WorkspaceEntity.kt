package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * A cached row of `workspaces`, with the columns, types and keys that InstitutionDatabase_Impl
 * creates.
 */
@Entity(tableName = "workspaces", primaryKeys = ["workspace_id", "workspace_role"])
data class WorkspaceEntity(
    @ColumnInfo(name = "workspace_id") val workspaceId: String,
    @ColumnInfo(name = "workspace_role") val workspaceRole: String,
    @ColumnInfo(name = "workspace_sub_role") val workspaceSubRole: String,
    @ColumnInfo(name = "parent_organization_id") val parentOrganizationId: String,
    @ColumnInfo(name = "parent_organization_name") val parentOrganizationName: String? = null,
    @ColumnInfo(name = "parent_org_logo_url") val parentOrgLogoUrl: String? = null,
    @ColumnInfo(name = "parent_org_logo_local_path") val parentOrgLogoLocalPath: String? = null,
    @ColumnInfo(name = "parent_org_email") val parentOrgEmail: String? = null,
    @ColumnInfo(name = "parent_org_mobile") val parentOrgMobile: String? = null,
    @ColumnInfo(name = "parent_org_active_session_id") val parentOrgActiveSessionId: String,
    @ColumnInfo(name = "parent_org_active_session_name") val parentOrgActiveSessionName: String? = null,
    @ColumnInfo(name = "parent_org_website_url") val parentOrgWebsiteUrl: String? = null,
    @ColumnInfo(name = "parent_org_latitude") val parentOrgLatitude: Double? = null,
    @ColumnInfo(name = "parent_org_longitude") val parentOrgLongitude: Double? = null,
    @ColumnInfo(name = "child_organization_id") val childOrganizationId: String? = null,
    @ColumnInfo(name = "child_organization_name") val childOrganizationName: String? = null,
    @ColumnInfo(name = "child_org_logo_url") val childOrgLogoUrl: String? = null,
    @ColumnInfo(name = "child_org_logo_local_path") val childOrgLogoLocalPath: String? = null,
    @ColumnInfo(name = "child_org_email") val childOrgEmail: String? = null,
    @ColumnInfo(name = "child_org_mobile_number") val childOrgMobileNumber: String? = null,
    @ColumnInfo(name = "child_org_alternate_mobile") val childOrgAlternateMobile: String? = null,
    @ColumnInfo(name = "child_org_active_session_id") val childOrgActiveSessionId: String? = null,
    @ColumnInfo(name = "child_org_active_session_name") val childOrgActiveSessionName: String? = null,
    @ColumnInfo(name = "child_org_address_line1") val childOrgAddressLine1: String? = null,
    @ColumnInfo(name = "child_org_address_line2") val childOrgAddressLine2: String? = null,
    @ColumnInfo(name = "child_org_city") val childOrgCity: String? = null,
    @ColumnInfo(name = "child_org_state") val childOrgState: String? = null,
    @ColumnInfo(name = "child_org_pincode") val childOrgPincode: String? = null,
    @ColumnInfo(name = "staff_id") val staffId: String? = null,
    @ColumnInfo(name = "student_id") val studentId: String? = null,
    @ColumnInfo(name = "guardian_id") val guardianId: String? = null,
    @ColumnInfo(name = "role_display_name") val roleDisplayName: String? = null,
    @ColumnInfo(name = "role_mobile_number") val roleMobileNumber: String? = null,
    @ColumnInfo(name = "role_image_url") val roleImageUrl: String? = null,
    @ColumnInfo(name = "role_image_local_path") val roleImageLocalPath: String? = null,
    @ColumnInfo(name = "is_approved") val isApproved: Boolean,
    @ColumnInfo(name = "approved_by") val approvedBy: String? = null,
    @ColumnInfo(name = "approved_at") val approvedAt: String? = null,
    @ColumnInfo(name = "is_active_now") val isActiveNow: Boolean,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
)
