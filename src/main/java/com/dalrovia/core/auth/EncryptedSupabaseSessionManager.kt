/*
 * Adapts the Supabase SDK's session storage interface to the app's SessionManager. Each save, load
 * and delete of the SDK session is forwarded to it on the IO dispatcher.
 */
package com.dalrovia.core.auth

import io.github.jan.supabase.auth.user.UserSession

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EncryptedSupabaseSessionManager(
    private val sessionManager: SessionManager
) : io.github.jan.supabase.auth.SessionManager {
    override suspend fun saveSession(session: UserSession) {
        withContext(Dispatchers.IO) {
            sessionManager.saveSdkSession(session)
        }
    }

    /**
     * The result of loadSdkSession is returned unchanged once the IO switch completes.
     */
    override suspend fun loadSession(): UserSession? = withContext(Dispatchers.IO) {
        sessionManager.loadSdkSession()
    }

    override suspend fun deleteSession() {
        withContext(Dispatchers.IO) {
            sessionManager.clearSdkSession()
        }
    }
}
