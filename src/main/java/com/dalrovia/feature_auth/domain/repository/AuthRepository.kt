/*
 * Declares the account operations as suspend functions. Every one except validateSessionOnline
 * reports failure through Result, and restoreSession also returns whether a sign-in was restored.
 */
package com.dalrovia.feature_auth.domain.repository

import com.dalrovia.core.auth.DeviceSessionState

/** Sign-in, sign-out, recovery and the device session of this app's account. */
interface AuthRepository {
    suspend fun signUp(email: String, password: String): Result<Unit>

    suspend fun signIn(email: String, password: String): Result<Unit>

    suspend fun verifyLoginOtp(email: String, otp: String): Result<Unit>

    /**
     * tokenHash is what TrustedDeviceRepository.authenticateWithHardwareSignature yields;
     * LoginScreen passes it straight through.
     */
    suspend fun signInWithTrustedDeviceToken(email: String, tokenHash: String): Result<Unit>

    suspend fun registerAndEnforceSingleMobileSession(userId: String): Result<Unit>

    suspend fun signOut(): Result<Unit>

    /** True when this device holds a completed sign-in. */
    suspend fun restoreSession(): Result<Boolean>

    suspend fun validateSessionOnline(): DeviceSessionState

    suspend fun sendPasswordResetOtp(email: String): Result<Unit>

    suspend fun verifyRecoveryOtp(email: String, otp: String): Result<Unit>

    suspend fun updatePassword(newPassword: String): Result<Unit>

    suspend fun sendLoginOtp(email: String): Result<Unit>
}
