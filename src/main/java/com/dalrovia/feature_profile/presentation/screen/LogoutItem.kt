/*
 * Adds a 16 dp gap, then wraps LogoutCardContent in a grouped settings card, passing isDark to
 * both the card and its content.
 */
package com.dalrovia.feature_profile.presentation.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.LogoutItem(
    isDark: Boolean,
    isHindi: Boolean,
    showLogoutConfirmationDialogState: MutableState<Boolean>
) {
    // The spacer comes before the card, so the gap separates it from the list item above it.
    Spacer(modifier = Modifier.height(16.dp))
    ProfileSettingsGroupCard(isDark = isDark) {
        LogoutCardContent(
            isDark = isDark,
            isHindi = isHindi,
            showLogoutConfirmationDialogState = showLogoutConfirmationDialogState
        )
    }
}
