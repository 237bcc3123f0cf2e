/*
 * Signs in with an email address and password through the Supabase auth client.
 */
package com.dalrovia.feature_auth.data.repository

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email

internal suspend fun signIn(address: String, secret: String) {
    SupabaseClient.client.auth.signInWith(Email) {
        email = address.trim()
        // Only the address is trimmed; the password goes through as given.
        password = secret
    }
}
