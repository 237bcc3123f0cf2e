package com.dalrovia.feature_institution.domain.model

/** A boarding or drop record of a student on a bus trip. */
data class ParentBusTripAttendanceLog(
    val id: String,
    val parentOrgId: String,
    val orgId: String,
    val sessionId: String,
    val tripId: String,
    val studentId: String,
    val status: String,
    val scannedAt: String,
    val scannedByStaffId: String,
    val scanLatitude: Double? = null,
    val scanLongitude: Double? = null,
)
