/*
 * Fetches the user's workspaces through the repository and only logs the outcome. On success it
 * logs the count and on failure the error, so callers get nothing back and failures are not
 * rethrown.
 */
package com.dalrovia.core.ui.components

import android.util.Log
import com.dalrovia.feature_institution.data.repository.InstitutionRepositoryImpl

suspend fun syncWorkspaces(
    institutionRepository: InstitutionRepositoryImpl,
    userId: String
) {
    val result = institutionRepository.getWorkspaces(userId)
    result.onSuccess { workspaces ->
        Log.d("VidyaSetu_Dashboard", "Successfully fetched workspaces: ${workspaces.size}")
    }.onFailure { error ->
        Log.e("VidyaSetu_Dashboard", "Error syncing workspaces in background", error)
    }
}
