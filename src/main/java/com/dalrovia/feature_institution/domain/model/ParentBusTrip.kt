package com.dalrovia.feature_institution.domain.model

/** A bus trip ("Morning_Pickup" or "Evening_Drop"); an evening drop may name its morning trip. */
data class ParentBusTrip(
    val id: String,
    val busId: String,
    val tripType: String,
    val status: String,
    val startTime: String? = null,
    val endTime: String? = null,
    val linkedMorningTripId: String? = null,
)
