/*
 * Models one student's bus assignment for kotlinx serialization, using the property names as
 * written as the serialized keys.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * When a key with a default is missing on decode, that property takes its default.
 */
@Serializable
data class StudentBusAssignmentDto(
    val id:                 String,
    val organization_id:    String? = null,
    val active_session_id:  String? = null,
    val student_id:         String,
    val bus_id:             String,
    val pickup_stop:        String? = null,
    val is_active:          Boolean = true,
    val is_deleted:         Boolean = false
)
