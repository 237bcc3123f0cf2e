/*
 * Reports on the Supabase auth client's state and waits on it: it hands out an access token and
 * waits for initialization or session recovery. Each wait is capped at 25 seconds and returns
 * false instead of throwing. The token lookup uses the SDK's live session first and only uses the
 * token stored by SessionManager while the SDK reports a refresh failure. Recovery waits are
 * serialized on a private mutex and watch the session status flow until a fresh, unexpired session
 * appears or the user is signed out.
 */
package com.dalrovia.core.auth

import com.dalrovia.VidyaSetuApplication
import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

object SessionCoordinator {
    private val recoveryMutex = Mutex()

    /**
     * Nothing in this object locks this mutex.
     */
    val mutationMutex = Mutex()

    fun identityAccessToken(): String? {
        val auth = SupabaseClient.client.auth
        auth.currentSessionOrNull()?.accessToken?.let { return it }
        // Only a RefreshFailure status reaches the stored token, so NotAuthenticated or any other
        // state without a session yields null.
        return if (auth.sessionStatus.value is SessionStatus.RefreshFailure) {
            SessionManager(VidyaSetuApplication.appContext).getAccessToken()
        } else {
            null
        }
    }

    suspend fun awaitInitialization(): Boolean =
        withTimeoutOrNull(25_000L) {
            SupabaseClient.client.auth.awaitInitialization()
            true
        } ?: false

    // Waits until the SDK holds a valid session other than the rejected one,
    // or gives up once the user is signed out or the timeout passes.
    suspend fun awaitSdkRecovery(rejectedToken: String?): Boolean =
        withTimeoutOrNull(25_000L) {
            recoveryMutex.withLock {
                val auth = SupabaseClient.client.auth
                if (recovered(auth, rejectedToken)) return@withLock true
                if (auth.sessionStatus.value is SessionStatus.NotAuthenticated) return@withLock false

                withTimeoutOrNull(25_000L) {
                    // The matched status is discarded, and the recheck below decides the result,
                    // so a sign-out ends as false.
                    auth.sessionStatus.first { status ->
                        status is SessionStatus.NotAuthenticated || recovered(auth, rejectedToken)
                    }
                }

                recovered(auth, rejectedToken)
            }
        } ?: false

    private fun recovered(
        auth: Auth,
        rejectedToken: String?,
    ): Boolean {
        val session = auth.currentSessionOrNull() ?: return false
        // A null rejectedToken differs from every real token, so then any unexpired session counts
        // as recovered.
        return session.accessToken != rejectedToken &&
            session.expiresAt.toEpochMilliseconds() > System.currentTimeMillis()
    }
}
