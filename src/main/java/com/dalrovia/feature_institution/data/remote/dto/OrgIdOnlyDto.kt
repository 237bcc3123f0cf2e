/*
 * Carries only an id; when the key is missing from the input, decoding falls back to the default
 * instead of failing.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrgIdOnlyDto(val id: String = "")
