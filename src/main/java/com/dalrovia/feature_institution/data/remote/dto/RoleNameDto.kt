/*
 * Serializable role with id and name, each defaulting to empty when missing.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RoleNameDto(val id: String = "", val name: String = "")
