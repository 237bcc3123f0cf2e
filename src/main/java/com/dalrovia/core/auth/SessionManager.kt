package com.dalrovia.core.auth

import android.content.Context
import io.github.jan.supabase.auth.user.UserSession
import java.util.UUID
import kotlinx.serialization.Serializable

/** An account that signed in on this device and may sign in again with the device key. */
@Serializable
data class TrustedAccount(val userId: String, val email: String)

/**
 * The signed-in account, the SDK's session and this device's identity, kept in the app's
 * preferences. An account counts as signed in only between completeAccountRegistration and the
 * next beginAuthentication or clearSession.
 */
class SessionManager(context: Context) {
    private val prefs = context.getSharedPreferences("vidyasetu_session", Context.MODE_PRIVATE)

    val userId: String?
        @JvmName("currentUserId") get() = getUserId()

    fun getUserId(): String? = prefs.getString(KEY_USER_ID, null)

    fun getUserEmail(): String? = prefs.getString(KEY_USER_EMAIL, null)

    /** A random id made once per install; sign-out keeps it. */
    fun getDeviceId(): String = prefs.getString(KEY_DEVICE_ID, null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_DEVICE_ID, it).apply() }

    fun getFcmToken(): String? = prefs.getString(KEY_FCM_TOKEN, null)

    fun getAccessToken(): String? = loadSdkSession()?.accessToken

    fun hasActiveSession(): Boolean =
        prefs.getBoolean(KEY_REGISTERED, false) && getUserId() != null

    /** Closes the signed-in state while a sign-in or sign-out is under way. */
    fun beginAuthentication() {
        prefs.edit().putBoolean(KEY_REGISTERED, false).commit()
    }

    fun completeAccountRegistration(userId: String, email: String) {
        prefs.edit()
            .putString(KEY_USER_ID, userId)
            .putString(KEY_USER_EMAIL, email)
            .putBoolean(KEY_REGISTERED, true)
            .commit()
    }

    /** The password is not kept on the device: a trusted account signs in with the device key. */
    fun saveTrustedAccount(email: String, userId: String, password: String = "") {
        val others = getTrustedAccounts().filterNot { it.email.equals(email, ignoreCase = true) }
        writeTrustedAccounts(others + TrustedAccount(userId, email))
    }

    fun removeTrustedAccount(email: String) {
        writeTrustedAccounts(getTrustedAccounts().filterNot { it.email.equals(email, ignoreCase = true) })
    }

    fun getTrustedAccounts(): List<TrustedAccount> =
        prefs.getString(KEY_TRUSTED, null)?.let {
            runCatching { StoredSessionCodec.json.decodeFromString<List<TrustedAccount>>(it) }.getOrNull()
        } ?: emptyList()

    private fun writeTrustedAccounts(accounts: List<TrustedAccount>) {
        prefs.edit().putString(KEY_TRUSTED, StoredSessionCodec.json.encodeToString(accounts)).commit()
    }

    /** Forgets the signed-in account and the SDK's session; the device id and trusted accounts stay. */
    fun clearSession() {
        prefs.edit()
            .remove(KEY_USER_ID)
            .remove(KEY_USER_EMAIL)
            .remove(KEY_REGISTERED)
            .remove(KEY_SDK_SESSION)
            .commit()
    }

    fun saveSdkSession(session: UserSession) {
        prefs.edit().putString(KEY_SDK_SESSION, StoredSessionCodec.json.encodeToString(session)).commit()
    }

    fun loadSdkSession(): UserSession? =
        prefs.getString(KEY_SDK_SESSION, null)?.let {
            runCatching { StoredSessionCodec.json.decodeFromString<UserSession>(it) }.getOrNull()
        }

    fun clearSdkSession() {
        prefs.edit().remove(KEY_SDK_SESSION).commit()
    }

    /** Each signed-in user gets a database of their own. */
    fun databaseName(base: String): String = getUserId()?.let { "${base}_$it" } ?: base

    private companion object {
        const val KEY_USER_ID = "user_id"
        const val KEY_USER_EMAIL = "user_email"
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_FCM_TOKEN = "fcm_token"
        const val KEY_REGISTERED = "account_registered"
        const val KEY_TRUSTED = "trusted_accounts"
        const val KEY_SDK_SESSION = "sdk_session"
    }
}
