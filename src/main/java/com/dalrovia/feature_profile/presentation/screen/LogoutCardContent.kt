/*
 * Draws a single destructive-styled logout row. Tapping it does not log out; it only sets the
 * caller's confirmation-dialog flag to true, so the logout itself waits on whatever observes that
 * flag.
 */
package com.dalrovia.feature_profile.presentation.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.composables.icons.lucide.LogOut
import com.composables.icons.lucide.Lucide

@Composable
internal fun ColumnScope.LogoutCardContent(
    isDark: Boolean,
    isHindi: Boolean,
    showLogoutConfirmationDialogState: MutableState<Boolean>
) {
    ProfileSettingsItem(
        vector = Lucide.LogOut,
        iconTint = Color(0xFFEF4444),
        iconBgColor = Color(0xFFEF4444).copy(alpha = 0.12f),
        title = if (isHindi) "लॉग आउट" else "Log Out",
        subtitle = if (isHindi) "इस डिवाइस से सुरक्षित रूप से लॉग आउट करें" else "Securely log out from this device",
        isDestructive = true,
        isDark = isDark,
        onClick = { showLogoutConfirmationDialogState.value = true }
    )
}
