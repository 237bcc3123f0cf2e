package com.dalrovia.feature_institution.domain.model

/** Who one remark is addressed to: a student, a guardian or a staff member. */
data class RemarkTarget(
    val targetStudentId: String? = null,
    val targetGuardianId: String? = null,
    val targetStaffId: String? = null,
)
