/*
 * Serializable record holding one class_id string for kotlinx.serialization.
 */
package com.dalrovia.feature_institution.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class OrgClassTempDto(val class_id: String)
