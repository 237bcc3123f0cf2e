package com.dalrovia.feature_institution.domain.model

/**
 * A remark (notice) written by a staff member or guardian; visibilityType "Public" shows it to
 * everyone.
 */
data class Remark(
    val id: String,
    val creatorUserId: String,
    val visibilityType: String,
    val priority: String,
    val isPinned: Boolean,
    val createdAt: String,
    val title: String? = null,
    val description: String? = null,
    val createdBy: String? = null,
    val creatorWorkspaceRoleId: String? = null,
)
