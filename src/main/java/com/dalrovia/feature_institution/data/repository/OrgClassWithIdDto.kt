/*
 * Serializable record linking its own id to a class_id; custom_class_name may be null.
 */
package com.dalrovia.feature_institution.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class OrgClassWithIdDto(
    val id: String,
    val class_id: String,
    val custom_class_name: String?,
)
