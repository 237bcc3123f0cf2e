/*
 * Revokes the current user's device trust when a user id is stored, then logs out and clears data
 * through LogoutManager; the revocation is awaited before logout starts.
 */
package com.dalrovia.feature_profile.presentation.screen

import android.content.Context
import com.dalrovia.core.auth.LogoutManager
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.feature_auth.data.repository.TrustedDeviceRepository

private class RevokeTrustAndLogout(
    private val sessionManager: SessionManager,
    private val trustedDeviceRepository: TrustedDeviceRepository,
    private val context: Context
) {
    suspend operator fun invoke() {
        val userId    = sessionManager.getUserId()    ?: ""
        val userEmail = sessionManager.getUserEmail() ?: ""
        // A missing user id becomes the empty string, so revocation is skipped but the logout
        // below still runs.
        if (userId.isNotEmpty()) {
            trustedDeviceRepository.revokeDeviceTrust(userId, userEmail)
        }
        LogoutManager.logoutAndClearData(context, sessionManager)
    }
}
