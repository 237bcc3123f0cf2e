package com.dalrovia.core.update.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A row of app_versions: one published version of the app. */
@Serializable
data class AppVersionDto(
    @SerialName("version_code") val versionCode: Int,
    @SerialName("version_name") val versionName: String,
    @SerialName("is_force_update") val isForceUpdate: Boolean,
    @SerialName("update_url") val updateUrl: String,
)
