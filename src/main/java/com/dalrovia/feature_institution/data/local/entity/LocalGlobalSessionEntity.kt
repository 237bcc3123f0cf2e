package com.dalrovia.feature_institution.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached row of `local_global_sessions`, with the columns, types and keys that
 * InstitutionDatabase_Impl creates.
 */
@Entity(tableName = "local_global_sessions")
data class LocalGlobalSessionEntity(
    @PrimaryKey val id: String,
    val name: String,
    val isActive: Boolean,
    val isDeleted: Boolean,
    val startingDate: String? = null,
    val endingDate: String? = null,
    val updateBeforeEndingDays: Int? = null,
)
