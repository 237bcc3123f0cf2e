package com.dalrovia.core.update.domain.usecase

import com.dalrovia.core.update.domain.model.UpdateCheckResult
import com.dalrovia.core.update.domain.model.UpdateType
import com.dalrovia.core.update.domain.repository.VersionRepository

/**
 * Use case that evaluates the latest published version.
 *
 * Evaluation logic:
 * 1. If the lookup fails or no version info is found → [UpdateType.NONE]
 * 2. If the latest versionCode is above 31 and isForceUpdate is true → [UpdateType.FORCE]
 * 3. If the latest versionCode is above 31 → [UpdateType.OPTIONAL]
 * 4. Otherwise → [UpdateType.NONE]
 */
class CheckAppVersionUseCase(
    private val repository: VersionRepository,
) {
    suspend operator fun invoke(): UpdateCheckResult {
        // A failed lookup and a missing version both fall back to NONE; the error itself is
        // dropped.
        val info = repository.getLatestAppVersion().getOrNull()
            ?: return UpdateCheckResult(UpdateType.NONE, null)

        val updateType = when {
            // FORCE must be tested before OPTIONAL, since the OPTIONAL test also matches forced
            // versions. A versionCode of 31 gives NONE even when forced.
            info.versionCode > 31 && info.isForceUpdate ->
                UpdateType.FORCE
            info.versionCode > 31 ->
                UpdateType.OPTIONAL
            else -> UpdateType.NONE
        }

        // Info is returned even for NONE.
        return UpdateCheckResult(updateType, info)
    }
}
