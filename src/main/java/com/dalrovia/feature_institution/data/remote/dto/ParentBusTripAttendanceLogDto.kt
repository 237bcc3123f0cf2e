package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A boarding or drop record of a student on a trip (organization_parent_bus_trip_attendance_logs).
 */
@Serializable
data class ParentBusTripAttendanceLogDto(
    val id: String,
    val parent_organization_id: String,
    val organization_id: String,
    val active_session_id: String,
    val trip_id: String,
    val student_id: String,
    val status: String,
    val scan_latitude: Double? = null,
    val scan_longitude: Double? = null,
    val scanned_at: String,
    val scanned_by_staff_id: String,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false,
)
