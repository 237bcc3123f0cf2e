package com.dalrovia.feature_institution.domain.model

/** A child organization (school branch) of a parent organization. */
data class ChildOrg(
    val id: String,
    val name: String,
)
