/*
 * Serializable record pairing a section id with its name; property names are the keys.
 */
package com.dalrovia.feature_institution.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class SectionWithIdDto(val id: String, val name: String)
