package com.dalrovia.core.ui.components

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.dalrovia.core.ui.colors.AppColors

/**
 * The surface and text colours of the current theme. The names are the dark palette's; in the
 * light theme they hold the light counterparts, so a component reads one name in both themes.
 */
data class VidyaSetuThemeColors(
    val darkBackground: Color,
    val darkCardSurface: Color,
    val darkDivider: Color,
    val darkTextPrimary: Color,
    val darkTextSecondary: Color,
)

fun vidyaSetuThemeColors(isDark: Boolean): VidyaSetuThemeColors =
    if (isDark) {
        VidyaSetuThemeColors(AppColors.DarkCanvas, AppColors.DarkCard, AppColors.DarkBorder, AppColors.DarkTextPrimary, AppColors.DarkTextSecondary)
    } else {
        VidyaSetuThemeColors(Color.White, Color.White, Color(0xFFE2E8F0), Color(0xFF0F172A), Color(0xFF64748B))
    }

/** The app's theme and language, provided once by MainActivity for every screen below it. */
val LocalIsDarkTheme = compositionLocalOf { false }
val LocalIsHindi = compositionLocalOf { false }
val LocalVidyaSetuThemeColors = staticCompositionLocalOf { vidyaSetuThemeColors(false) }

/** Shared texts of the core components, in English and Hindi. */
enum class Strings(val english: String, val hindi: String) {
    WHEEL_PICKER_CONFIRM("Confirm", "पुष्टि करें"),
    WHEEL_PICKER_CANCEL("Cancel", "रद्द करें"),
    WHEEL_PICKER_SEARCH("Search...", "खोजें..."),
}

/** [key] in the app's current language. */
@Composable
fun vsStr(key: Strings): String = if (LocalIsHindi.current) key.hindi else key.english

/** Whether the app_settings theme value ("light", "dark" or "system") means dark. */
@Composable
fun isDarkTheme(theme: String): Boolean = when (theme) {
    "light" -> false
    "dark" -> true
    else -> isSystemInDarkTheme()
}
