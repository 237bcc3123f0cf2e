package com.dalrovia.feature_institution.domain.model

/** The class and section a teacher is class teacher of. */
data class AssignedSection(
    val orgId: String,
    val classId: String,
    val sectionId: String,
    val className: String? = null,
    val sectionName: String? = null,
)
