package com.dalrovia.feature_institution.domain.model

/** An event or holiday of an organization in one session. */
data class CalendarEvent(
    val id: String,
    val parentOrgId: String,
    val orgId: String,
    val sessionId: String,
    val name: String,
    val startDate: String,
    val endDate: String,
    val eventType: String,
    val isSchoolClosed: Boolean = false,
    val description: String? = null,
)
