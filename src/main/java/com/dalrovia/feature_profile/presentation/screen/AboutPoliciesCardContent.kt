/*
 * Renders three tappable settings rows separated by dividers inside a column. The first two rows
 * only set caller-owned MutableState flags to true, so the caller decides what to show when it
 * observes them. The third row opens an external link through the given Context. isHindi picks
 * each row's text, and isDark is passed through to every row and divider.
 */
package com.dalrovia.feature_profile.presentation.screen

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.composables.icons.lucide.FileText
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Sparkles
import com.composables.icons.lucide.Trash2

/**
 * Each icon background is the row's tint at 12% alpha, so the badge stays in that row's hue.
 */
@Composable
internal fun ColumnScope.AboutPoliciesCardContent(
    isHindi: Boolean,
    isDark: Boolean,
    versionName: String,
    context: Context,
    showTermsScreenState: MutableState<Boolean>,
    showAboutScreenState: MutableState<Boolean>
) {
    // Terms & Conditions
    ProfileSettingsItem(
        vector = Lucide.FileText,
        iconTint = Color(0xFF64748B),
        iconBgColor = Color(0xFF64748B).copy(alpha = 0.12f),
        title = if (isHindi) "नियम और शर्तें" else "Terms & Conditions",
        subtitle = if (isHindi) "उपयोग नियम और गोपनीयता नीति" else "Terms of service & privacy agreement",
        isDark = isDark,
        onClick = { showTermsScreenState.value = true }
    )
    ProfileCardDivider(isDark = isDark)

    // About App
    ProfileSettingsItem(
        vector = Lucide.Sparkles,
        iconTint = Color(0xFF10B981),
        iconBgColor = Color(0xFF10B981).copy(alpha = 0.12f),
        title = if (isHindi) "विद्यासेतु के बारे में" else "About VidyaSetu AI",
        subtitle = "v$versionName (${if (isHindi) "अप-टू-डेट" else "Up to date"})",
        isDark = isDark,
        onClick = { showAboutScreenState.value = true }
    )
    ProfileCardDivider(isDark = isDark)

    // Request deletion
    ProfileSettingsItem(
        vector = Lucide.Trash2,
        iconTint = Color(0xFFF43F5E),
        iconBgColor = Color(0xFFF43F5E).copy(alpha = 0.12f),
        title = if (isHindi) "खाता हटाने का अनुरोध" else "Request Account Deletion",
        subtitle = if (isHindi) "व्हाट्सएप द्वारा खाता हटाने का अनुरोध" else "Permanently delete account and data",
        isDark = isDark,
        onClick = {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.whatsapp.com/INVITE_CODE_PLACEHOLDER")))
        }
    )
}
