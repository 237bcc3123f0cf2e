package com.dalrovia.core.update.domain.model

/**
 * Result of an app update check.
 *
 * @property updateType  Whether an update is required, optional, or none.
 * @property info        Latest version information. Null if none found.
 */
data class UpdateCheckResult(
    val updateType: UpdateType,
    val info: AppVersionInfo?,
)
