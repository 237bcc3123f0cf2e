/*
 * Implements account authentication against Supabase: sign-up, sign-in by password, email OTP or
 * trusted-device token hash, password recovery, sign-out and online checks of the device session.
 * Flows that change the session take SessionCoordinator.mutationMutex, wait for initialization and
 * call sessionManager.beginAuthentication before the Supabase auth call. The three sign-in
 * variants share completeLogin, which verifies the signed-in email, registers this device through
 * an RPC, checks that the reply matches the current access token, and only then stores the account
 * locally. Most calls return a Result built on Dispatchers.IO, while validateSessionOnline maps
 * outcomes to DeviceSessionState.
 */
package com.dalrovia.feature_auth.data.repository

import android.os.Build
import com.dalrovia.core.auth.DeviceSessionState
import com.dalrovia.core.auth.LogoutManager
import com.dalrovia.core.auth.SessionCoordinator
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.core.auth.StoredSessionCodec
import com.dalrovia.core.network.SafeSupabaseInvoker
import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_auth.domain.repository.AuthRepository
import io.github.jan.supabase.auth.OtpType
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.providers.builtin.OTP
import io.github.jan.supabase.auth.status.SessionStatus
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class AuthRepositoryImpl(
    internal val sessionManager: SessionManager
) : AuthRepository {

    /**
     * Runs the block on the IO dispatcher and turns anything it throws into Result.failure, so
     * callers get a Result instead of an exception.
     */
    private suspend fun authResult(block: suspend () -> Unit): Result<Unit> {
        return withContext(Dispatchers.IO) { runCatching { block() } }
    }

    override suspend fun signUp(email: String, password: String): Result<Unit> = authResult {
        // The lock is held for the whole sign-up, so it cannot interleave with other mutating
        // flows, and validateSessionOnline sees it locked and returns RETRY_LATER.
        SessionCoordinator.mutationMutex.withLock {
        // If initialization does not complete successfully, the call fails before any session
        // state is touched.
        if (!SessionCoordinator.awaitInitialization()) {
            throw IllegalStateException("Please check your connection and try again.")
        }
        sessionManager.beginAuthentication()
        SupabaseClient.client.auth.signUpWith(Email) {
            this.email = email.trim()
            this.password = password
        }
        }
    }

    /**
     * The password defaults to an empty string for the OTP and token flows, and that value is what
     * reaches saveTrustedAccount.
     */
    private suspend fun completeLogin(
        email: String,
        password: String = "",
        authenticate: suspend () -> Unit
    ): Result<Unit> = authResult {
        SessionCoordinator.mutationMutex.withLock {
        if (!SessionCoordinator.awaitInitialization()) {
            throw IllegalStateException("Please check your connection and try again.")
        }
        sessionManager.beginAuthentication()
        try {
            authenticate()
            val session = SupabaseClient.client.auth.currentSessionOrNull()
                ?: throw IllegalStateException("Unable to sign in. Please try again.")
            val authenticatedEmail = session.user?.email
            if (!authenticatedEmail.equals(email.trim(), ignoreCase = true)) {
                throw IllegalStateException("Unable to verify this account. Please use email login.")
            }
            val registration = registerCurrentDevice()
            val userId = registration.userId
            // The server must report the state "active" together with a non-blank user id,
            // otherwise the login is rejected.
            if (registration.state != "active" || userId.isNullOrBlank()) {
                throw IllegalStateException(
                    "Unable to finish sign-in. Please sign in again and retry."
                )
            }
            // The session is read again after the RPC. Its session_id claim must equal the
            // authSessionId returned by registration, so a session that changed between the two
            // steps is rejected.
            val current = SupabaseClient.client.auth.currentSessionOrNull()
                ?: throw IllegalStateException("Please sign in again.")
            val expectedSessionId =
                StoredSessionCodec.claim(current.accessToken, "session_id")
            if (registration.authSessionId != expectedSessionId) {
                throw IllegalStateException("Your sign-in changed. Please try again.")
            }
            // Local account state is written only after every check above has passed.
            sessionManager.completeAccountRegistration(
                userId = userId,
                email = email.trim()
            )
            sessionManager.saveTrustedAccount(email.trim(), userId, password)
        } catch (error: Exception) {
            // NonCancellable lets the cleanup finish even if the caller is cancelled. The error is
            // then rethrown, so authResult still reports a failure.
            withContext(NonCancellable) { LogoutManager.abortFailedLogin(sessionManager) }
            throw error
        }
        }
    }

    override suspend fun signIn(email: String, password: String): Result<Unit> =
        completeLogin(
            email = email,
            password = password,
            authenticate = {
                SupabaseClient.client.auth.signInWith(Email) {
                    this.email = email.trim()
                    this.password = password
                }
            }
        )

    override suspend fun verifyLoginOtp(
        email: String,
        otp: String
    ): Result<Unit> =
        completeLogin(
            email = email,
            authenticate = {
                SupabaseClient.client.auth.verifyEmailOtp(
                    type = OtpType.Email.EMAIL,
                    email = email.trim(),
                    token = otp.trim()
                )
            }
        )

    /**
     * The token hash is verified as a magic-link OTP without the email; the email is used only in
     * completeLogin's email check.
     */
    override suspend fun signInWithTrustedDeviceToken(
        email: String,
        tokenHash: String
    ): Result<Unit> =
        completeLogin(
            email = email,
            authenticate = {
                SupabaseClient.client.auth.verifyEmailOtp(
                    type = OtpType.Email.MAGIC_LINK,
                    tokenHash = tokenHash
                )
            }
        )

    /**
     * A failed call is rethrown by getOrThrow. p_fcm_token is omitted when no token is stored.
     */
    private suspend fun registerCurrentDevice(): DeviceSessionReply = SafeSupabaseInvoker.safeSupabaseCall {
        SupabaseClient.client.postgrest.rpc(
            function = "register_device_session_v2",
            parameters = buildJsonObject {
                put("p_device_id", sessionManager.getDeviceId())
                put("p_platform", "android")
                put("p_device_name", Build.MODEL)
                sessionManager.getFcmToken()?.let { put("p_fcm_token", it) }
            }
        ).decodeAs<DeviceSessionReply>()
    }.getOrThrow()

    override suspend fun registerAndEnforceSingleMobileSession(
        userId: String
    ): Result<Unit> = authResult {
        val reply = registerCurrentDevice()
        // Unlike completeLogin, this path takes no mutex and does not wait for initialization. It
        // only checks the reply state and user id.
        if (reply.state != "active" || reply.userId != userId) {
            throw IllegalStateException("Unable to verify this sign-in. Please try again.")
        }
    }

    override suspend fun signOut(): Result<Unit> = authResult {
        LogoutManager.logout(sessionManager)
    }

    /**
     * Answers from local state alone, with no network call.
     */
    override suspend fun restoreSession(): Result<Boolean> = withContext(Dispatchers.IO) {
        Result.success(sessionManager.hasActiveSession())
    }

    override suspend fun validateSessionOnline(): DeviceSessionState = withContext(Dispatchers.IO) {
        // If a login or sign-up holds the lock, this returns RETRY_LATER at once instead of
        // waiting for it.
        if (SessionCoordinator.mutationMutex.isLocked) return@withContext DeviceSessionState.RETRY_LATER
        val auth = SupabaseClient.client.auth
        if (!SessionCoordinator.awaitInitialization()) {
            return@withContext DeviceSessionState.RETRY_LATER
        }
        // With no authenticated session, a stored user id means the user must sign in again. With
        // no stored id, the result is RETRY_LATER.
        if (auth.sessionStatus.value is SessionStatus.NotAuthenticated) {
            return@withContext if (sessionManager.getUserId() != null) {
                DeviceSessionState.REAUTHENTICATION_REQUIRED
            } else {
                DeviceSessionState.RETRY_LATER
            }
        }
        if (auth.currentSessionOrNull() == null) {
            return@withContext DeviceSessionState.RETRY_LATER
        }
        val result = SafeSupabaseInvoker.safeSupabaseCall {
            SupabaseClient.client.postgrest.rpc(
                "validate_device_session_v2",
                buildJsonObject { put("p_device_id", sessionManager.getDeviceId()) }
            ).decodeAs<DeviceSessionReply>()
        }.getOrNull()
        // A failed RPC gives null here and, like any unknown state string, maps to RETRY_LATER.
        when (result?.state) {
            "active" -> DeviceSessionState.ACTIVE
            "revoked" -> DeviceSessionState.REVOKED
            "missing" -> DeviceSessionState.MISSING
            "reauthentication_required" -> DeviceSessionState.REAUTHENTICATION_REQUIRED
            else -> DeviceSessionState.RETRY_LATER
        }
    }

    override suspend fun sendPasswordResetOtp(email: String): Result<Unit> = authResult {
        SupabaseClient.client.auth.resetPasswordForEmail(email.trim())
    }

    /**
     * A successful recovery OTP signs the user in, and updatePassword then acts on that current
     * session without taking the mutex.
     */
    override suspend fun verifyRecoveryOtp(email: String, otp: String): Result<Unit> = authResult {
        SessionCoordinator.mutationMutex.withLock {
        if (!SessionCoordinator.awaitInitialization()) {
            throw IllegalStateException("Please check your connection and try again.")
        }
        sessionManager.beginAuthentication()
        SupabaseClient.client.auth.verifyEmailOtp(
            type = OtpType.Email.RECOVERY,
            email = email.trim(),
            token = otp.trim()
        )
        }
    }

    override suspend fun updatePassword(newPassword: String): Result<Unit> = authResult {
        SupabaseClient.client.auth.updateUser {
            password = newPassword
        }
    }

    /**
     * Only sends the code. verifyLoginOtp finishes the login through completeLogin.
     */
    override suspend fun sendLoginOtp(email: String): Result<Unit> = authResult {
        SupabaseClient.client.auth.signInWith(OTP) {
            this.email = email.trim()
        }
    }
}
