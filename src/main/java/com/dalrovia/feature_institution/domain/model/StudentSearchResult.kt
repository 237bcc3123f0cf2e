package com.dalrovia.feature_institution.domain.model

/** A student found by the offline search. */
data class StudentSearchResult(
    val id: String,
    val name: String,
    val srNumber: String,
    val className: String? = null,
    val sectionName: String? = null,
)
