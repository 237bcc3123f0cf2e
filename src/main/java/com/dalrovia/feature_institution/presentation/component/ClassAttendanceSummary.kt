package com.dalrovia.feature_institution.presentation.component

/** Today's attendance of one class (and section): marked once any of its students has a record. */
data class ClassAttendanceSummary(
    val title: String,
    val totalStudents: Int,
    val presentCount: Int,
    val isMarked: Boolean,
)
