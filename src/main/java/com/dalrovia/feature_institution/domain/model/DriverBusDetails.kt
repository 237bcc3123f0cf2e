package com.dalrovia.feature_institution.domain.model

/** The bus a driver drives, with what starting a trip needs. */
data class DriverBusDetails(
    val busId: String? = null,
    val parentOrgId: String? = null,
    val activeSessionId: String? = null,
    val busNumber: String? = null,
    val routeName: String? = null,
)
