package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Marks settings of a subject in an exam (organization_exam_subject_settings).
 */
@Serializable
data class ExamSubjectSettingDto(
    val id: String,
    val organization_id: String,
    val active_session_id: String,
    val exam_id: String,
    val class_id: String,
    val subject_id: String,
    val class_name: String? = null,
    val subject_name: String? = null,
    val max_marks: Double? = null,
    val minimum_passing_marks: Double? = null,
    val grading_system: String? = null,
    val is_deleted: Boolean = false,
)
