package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A student's family, previous-school, health and bank details
 * (organization_student_additional_details).
 */
@Serializable
data class StudentAdditionalDetailsDto(
    val student_id: String,
    val mother_tongue_id: String? = null,
    val religion: String? = null,
    val nationality: String = "Indian",
    val identification_mark: String? = null,
    val is_single_girl_child: Boolean = false,
    val caste_certificate_number: String? = null,
    val father_name: String? = null,
    val father_mobile: String? = null,
    val father_email: String? = null,
    val father_qualification: String? = null,
    val father_occupation: String? = null,
    val parents_aadhaar_father: String? = null,
    val mother_name: String? = null,
    val mother_mobile: String? = null,
    val mother_email: String? = null,
    val mother_qualification: String? = null,
    val mother_occupation: String? = null,
    val parents_aadhaar_mother: String? = null,
    val family_annual_income: Double? = null,
    val permanent_address_details: String? = null,
    val permanent_address_area_id: String? = null,
    val previous_school_name: String? = null,
    val previous_class: String? = null,
    val previous_board: String? = null,
    val tc_number: String? = null,
    val tc_date: String? = null,
    val previous_marks: Double? = null,
    val height: Double? = null,
    val weight: Double? = null,
    val medical_conditions: String? = null,
    val regular_medications: String? = null,
    val emergency_contact_name: String? = null,
    val emergency_contact_phone: String? = null,
    val bank_account_number: String? = null,
    val bank_name: String? = null,
    val bank_branch: String? = null,
    val bank_ifsc: String? = null,
    val bank_account_holder: String? = null,
    val student_aadhar: String? = null,
)
