/*
 * Holds an organization's id, name and optional parent id; missing keys decode to empty strings or
 * null.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrgNameDto(
    val id: String = "",
    val name: String = "",
    val parent_organization_id: String? = null
)
