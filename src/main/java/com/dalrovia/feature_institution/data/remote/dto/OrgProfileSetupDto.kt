/*
 * Serializable wrapper for one boolean setup flag; decoding fails if the key is absent, since it
 * has no default.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class OrgProfileSetupDto(
    val is_setup_complete: Boolean,
)
