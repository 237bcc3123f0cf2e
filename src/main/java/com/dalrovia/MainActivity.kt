/*
 * Reads language, theme and the permission flag from the app_settings preferences, builds the
 * session objects once per activity creation, and sets a Compose root that picks a screen from
 * three inputs: the permission flag, whether the saved session has been checked yet, and
 * AuthManager's signed-in flag. The screen appears first; a coroutine then restores the saved
 * session, records that it has been checked, and from then on checks the device session online
 * each time the activity reaches STARTED. The language and theme fields are Compose state read
 * inside setContent, so changing them through the two callbacks recomposes the whole tree with new
 * colours and texts.
 */
package com.dalrovia

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dalrovia.core.auth.AuthManager
import com.dalrovia.core.auth.DeviceSessionState
import com.dalrovia.core.auth.LogoutManager
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.core.security.AppLockGate
import com.dalrovia.core.ui.components.DashboardScreen
import com.dalrovia.core.ui.components.LocalIsDarkTheme
import com.dalrovia.core.ui.components.LocalIsHindi
import com.dalrovia.core.ui.components.LocalVidyaSetuThemeColors
import com.dalrovia.core.ui.components.PermissionGateScreen
import com.dalrovia.core.ui.components.vidyaSetuThemeColors
import com.dalrovia.core.update.presentation.AppUpdateCheck
import com.dalrovia.feature_auth.data.repository.AuthRepositoryImpl
import com.dalrovia.feature_auth.data.repository.TrustedDeviceRepository
import com.dalrovia.feature_auth.presentation.screen.LoginScreen
import kotlinx.coroutines.launch

/**
 * The app's one activity. It holds the root state and picks the screen from it: the permission
 * gate at first start, then the login screen while AuthManager has no valid session, else the
 * signed-in screen. Language and theme are the app_settings values the screens read; the
 * callbacks that change them live here.
 */
class MainActivity : ComponentActivity() {
    /**
     * Stays false until restoreSession has finished; until then the root shows an empty box,
     * because AuthManager starts at false and would otherwise show the login screen for a moment
     * to a user whose session is restored.
     */
    private val sessionChecked = mutableStateOf(false)
    /**
     * These defaults last only until onCreate reads app_settings; as state read in setContent,
     * each later assignment recomposes the root.
     */
    private val language = mutableStateOf("en")
    private val theme = mutableStateOf("system")

    /** The settings screens save the new value themselves, then report it here. */
    fun onLanguageChange(code: String) {
        language.value = code
    }

    fun onThemeChange(value: String) {
        theme.value = value
    }

    /**
     * The session manager and both repositories built here are shared by the login screen, the
     * dashboard's user id and the coroutine below, so they all see the same preferences.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sessionManager = SessionManager(applicationContext)
        val authRepository = AuthRepositoryImpl(sessionManager)
        val trustedDeviceRepository = TrustedDeviceRepository(sessionManager)
        val settings = getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // getString has a nullable type, so the default is given twice to get a non-null String.
        language.value = settings.getString("language", "en") ?: "en"
        theme.value = settings.getString("theme", "system") ?: "system"

        setContent {
            // The flag is read from preferences only when first remembered; the gate's callback
            // writes it with apply and clears the local state, so the gate does not come back on
            // later starts.
            var showPermissionGate by remember { mutableStateOf(!settings.getBoolean(KEY_PERMISSIONS_ASKED, false)) }
            val isSessionValid by AuthManager.isSessionValid.collectAsState()
            // Only "light" and "dark" force a scheme; "system" or any other stored text follows
            // the device, so with night mode on "system" gives isDark = true.
            val isDark = when (theme.value) {
                "light" -> false
                "dark" -> true
                else -> isSystemInDarkTheme()
            }
            // Only the exact code "hi" switches the texts to Hindi; every other code gives
            // English.
            val isHindi = language.value == "hi"

            MaterialTheme(colorScheme = if (isDark) darkColorScheme() else lightColorScheme()) {
                CompositionLocalProvider(
                    LocalIsDarkTheme provides isDark,
                    LocalIsHindi provides isHindi,
                    LocalVidyaSetuThemeColors provides vidyaSetuThemeColors(isDark)
                ) {
                    Surface(modifier = Modifier.fillMaxSize()) {
                        // The branches are tried in order, so the permission gate comes even
                        // before the session check, and a valid session never reaches the login
                        // screen.
                        when {
                            showPermissionGate -> PermissionGateScreen(isDark, isHindi) {
                                settings.edit().putBoolean(KEY_PERMISSIONS_ASKED, true).apply()
                                showPermissionGate = false
                            }
                            !sessionChecked.value -> Box(Modifier.fillMaxSize())
                            // With no stored user id, the dashboard gets an empty string as
                            // userId.
                            isSessionValid -> AppLockGate(isDark, isHindi) {
                                DashboardScreen(
                                    userId = sessionManager.getUserId().orEmpty(),
                                    currentLanguage = language.value,
                                    currentTheme = theme.value,
                                    onLanguageChange = ::onLanguageChange,
                                    onThemeChange = ::onThemeChange
                                )
                            }
                            else -> LoginScreen(
                                authRepository, sessionManager, trustedDeviceRepository, isDark, isHindi,
                                onLoginSuccess = { AuthManager.setSessionValid(true) }
                            )
                        }
                        // Composed after the when and outside it, so the update check runs
                        // whichever screen is shown.
                        AppUpdateCheck(isHindi)
                    }
                }
            }
        }

        lifecycleScope.launch {
            // A failed restore counts as signed out. The flag is set before sessionChecked, so the
            // first frame past the empty box already shows the right screen.
            AuthManager.setSessionValid(authRepository.restoreSession().getOrDefault(false))
            sessionChecked.value = true
            // At start and at each return to the foreground the device session is checked; one
            // that the server no longer knows, or revoked, sends the app back to login.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // While signed out there is no device session to check, so no request is sent.
                if (!AuthManager.isSessionValid.value) return@repeatOnLifecycle
                when (authRepository.validateSessionOnline()) {
                    DeviceSessionState.REVOKED,
                    DeviceSessionState.MISSING,
                    DeviceSessionState.REAUTHENTICATION_REQUIRED -> LogoutManager.requireReauthentication(sessionManager)
                    // Neither state changes the screen, so a check that can't get an answer leaves
                    // the user signed in.
                    DeviceSessionState.ACTIVE, DeviceSessionState.RETRY_LATER -> Unit
                }
            }
        }
    }

    private companion object {
        /**
         * This key lives in app_settings, next to language and theme, not in the session
         * preferences.
         */
        const val KEY_PERMISSIONS_ASKED = "permissions_asked"
    }
}
