package com.dalrovia.feature_institution.domain.model

/** An exam of an organization in one session. */
data class OrganizationExam(
    val id: String,
    val examTypeId: String,
    val name: String,
    val startDate: String? = null,
    val endDate: String? = null,
)
