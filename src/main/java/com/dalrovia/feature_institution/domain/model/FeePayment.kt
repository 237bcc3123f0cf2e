package com.dalrovia.feature_institution.domain.model

/** A fee payment of a student. */
data class FeePayment(
    val id: String,
    val studentId: String,
    val amountPaid: Double,
)
