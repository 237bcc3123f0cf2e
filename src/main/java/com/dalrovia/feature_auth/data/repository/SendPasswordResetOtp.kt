package com.dalrovia.feature_auth.data.repository

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.auth.auth

/**
 * Sends a password-reset OTP to the given (trimmed) address.
 */
internal suspend fun sendPasswordResetOtp(address: String) {
    // Trimmed the same way as sign-in, so both target one address.
    SupabaseClient.client.auth.resetPasswordForEmail(address.trim())
}
