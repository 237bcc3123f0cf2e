package com.dalrovia.feature_institution.domain.model

/** One place the user works in (a parent organization, maybe a child one) under one role. */
data class Workspace(
    val id: String,
    val role: String,
    val workspaceSubRole: String,
    val parentOrgId: String,
    val childOrgId: String? = null,
    val staffId: String? = null,
    val studentId: String? = null,
    val guardianId: String? = null,
    val roleDisplayName: String? = null,
    val roleImageUrl: String? = null,
    val roleImageLocalPath: String? = null,
)
