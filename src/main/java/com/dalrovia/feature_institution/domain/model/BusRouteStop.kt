package com.dalrovia.feature_institution.domain.model

/** One stop of a bus's route, in stopOrder. */
data class BusRouteStop(
    val stopName: String,
    val stopOrder: Int,
    val latitude: Double? = null,
    val longitude: Double? = null,
)
