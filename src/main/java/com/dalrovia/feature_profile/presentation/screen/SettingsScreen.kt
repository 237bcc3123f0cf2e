/*
 * Turns the theme string into a dark flag ("dark", "light", anything else follows the system) and
 * the language code into a Hindi flag (only "hi"). It then shows either the app-security
 * sub-screen or the settings list. The list comes from ProfileSettingsGroupContent inside
 * ProfileSettingsGroupCard. It receives the preferences, current values, callbacks and the
 * showSecurityScreen state, so a row can switch this screen to the sub-screen.
 */
package com.dalrovia.feature_profile.presentation.screen

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.ui.components.SettingsScreenComposables
import com.dalrovia.feature_institution.presentation.screen.subscreens.AppSecuritySettingsSubScreen

/**
 * The dashboard's "settings" state (the drawer's Settings): theme, language and the app lock,
 * saved to app_settings by the rows and reported through [onThemeChange] / [onLanguageChange].
 * The back arrow calls [onBack].
 */
@Composable
fun SettingsScreen(
    currentLanguage: String,
    currentTheme: String,
    onLanguageChange: (String) -> Unit,
    onThemeChange: (String) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // remember keeps the same SharedPreferences instance across recompositions instead of fetching
    // it on each pass.
    val prefs = remember { context.getSharedPreferences("app_settings", Context.MODE_PRIVATE) }
    // For example, "system" or an empty string matches neither branch and follows
    // isSystemInDarkTheme().
    val isDark = when (currentTheme) {
        "dark" -> true
        "light" -> false
        else -> isSystemInDarkTheme()
    }
    val isHindi = currentLanguage == "hi"
    // This is plain remember, not a saved state, so the flag starts false each time this screen
    // enters composition.
    val showSecurityScreen = remember { mutableStateOf(false) }
    // The early return replaces the whole screen with the sub-screen. Its onBack sets the flag
    // back to false, which recomposes the list.
    if (showSecurityScreen.value) {
        AppSecuritySettingsSubScreen(isHi = isHindi, isDark = isDark, onBack = { showSecurityScreen.value = false })
        return
    }
    Column(Modifier.fillMaxSize().background(if (isDark) Color(0xFF0A0A0A) else Color.White)) {
        Row(Modifier.fillMaxWidth().statusBarsPadding().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The back arrow only calls onBack; it does not touch showSecurityScreen.
            IconButton(onClick = onBack) { SettingsScreenComposables.backIcon() }
            Text(
                if (isHindi) "सेटिंग्स" else "Settings",
                color = if (isDark) Color.White else Color(0xFF0F172A),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
        ProfileSettingsGroupCard(isDark = isDark) {
            // ProfileSettingsGroupContent returns a function that is then invoked with the card's
            // receiver scope. The MutableState is passed itself, not its value, so a row can write
            // true to it and open the sub-screen.
            ProfileSettingsGroupContent(
                isDark, isHindi, currentTheme, prefs, onThemeChange, currentLanguage, onLanguageChange, showSecurityScreen
            )(this)
        }
    }
}
