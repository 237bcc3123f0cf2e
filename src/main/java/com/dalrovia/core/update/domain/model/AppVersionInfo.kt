package com.dalrovia.core.update.domain.model

/**
 * The latest published version of the app.
 *
 * @property versionCode    Compared with the installed build's code.
 * @property versionName    Shown to the user.
 * @property isForceUpdate  True when the app may not be used until it is updated.
 * @property updateUrl      Where the update is downloaded.
 */
data class AppVersionInfo(
    val versionCode: Int,
    val versionName: String,
    val isForceUpdate: Boolean,
    val updateUrl: String,
)
