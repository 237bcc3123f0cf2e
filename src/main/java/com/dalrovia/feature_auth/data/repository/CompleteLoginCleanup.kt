package com.dalrovia.feature_auth.data.repository

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.auth.auth

/**
 * Clears the SDK's session first, then the locally stored session.
 */
internal suspend fun AuthRepositoryImpl.completeLoginCleanup() {
    SupabaseClient.client.auth.clearSession()
    // Runs only if the SDK clear above did not throw.
    sessionManager.clearSession()
}
