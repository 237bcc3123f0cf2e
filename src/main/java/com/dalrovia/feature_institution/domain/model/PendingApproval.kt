package com.dalrovia.feature_institution.domain.model

/** A workspace link that waits for approval; linkId is only meaningful with its tableName. */
data class PendingApproval(
    val linkId: String,
    val tableName: String,
    val name: String? = null,
    val role: String? = null,
)
