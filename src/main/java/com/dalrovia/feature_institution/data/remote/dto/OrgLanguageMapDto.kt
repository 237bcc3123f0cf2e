/*
 * Holds one language_id; with no default, decoding fails unless the input contains that key.
 */
package com.dalrovia.feature_institution.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrgLanguageMapDto(val language_id: String)
