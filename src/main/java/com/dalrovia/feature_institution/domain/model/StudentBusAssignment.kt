package com.dalrovia.feature_institution.domain.model

/** The bus a student rides, with its route and pickup stop. */
data class StudentBusAssignment(
    val studentId: String,
    val busId: String,
    val busNumber: String,
    val busName: String? = null,
    val routeName: String? = null,
    val pickupStop: String? = null,
)
