/*
 * Caches one student's attendance mark for one date in Room's local_student_attendance table. The
 * unique index on student_id plus attendance_date means the table can hold only one row for each
 * student and date, even though id is the primary key.
 */
package com.dalrovia.feature_institution.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A cached row of `local_student_attendance`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(
    tableName = "local_student_attendance",
    indices = [Index(value = ["student_id", "attendance_date"], unique = true)],
)
/**
 * Two rows with different ids but the same student_id and attendance_date break the unique index:
 * for example, ids "a" and "b" for one student on the same date. The name, roll and class fields
 * are nullable copies kept beside the ids. lastSyncedAt is stamped when the object is built, and
 * syncState stays "SYNCED" unless the caller passes another value.
 */
data class LocalStudentAttendanceEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "organization_id") val organizationId: String,
    @ColumnInfo(name = "active_session_id") val activeSessionId: String,
    @ColumnInfo(name = "student_id") val studentId: String,
    @ColumnInfo(name = "student_name") val studentName: String? = null,
    @ColumnInfo(name = "roll_number") val rollNumber: Int? = null,
    @ColumnInfo(name = "class_id") val classId: String? = null,
    @ColumnInfo(name = "class_name") val className: String? = null,
    @ColumnInfo(name = "section_id") val sectionId: String? = null,
    @ColumnInfo(name = "section_name") val sectionName: String? = null,
    @ColumnInfo(name = "attendance_date") val attendanceDate: String,
    val status: String,
    val remarks: String? = null,
    @ColumnInfo(name = "marked_by_staff_id") val markedByStaffId: String? = null,
    @ColumnInfo(name = "marked_by_staff_name") val markedByStaffName: String? = null,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean,
    @ColumnInfo(name = "last_synced_at") val lastSyncedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "sync_state") val syncState: String = "SYNCED",
)
