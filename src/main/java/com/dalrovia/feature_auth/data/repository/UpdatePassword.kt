/*
 * Sets a new password on the current Supabase user.
 */
package com.dalrovia.feature_auth.data.repository

import com.dalrovia.core.auth.SessionCoordinator
import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.sync.withLock

internal suspend fun updatePassword(newPassword: String) {
    // Runs under the shared mutation mutex, so it waits for other holders of that lock.
    SessionCoordinator.mutationMutex.withLock {
        SupabaseClient.client.auth.updateUser {
            password = newPassword
        }
    }
}
