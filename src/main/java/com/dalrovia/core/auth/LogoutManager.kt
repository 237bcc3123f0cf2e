/*
 * Signs the user out by closing the auth gate, marking auth invalid and clearing both the SDK
 * session and the SessionManager store. The public entry points close the gate synchronously, then
 * queue the real logout on a background scope. That logout runs under
 * SessionCoordinator.mutationMutex and stops early if a different live session has replaced the
 * one the request targeted.
 */
package com.dalrovia.core.auth

import android.content.Context

import com.dalrovia.core.network.SafeSupabaseInvoker
import com.dalrovia.core.network.SupabaseClient

import io.github.jan.supabase.auth.SignOutScope
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object LogoutManager {
    // Logout runs once process-wide; further requests are ignored while one is pending.
    private val logoutScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Set by the first request and cleared when its queued logout finishes, even if it throws, so
     * later requests can run again.
     */
    private val logoutPending = AtomicBoolean(false)

    fun logoutAndClearData(context: Context, sessionManager: SessionManager) {
        requestLogout(sessionManager, deactivateRemote = true)
    }

    fun requireReauthentication(sessionManager: SessionManager) {
        requestLogout(sessionManager, deactivateRemote = false)
    }

    private fun requestLogout(sessionManager: SessionManager, deactivateRemote: Boolean) {
        if (!logoutPending.compareAndSet(false, true)) return
        // Read before queuing so the background logout acts only on the session that was live when
        // it was requested; it is null when there is no identity token.
        val expectedSession = SessionCoordinator.identityAccessToken()
            ?.let { StoredSessionCodec.claim(it, "session_id") }
        // Publish the local logout boundary synchronously, before the logout itself is queued.
        sessionManager.beginAuthentication()
        AuthManager.setSessionValid(false)
        // The SupervisorJob stops one failed logout from cancelling the scope for later requests.
        logoutScope.launch {
            try {
                logout(sessionManager, deactivateRemote = deactivateRemote, expectedSession = expectedSession)
            } finally {
                logoutPending.set(false)
            }
        }
    }

    /**
     * Undoes a sign-in that failed half way. Its caller already holds
     * SessionCoordinator.mutationMutex, so this takes no lock; nothing remote is deactivated.
     */
    suspend fun abortFailedLogin(sessionManager: SessionManager) {
        val auth = SupabaseClient.client.auth
        sessionManager.beginAuthentication()
        try {
            auth.signOut(SignOutScope.LOCAL)
        } catch (_: Exception) {
        } finally {
            auth.clearSession()
            sessionManager.clearSession()
            AuthManager.setSessionValid(false)
        }
    }

    /**
     * The default expectedSession is read at call time, so a direct caller targets whatever
     * session is current then.
     */
    suspend fun logout(
        sessionManager: SessionManager,
        deactivateRemote: Boolean = true,
        expectedSession: String? = SessionCoordinator.identityAccessToken()
            ?.let { StoredSessionCodec.claim(it, "session_id") }
    ) {
        SessionCoordinator.mutationMutex.withLock {
            val auth = SupabaseClient.client.auth
            val liveSession = auth.currentSessionOrNull()
                ?.accessToken
                ?.let { StoredSessionCodec.claim(it, "session_id") }
            // A different live session belongs to another sign-in; leave it alone.
            if (liveSession != null && liveSession != expectedSession) {
                // For example, expected "A" with live "B" returns here, while a null live session
                // falls through and local state is still cleared.
                return@withLock
            }

            // Close the local auth gate before any remote work.
            sessionManager.beginAuthentication()

            // Skipped when no SDK session is live, so a stale logout only clears local state.
            if (deactivateRemote && liveSession != null) {
                SafeSupabaseInvoker.safeSupabaseCall {
                    SupabaseClient.client.postgrest.rpc(
                        "deactivate_device_session_v2",
                        buildJsonObject {
                            put("p_device_id", sessionManager.getDeviceId())
                            put("p_platform", "android")
                        }
                    )
                }
            }

            // Errors from local sign-out are dropped, and the finally block clears the SDK and
            // stored sessions and invalidates auth either way.
            try {
                auth.signOut(SignOutScope.LOCAL)
            } catch (_: Exception) {
            } finally {
                auth.clearSession()
                sessionManager.clearSession()
                AuthManager.setSessionValid(false)
            }
        }
    }
}
