/*
 * Serializable record holding only a section name, without any id.
 */
package com.dalrovia.feature_institution.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class SectionTempDto(val name: String)
