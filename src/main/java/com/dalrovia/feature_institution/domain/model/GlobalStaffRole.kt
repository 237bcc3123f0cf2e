package com.dalrovia.feature_institution.domain.model

/** A staff role that every organization shares. */
data class GlobalStaffRole(
    val id: String,
    val name: String,
)
