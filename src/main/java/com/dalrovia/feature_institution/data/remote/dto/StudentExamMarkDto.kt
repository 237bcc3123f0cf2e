package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * The marks of a student in one subject of an exam (organization_student_exam_marks).
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class StudentExamMarkDto(
    val id: String,
    val organization_id: String,
    val active_session_id: String,
    val exam_id: String,
    val class_id: String,
    val subject_id: String,
    val student_id: String,
    val obtained_marks: Double? = null,
    @EncodeDefault val is_absent: Boolean = false,
    @EncodeDefault val is_medical_leave: Boolean = false,
    val teacher_remarks: String? = null,
    @EncodeDefault val is_active: Boolean = true,
    @EncodeDefault val is_deleted: Boolean = false,
)
