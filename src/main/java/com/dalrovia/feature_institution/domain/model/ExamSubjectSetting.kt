package com.dalrovia.feature_institution.domain.model

/** Marks settings of one subject of one class in one exam. */
data class ExamSubjectSetting(
    val id: String,
    val examId: String,
    val classId: String,
    val subjectId: String,
    val subjectName: String? = null,
    val maxMarks: Double? = null,
    val minimumPassingMarks: Double? = null,
)
