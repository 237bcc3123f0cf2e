package com.dalrovia.feature_auth.data.repository

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.OTP

/**
 * Sends a login OTP to the given (trimmed) address.
 */
internal suspend fun sendLoginOtp(address: String) {
    SupabaseClient.client.auth.signInWith(OTP) {
        // Trimmed so stray whitespace in the input does not change the address.
        email = address.trim()
    }
}
