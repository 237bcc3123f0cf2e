/*
 * Holds only an organization's parent id, which decodes to null when the key is missing.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrgParentIdDto(
    val parent_organization_id: String? = null
)
