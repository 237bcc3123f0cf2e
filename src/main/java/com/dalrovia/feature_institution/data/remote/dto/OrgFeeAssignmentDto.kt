/*
 * Holds one fee assignment, an amount for a fee head and organization class; its snake_case
 * property names are the JSON keys kotlinx.serialization uses.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrgFeeAssignmentDto(
    val id: String,
    val organization_class_id: String,
    val fee_head_id: String,
    val amount: Double
)
