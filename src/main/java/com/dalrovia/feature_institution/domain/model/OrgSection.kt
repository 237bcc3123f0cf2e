package com.dalrovia.feature_institution.domain.model

/** A section of a class. */
data class OrgSection(
    val id: String,
    val name: String,
)
