/*
 * Renders the Preferences section of a lazy profile list: a header, then one grouped card with
 * language, theme and security rows split by dividers. The language and theme rows first write the
 * new code to the given SharedPreferences under "language" or "theme". Only then do they call the
 * matching callback, so the stored value is already set when the caller hears of the change. The
 * security row only flips a shared MutableState flag that the caller observes to show another
 * screen. All labels pick Hindi or English from isHindi, and isDark is passed unchanged to every
 * child.
 */
package com.dalrovia.feature_profile.presentation.screen

import android.content.SharedPreferences
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.Languages
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Moon
import com.composables.icons.lucide.Shield
import com.dalrovia.feature_profile.presentation.components.ProfileSegmentedControl

/**
 * Being an extension on LazyItemScope, it can only be called from inside a lazy list item block.
 * The subtitles show currentLanguage and currentTheme exactly as given, for example "hi" or
 * "system", not translated labels.
 */
@Composable
internal fun LazyItemScope.PreferencesItem(
    isHindi: Boolean,
    isDark: Boolean,
    currentTheme: String,
    prefs: SharedPreferences,
    onThemeChange: (String) -> Unit,
    currentLanguage: String,
    onLanguageChange: (String) -> Unit,
    showSecurityScreen: MutableState<Boolean>
) {
    ProfileSectionHeader(
        title = if (isHindi) "प्राथमिकताएं (Preferences)" else "Preferences"
    )
    ProfileSettingsGroupCard(
        isDark = isDark
    ) {
        // Two-way toggle: only the exact code "en" switches to Hindi; any other value, including
        // one not produced here, switches back to English.
        ProfileSettingsItem(
            vector = Lucide.Languages,
            iconTint = Color(4281244647L),
            iconBgColor = Color(4281244647L).copy(alpha = 0.12f),
            title = if (isHindi) "भाषा (Language Selection)" else "Language Selection",
            subtitle = currentLanguage,
            isDark = isDark,
            onClick = {
                val nextLang = if (currentLanguage == "en") "hi" else "en"
                prefs.edit().putString("language", nextLang).apply()
                onLanguageChange(nextLang)
            }
        )
        ProfileCardDivider(
            isDark = isDark
        )
        // Position of the current theme within the segmented control options
        val selectedThemeIndex = when (currentTheme) {
            "dark" -> 1
            "system" -> 2
            else -> 0
        }
        // The order of themes must match both selectedThemeIndex and the index mapping below. A
        // stored theme other than "dark" or "system" shows as index 0, Light.
        ProfileSettingsItem(
            vector = Lucide.Moon,
            iconTint = Color(4294255920L),
            iconBgColor = Color(4294255920L).copy(alpha = 0.12f),
            title = if (isHindi) "थीम (Theme Selection)" else "Theme Selection",
            subtitle = currentTheme,
            isDark = isDark,
            customContent = {
                val themes = listOf(
                    "Light Mode (लाइट मोड)",
                    "Dark Mode (डार्क मोड)",
                    "System Default (सिस्टम डिफ़ॉल्ट)"
                )
                ProfileSegmentedControl(
                    options = themes,
                    selectedIndex = selectedThemeIndex,
                    onOptionSelected = { index: Int ->
                        val themeVal = when (index) {
                            // Worked case: tapping the third segment gives index 2, which stores
                            // "system". On the next composition, currentTheme "system" maps back
                            // to index 2, so the highlighted segment stays in sync only while both
                            // mappings agree.
                            1 -> "dark"
                            2 -> "system"
                            else -> "light"
                        }
                        prefs.edit().putString("theme", themeVal).apply()
                        onThemeChange(themeVal)
                    },
                    isDark = isDark,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 52.dp, end = 16.dp, bottom = 12.dp)
                )
            }
        )
        ProfileCardDivider(
            isDark = isDark
        )
        // This row never clears showSecurityScreen, so whoever owns that state must set it back to
        // false when the security screen closes.
        ProfileSettingsItem(
            vector = Lucide.Shield,
            iconTint = Color(4278630100L),
            iconBgColor = Color(4278630100L).copy(alpha = 0.12f),
            title = if (isHindi) "सुरक्षा (Security)" else "Security",
            subtitle = if (isHindi) "बायोमेट्रिक और पासकोड प्रबंधित करें" else "Manage biometrics and passcode",
            isDark = isDark,
            onClick = { showSecurityScreen.value = true }
        )
    }
}
