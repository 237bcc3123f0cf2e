/*
 * Renders the Security & Devices section of a lazy profile list: a localized header and a card
 * holding a single Trusted Devices row that opens another screen through a shared flag.
 */
package com.dalrovia.feature_profile.presentation.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Smartphone

@Composable
internal fun LazyItemScope.SecurityItem(
    isHindi: Boolean,
    isDark: Boolean,
    showManageTrustedDevices: MutableState<Boolean>
) {
    ProfileSectionHeader(
        title = if (isHindi) "डिवाइस व सुरक्षा (Security & Devices)" else "Security & Devices"
    )
    ProfileSettingsGroupCard(
        isDark = isDark
    ) {
        // Tapping only sets showManageTrustedDevices to true and nothing here resets it, so the
        // caller holding that state must clear it to close the devices screen.
        ProfileSettingsItem(
            vector = Lucide.Smartphone,
            iconTint = Color(4287323382L),
            iconBgColor = Color(4287323382L).copy(alpha = 0.12f),
            title = if (isHindi) "भरोसेमंद डिवाइस" else "Trusted Devices & Keys",
            subtitle = if (isHindi) "सक्रिय लॉगिन और बायोमेट्रिक डिवाइस प्रबंधित करें" else "Manage active sessions & biometric keys",
            isDark = isDark,
            onClick = { showManageTrustedDevices.value = true }
        )
    }
}
