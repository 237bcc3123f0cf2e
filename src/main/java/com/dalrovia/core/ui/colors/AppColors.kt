package com.dalrovia.core.ui.colors

import androidx.compose.ui.graphics.Color

/**
 * Raw color palette: grayscale tones plus an emerald accent.
 */
object AppColors {
    /** Primary accent – Emerald green */
    val EmeraldGreen = Color(0xFF10B981)

    /** Near-black dark background base */
    val NearBlack = Color(0xFF0A0A0A)

    /** Pure white */
    val PureWhite = Color(0xFFFFFFFF)

    /** Charcoal gray */
    val CharcoalGray = Color(0xFF171717)

    // ── Dark-theme surface tokens ──────────────────────────────────────────

    /** Full-screen canvas behind everything (dark) */
    val DarkCanvas = Color(0xFF0A0A0A)

    /** Standard card / section background (dark) */
    val DarkCard = Color(0xFF1E1E1E)

    /** Card border stroke (dark) */
    val DarkBorder = Color(0xFF2E2E2E)

    /** Inset / secondary surface (dark) */
    val DarkInset = Color(0xFF262626)

    /** Border around inset surfaces (dark) */
    val DarkInsetBorder = Color(0xFF333333)

    /** Primary text on dark backgrounds */
    val DarkTextPrimary = Color(0xFFF8FAFC)

    /** Secondary / muted text on dark backgrounds */
    val DarkTextSecondary = Color(0xFF94A3B8)

    // The screens read the same tokens under these names (JVM names kept apart from the getters above).
    @get:JvmName("emeraldGreen") val emeraldGreen = EmeraldGreen
    @get:JvmName("darkCanvas") val darkCanvas = DarkCanvas
    @get:JvmName("darkCard") val darkCard = DarkCard
    @get:JvmName("darkBorder") val darkBorder = DarkBorder
    @get:JvmName("darkInset") val darkInset = DarkInset
    @get:JvmName("darkInsetBorder") val darkInsetBorder = DarkInsetBorder
    @get:JvmName("darkTextPrimary") val darkTextPrimary = DarkTextPrimary
    @get:JvmName("darkTextSecondary") val darkTextSecondary = DarkTextSecondary
}
