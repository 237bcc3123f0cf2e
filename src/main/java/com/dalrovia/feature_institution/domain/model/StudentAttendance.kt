package com.dalrovia.feature_institution.domain.model

/** One day's attendance of a student. */
data class StudentAttendance(
    val studentId: String,
    val attendanceDate: String,
    val status: String,
)
