/*
 * Serializable record tying staff, bus and parent organization IDs to a fare and status flags.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Missing fare and flag fields decode to the constructor defaults.
 */
@Serializable
data class ParentStaffBusFareDto(
    val id: String,
    val parent_organization_id: String,
    val staff_id: String,
    val bus_id: String,
    val fare_amount: Double = 0.0,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false
)
