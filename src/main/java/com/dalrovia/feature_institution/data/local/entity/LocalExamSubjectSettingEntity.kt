package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached row of `local_exam_subject_settings`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(tableName = "local_exam_subject_settings")
data class LocalExamSubjectSettingEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "organization_id") val organizationId: String,
    @ColumnInfo(name = "active_session_id") val activeSessionId: String,
    @ColumnInfo(name = "exam_id") val examId: String,
    @ColumnInfo(name = "class_id") val classId: String,
    @ColumnInfo(name = "subject_id") val subjectId: String,
    @ColumnInfo(name = "class_name") val className: String? = null,
    @ColumnInfo(name = "subject_name") val subjectName: String? = null,
    @ColumnInfo(name = "max_marks") val maxMarks: Double? = null,
    @ColumnInfo(name = "minimum_passing_marks") val minimumPassingMarks: Double? = null,
    @ColumnInfo(name = "grading_system") val gradingSystem: String? = null,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state") val syncState: String = "SYNCED",
)
