/*
 * Signs in by verifying a token hash as a magic-link email OTP.
 */
package com.dalrovia.feature_auth.data.repository

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.auth.OtpType
import io.github.jan.supabase.auth.auth

internal suspend fun signInWithTrustedDeviceToken(tokenHash: String) {
    // No address is passed, only the hash.
    SupabaseClient.client.auth.verifyEmailOtp(
        type = OtpType.Email.MAGIC_LINK,
        tokenHash = tokenHash,
    )
}
