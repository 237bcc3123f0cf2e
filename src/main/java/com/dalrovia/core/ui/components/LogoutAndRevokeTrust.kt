package com.dalrovia.core.ui.components

import android.content.Context
import com.dalrovia.core.auth.LogoutManager
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.feature_auth.data.repository.TrustedDeviceRepository

/**
 * Shared logout logic: revoke device trust, then clear session and data.
 */
private suspend fun logoutAndRevokeTrust(
    sessionManager: SessionManager,
    trustedDeviceRepository: TrustedDeviceRepository,
    context: Context
) {
    // orEmpty turns a missing id or email into "", so a missing id skips revocation.
    val userId = sessionManager.getUserId().orEmpty()
    val email = sessionManager.getUserEmail().orEmpty()
    
    if (userId.isNotEmpty()) {
        // Still proceed with logout even if revoke fails
        trustedDeviceRepository.revokeDeviceTrust(userId, email)
    }
    
    // This runs after revocation because the id and email are read from the session that this call
    // clears.
    LogoutManager.logoutAndClearData(context, sessionManager)
}
