package com.dalrovia.feature_institution.data.local.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Not a table: a trip attendance log with the cached student it names (null when that student is
 * not cached), as InstitutionDao reads them together.
 */
data class LocalParentBusTripAttendanceLogWithStudentInfo(
    @Embedded val log: LocalParentBusTripAttendanceLogEntity,
    @Relation(parentColumn = "student_id", entityColumn = "id")
    val student: LocalStudentEntity?,
)
