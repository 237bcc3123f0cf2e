package com.dalrovia.core.security

import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.os.Build
import java.security.MessageDigest
import java.util.UUID

/**
 * The app lock's settings, kept in this device's preferences: the lock on or off, the PIN (only
 * a salted SHA-256 hash of it is stored), the PIN length, biometric unlock and the auto-lock
 * timeout. Whether biometrics can be used comes from the framework's BiometricManager.
 */
class AppSecurityManager(private val context: Context) {
    private val prefs = context.getSharedPreferences("app_security", Context.MODE_PRIVATE)

    sealed interface BiometricCapability {
        data object Available : BiometricCapability
        data object Unavailable : BiometricCapability
    }

    /** Read from the sensor's manager on each access: enrolment may change while the app runs. */
    val capabilityState: BiometricCapability
        get() {
            val manager = context.getSystemService(BiometricManager::class.java)
            val result = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                    manager?.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> @Suppress("DEPRECATION") manager?.canAuthenticate()
                else -> null
            }
            return if (result == BiometricManager.BIOMETRIC_SUCCESS) BiometricCapability.Available else BiometricCapability.Unavailable
        }

    var isAppLockEnabled: Boolean
        get() = prefs.getBoolean(KEY_LOCK_ENABLED, false)
        set(value) = prefs.edit().putBoolean(KEY_LOCK_ENABLED, value).apply()

    var isBiometricEnabled: Boolean
        get() = prefs.getBoolean(KEY_BIOMETRIC_ENABLED, false)
        set(value) = prefs.edit().putBoolean(KEY_BIOMETRIC_ENABLED, value).apply()

    /** How long the app may stay in the background before it locks again, in milliseconds. */
    var autoLockTimeout: Long
        get() = prefs.getLong(KEY_AUTO_LOCK_TIMEOUT, 60_000L)
        set(value) = prefs.edit().putLong(KEY_AUTO_LOCK_TIMEOUT, value).apply()

    /** The length chosen for the next PIN (4 or 6). */
    val pinLength: Int get() = prefs.getInt(KEY_PIN_LENGTH, 4)

    fun setPinLength(length: Int) {
        prefs.edit().putInt(KEY_PIN_LENGTH, length).apply()
    }

    val hasPinSet: Boolean get() = prefs.contains(KEY_PIN_HASH)

    /** The stored PIN's own length: a length chosen for a PIN that was never saved does not change it. */
    val storedPinLength: Int get() = prefs.getInt(KEY_PIN_DIGITS, pinLength)

    fun setPin(pin: String) {
        val salt = UUID.randomUUID().toString()
        prefs.edit()
            .putString(KEY_PIN_SALT, salt)
            .putString(KEY_PIN_HASH, hash(salt, pin))
            .putInt(KEY_PIN_DIGITS, pin.length)
            .apply()
    }

    fun verifyPin(pin: String): Boolean {
        val salt = prefs.getString(KEY_PIN_SALT, null) ?: return false
        return hash(salt, pin) == prefs.getString(KEY_PIN_HASH, null)
    }

    /** True when the app must ask for the PIN before it shows the signed-in content. */
    val isLockActive: Boolean get() = isAppLockEnabled && hasPinSet

    private fun hash(salt: String, pin: String): String =
        MessageDigest.getInstance("SHA-256").digest("$salt:$pin".toByteArray())
            .joinToString("") { "%02x".format(it) }

    private companion object {
        const val KEY_LOCK_ENABLED = "app_lock_enabled"
        const val KEY_BIOMETRIC_ENABLED = "biometric_enabled"
        const val KEY_AUTO_LOCK_TIMEOUT = "auto_lock_timeout_ms"
        const val KEY_PIN_LENGTH = "pin_length"
        const val KEY_PIN_DIGITS = "pin_digits"
        const val KEY_PIN_SALT = "pin_salt"
        const val KEY_PIN_HASH = "pin_hash"
    }
}
