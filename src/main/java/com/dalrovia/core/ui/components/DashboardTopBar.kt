/*
 * Draws the dashboard's top bar as a Compose component: a full-width column holding a single 56dp
 * row box with a start slot, a centered title and an end action row. Which title and which action
 * button appear both depend on activeTab, and isHindi only switches the title text. Taps are
 * forwarded to the optional callbacks passed in by the caller.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.ManageAccounts
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ════════════════════════════════════════════════════════════════════════════════
// SHARED DASHBOARD TOP APP BAR
// Displays: back button + tab title + tab-specific action buttons.
// Shown only on the institute and profile tabs, and not when hidden.
// ════════════════════════════════════════════════════════════════════════════════

@Composable
fun DashboardTopBar(
    activeTab: String,
    isHindi: Boolean,
    hidden: Boolean,
    onToggleLanguage: () -> Unit = {},
    onBackClick: (() -> Unit)? = null,
    onInstituteClick: (() -> Unit)? = null,
    onProfileClick: (() -> Unit)? = null,
    isLocked: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Returning here means the composable emits nothing, so it takes up no space. The check is
    // case-sensitive: any string other than exactly "institute" or "profile" hides the bar.
    if (hidden || (activeTab != "institute" && activeTab != "profile")) return

    // Read after the early return; only the download button uses it.
    val haptic = LocalHapticFeedback.current

    // The background sits on the outer column, so it also fills the status-bar inset that the
    // inner box pads in.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Because statusBarsPadding comes before height, the bar is the inset plus 56dp tall
        // rather than 56dp in total. Each child then picks its own alignment inside the box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(56.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Back (invisible for alignment)
            IconButton(
                onClick = { onBackClick?.invoke() },
                modifier = Modifier.size(36.dp).align(Alignment.CenterStart)
            ) {}

            // Only "institute" and "profile" reach this point, so the else branch is the profile
            // title. For example, activeTab "profile" with isHindi false shows "Profile".
            Text(
                text = when (activeTab) {
                    "institute" -> if (isHindi) "संगठन" else "Organization"
                    else -> if (isHindi) "प्रोफ़ाइल" else "Profile"
                },
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            // Right actions - visible for institute/profile
            Row(
                modifier = Modifier.align(Alignment.CenterEnd),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The two tab checks exclude each other, so at most one action button is shown.
                if (activeTab == "institute") {
                    // When isLocked is true the button is disabled, so neither the haptic nor the
                    // callback fires. When it is unlocked, the haptic plays even if
                    // onInstituteClick is null.
                    IconButton(
                        onClick = {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            onInstituteClick?.invoke()
                        },
                        modifier = Modifier.size(28.dp),
                        enabled = !isLocked
                    ) {
                        // The tint is a fixed colour that does not follow the theme's onBackground
                        // colour.
                        Icon(Icons.Filled.FileDownload, "Download", tint = Color(0xFF111111), modifier = Modifier.size(28.dp))
                    }
                }
                if (activeTab == "profile") {
                    // Unlike the download button, this one gives no haptic feedback and ignores
                    // isLocked.
                    IconButton(
                        onClick = { onProfileClick?.invoke() },
                        modifier = Modifier.size(28.dp)
                    ) {
                        // The content description gives screen readers a label for this icon-only
                        // button.
                        Icon(
                            imageVector = Icons.Filled.ManageAccounts,
                            contentDescription = "Edit Profile",
                            tint = Color(0xFF111111),
                            modifier = Modifier.size(28.dp)
                        )
                    }
                }
            }
        }
    }
}
