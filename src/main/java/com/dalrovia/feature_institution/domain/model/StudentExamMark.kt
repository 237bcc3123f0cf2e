package com.dalrovia.feature_institution.domain.model

/** The marks of one student in one subject of one exam. */
data class StudentExamMark(
    val id: String,
    val orgId: String,
    val sessionId: String,
    val examId: String,
    val classId: String,
    val subjectId: String,
    val studentId: String,
    val obtainedMarks: Double? = null,
    val isAbsent: Boolean = false,
    val isMedicalLeave: Boolean = false,
    val teacherRemarks: String? = null,
)
