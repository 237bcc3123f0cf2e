package com.dalrovia.feature_institution.domain.model

/** A class of an organization. */
data class OrgClass(
    val id: String,
    val name: String,
)
