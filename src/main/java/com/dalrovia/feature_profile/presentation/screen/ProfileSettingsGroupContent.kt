/*
 * Renders three rows of a profile settings card: theme, language and app lock, each built with
 * ProfileSettingsItem. All the values shown (dark mode, Hindi labels, current theme and language)
 * come in through the constructor. Because those values are fixed for each instance, a change only
 * appears once the caller builds this content again with new values. Changes flow outward: a theme
 * pick goes through ThemeOptionsContent with prefs and onThemeChange, and a language tap writes
 * the preference and then calls onLanguageChange. The lock row only flips the caller-owned
 * showSecurityScreen state.
 */
package com.dalrovia.feature_profile.presentation.screen

import android.content.SharedPreferences
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Globe
import com.composables.icons.lucide.Lock
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Sun
import com.dalrovia.core.ui.components.ThemeOptionsContent
import com.dalrovia.core.ui.components.noRippleClickable

/**
 * Settings group content: theme selector, language selector, App Lock.
 */
internal class ProfileSettingsGroupContent(
    private val isDark: Boolean,
    private val isHindi: Boolean,
    private val currentTheme: String,
    private val prefs: SharedPreferences,
    private val onThemeChange: (String) -> Unit,
    private val currentLanguage: String,
    private val onLanguageChange: (String) -> Unit,
    private val showSecurityScreen: MutableState<Boolean>
) {
    /**
     * Being an operator, an instance is called like a composable function. Each call emits the
     * theme, language and lock rows in that order, with a divider between each pair.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        ProfileSettingsItem(
            vector = Lucide.Sun, iconTint = Color(0xFFf59e0b), iconBgColor = Color(0xFFf59e0b).copy(alpha = 0.12f),
            title = if (isHindi) "थीम" else "Theme",
            subtitle = if (isHindi) "अपीयरेंस मोड" else "Appearance mode",
            isDark = isDark,
            rightContent = {
                // The current theme; a tap opens the list of themes in a dialog.
                val showThemeDialog = remember { mutableStateOf(false) }
                Text(currentTheme, Modifier.noRippleClickable { showThemeDialog.value = true }, color = Color(0xFF10b981), fontSize = 13.sp, fontWeight = FontWeight.Bold)
                if (showThemeDialog.value) {
                    // The dialog has no confirm button. It closes when onDismissRequest resets the
                    // flag, or through the same flag handed to ThemeOptionsContent.
                    AlertDialog(
                        onDismissRequest = { showThemeDialog.value = false },
                        confirmButton = {},
                        text = { ThemeOptionsContent(isHindi, prefs, onThemeChange, showThemeDialog, currentTheme) }
                    )
                }
            }
        )
        ProfileCardDivider(isDark)

        // Each pair holds a stored language code and the label shown on its chip. The labels stay
        // the same whether or not isHindi is set.
        val langOptions = listOf("en" to "English", "hi" to "हिंदी")
        ProfileSettingsItem(
            vector = Lucide.Globe, iconTint = Color(0xFF3b82f6), iconBgColor = Color(0xFF3b82f6).copy(alpha = 0.12f),
            title = if (isHindi) "भाषा" else "Language",
            subtitle = if (isHindi) "प्रदर्शन भाषा" else "Display language",
            isDark = isDark,
            rightContent = {
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = if (isDark) Color(0xFF141414) else Color(0xFFf1f5f9),
                    border = BorderStroke(1.dp, if (isDark) Color(0xFF2e2e2e) else Color(0xFFe2e8f0))
                ) {
                    Row(
                        modifier = Modifier.padding(3.dp),
                        horizontalArrangement = Arrangement.spacedBy(3.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A chip counts as selected only when currentLanguage equals its code
                        // exactly. A value such as "EN" or an empty string leaves both chips
                        // unselected.
                        langOptions.forEach { (code, name) ->
                            val selected = currentLanguage == code
                            val shape = RoundedCornerShape(9.dp)
                            // Only the selected chip gets a filled background. Unselected chips
                            // stay transparent so the outer track shows through them.
                            val background = if (selected) {
                                if (isDark) Color(0xFF262626) else Color.White
                            } else {
                                Color.Transparent
                            }
                            // A null border leaves unselected chips without an outline, so only
                            // the selected chip reads as raised.
                            val border = if (selected) {
                                BorderStroke(
                                    1.dp,
                                    if (isDark) Color(0xFF333333) else Color(0xFFe2e8f0)
                                )
                            } else {
                                null
                            }
                            // The selected label takes the strongest contrast for the mode.
                            // Unselected labels use a muted slate tone in both light and dark
                            // mode.
                            val textColor = if (selected) {
                                if (isDark) Color.White else Color(0xFF0f172a)
                            } else {
                                if (isDark) Color(0xFF94a3b8) else Color(0xFF64748b)
                            }
                            Surface(
                                modifier = Modifier.noRippleClickable {
                                    // The choice is saved under the "language" key before the
                                    // callback runs. apply() queues the write instead of blocking
                                    // the tap. Tapping the chip that is already selected still
                                    // rewrites the same value and calls onLanguageChange again.
                                    prefs.edit().putString("language", code).apply()
                                    onLanguageChange(code)
                                },
                                shape = shape,
                                color = background,
                                border = border
                            ) {
                                Text(
                                    name,
                                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp),
                                    color = textColor,
                                    fontSize = 13.sp,
                                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
                                )
                            }
                        }
                    }
                }
            }
        )
        ProfileCardDivider(isDark)
        // This row passes no rightContent. Tapping it sets the caller's showSecurityScreen to
        // true, and nothing in this class sets it back to false.
        ProfileSettingsItem(
            vector = Lucide.Lock, iconTint = Color(0xFF10b981), iconBgColor = Color(0xFF10b981).copy(alpha = 0.12f),
            title = if (isHindi) "ऐप लॉक और सुरक्षा" else "App Lock & Security",
            subtitle = if (isHindi) "बायोमेट्रिक फिंगरप्रिंट और पिन लॉक" else "Biometrics, fingerprint & PIN lock",
            isDark = isDark,
            onClick = { showSecurityScreen.value = true }
        )
    }
}
