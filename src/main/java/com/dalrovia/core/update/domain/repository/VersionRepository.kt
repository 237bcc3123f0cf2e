package com.dalrovia.core.update.domain.repository

import com.dalrovia.core.update.domain.model.AppVersionInfo

/**
 * Contract for retrieving the latest published app version.
 */
interface VersionRepository {

    /**
     * Fetch the latest app version info.
     *
     * @return [Result] containing [AppVersionInfo] or null when no version info exists.
     */
    suspend fun getLatestAppVersion(): Result<AppVersionInfo?>
}
