package com.dalrovia.feature_institution.domain.model

/** A bus's last reported position; lastUpdated is epoch millis, 0 when never reported. */
data class BusLiveLocation(
    val latitude: Double,
    val longitude: Double,
    val isLive: Boolean,
    val lastUpdated: Long,
)
