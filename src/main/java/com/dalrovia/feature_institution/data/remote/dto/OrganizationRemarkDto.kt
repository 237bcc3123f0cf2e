package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A remark as read back from organization_remarks.
 */
@Serializable
data class OrganizationRemarkDto(
    val id: String,
    val parent_organization_id: String,
    val organization_id: String? = null,
    val active_session_id: String,
    val content: String = "",
    val category: String = "",
    val priority: String = "",
    val creator_user_id: String,
    val creator_user_name: String? = null,
    val creator_role_name: String? = null,
    val visibility_type: String = "",
    val visibility_audience_json: JsonElement? = null,
    val is_pinned: Boolean = false,
    val pin_expires_at: String? = null,
    val expires_at: String? = null,
    val attachments_json: JsonElement? = null,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
    val created_at: String? = null,
    val updated_at: String? = null,
)
