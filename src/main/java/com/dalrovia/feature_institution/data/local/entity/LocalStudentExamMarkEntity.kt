/*
 * Caches one student's mark for one subject of one exam in one class, in Room's
 * local_student_exam_marks table. The four-column unique index allows a single row for each exam,
 * class, subject and student combination. This holds whatever the id primary key is.
 */
package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A cached row of `local_student_exam_marks`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(
    tableName = "local_student_exam_marks",
    indices = [Index(value = ["exam_id", "class_id", "subject_id", "student_id"], unique = true)],
)
/**
 * Two rows that share examId, classId, subjectId and studentId but have different ids break the
 * unique index. obtainedMarks is nullable and sits beside the separate isAbsent and isMedicalLeave
 * flags. The exam name, subject name, student name, roll number and the max and passing marks are
 * nullable copies stored with the mark. lastSyncedAt is set when the object is built, and
 * syncState defaults to "SYNCED".
 */
data class LocalStudentExamMarkEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "organization_id") val organizationId: String,
    @ColumnInfo(name = "active_session_id") val activeSessionId: String,
    @ColumnInfo(name = "exam_id") val examId: String,
    @ColumnInfo(name = "class_id") val classId: String,
    @ColumnInfo(name = "subject_id") val subjectId: String,
    @ColumnInfo(name = "student_id") val studentId: String,
    @ColumnInfo(name = "obtained_marks") val obtainedMarks: Double? = null,
    @ColumnInfo(name = "is_absent") val isAbsent: Boolean,
    @ColumnInfo(name = "is_medical_leave") val isMedicalLeave: Boolean,
    @ColumnInfo(name = "teacher_remarks") val teacherRemarks: String? = null,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean,
    @ColumnInfo(name = "student_name") val studentName: String? = null,
    @ColumnInfo(name = "roll_number") val rollNumber: Int? = null,
    @ColumnInfo(name = "subject_name") val subjectName: String? = null,
    @ColumnInfo(name = "exam_name") val examName: String? = null,
    @ColumnInfo(name = "max_marks") val maxMarks: Double? = null,
    @ColumnInfo(name = "minimum_passing_marks") val minimumPassingMarks: Double? = null,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state") val syncState: String = "SYNCED",
)
