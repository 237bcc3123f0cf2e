package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * An event or holiday (organization_calendar_events).
 */
@Serializable
data class CalendarEventDto(
    val id: String,
    val parent_organization_id: String,
    val organization_id: String,
    val active_session_id: String,
    val name: String,
    val description: String? = null,
    val start_date: String,
    val end_date: String,
    val event_type: String = "",
    val is_school_closed: Boolean = false,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
)
