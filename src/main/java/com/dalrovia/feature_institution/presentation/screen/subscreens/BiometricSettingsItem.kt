/*
 * Renders the biometric-login settings block as a section header above a bordered card that holds
 * an icon, a title, a hardware-status line and a toggle switch. The class is itself a composable
 * lambda taking a LazyItemScope, so an instance can be passed directly as lazy-list item content.
 * Whether biometrics are usable is read from the security manager's capability state and drives
 * the icon tint, the status text and whether the switch is enabled. The switch's checked value
 * lives in a MutableState owned by the caller, so toggling it here is seen wherever that state is
 * read.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrovia.core.security.AppSecurityManager
import com.dalrovia.feature_institution.R

/**
 * All colours, the language flag and the toggle state come in through the constructor, so the
 * composable keeps no settings of its own beyond the remembered availability flag.
 */
internal class BiometricSettingsItem(
    private val isHindi: Boolean,
    private val cardBorder: Color,
    private val cardBg: Color,
    private val securityManager: AppSecurityManager,
    private val primaryColor: Color,
    private val effectiveDark: Boolean,
    private val isBiometricEnabled: MutableState<Boolean>,
    private val textSecondary: Color,
    private val textPrimary: Color
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Builds the whole item on each recomposition from the constructor values and the remembered
     * availability flag.
     */
    @Composable
    override fun invoke(
        it: LazyItemScope
    ) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            SecuritySectionHeader(if (isHindi) "बायोमेट्रिक प्रमाणीकरण (Biometrics)" else "Biometric Authentication")
            Spacer(Modifier.height(8.dp))
            Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
                // The availability check is remembered, so it is computed from capabilityState
                // once when this card first enters composition rather than on every recomposition.
                var bioAvail by remember { mutableStateOf(securityManager.capabilityState is AppSecurityManager.BiometricCapability.Available) }
                // Keyed on Unit, this effect runs once after the first composition and re-reads
                // capabilityState, so a change between the initial read and that moment still
                // reaches the UI.
                LaunchedEffect(Unit) { bioAvail = securityManager.capabilityState is AppSecurityManager.BiometricCapability.Available }
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                    Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                        // The icon tile uses a faint tint of the primary colour, with a stronger
                        // alpha of 0.14 on dark backgrounds than the 0.08 used on light ones.
                        Surface(modifier = Modifier.size(40.dp), shape = RoundedCornerShape(10.dp), color = primaryColor.copy(alpha = if (effectiveDark) 0.14f else 0.08f)) {
                            // A grey icon signals that biometrics cannot be used on this device.
                            Box(contentAlignment = Alignment.Center) { Icon(painter = painterResource(R.drawable.ic_settings_biometric), contentDescription = null, tint = if (bioAvail) primaryColor else Color.Gray, modifier = Modifier.size(20.dp)) }
                        }
                        Spacer(Modifier.width(12.dp))
                        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                            Text(text = if (isHindi) "बायोमेट्रिक लॉगिन सक्षम करें" else "Enable Fingerprint / FaceID Login", color = textPrimary, fontSize = 12.5.sp, fontWeight = FontWeight.Bold, lineHeight = 16.sp)
                            // The subtitle reports hardware status in the selected language and
                            // follows the same availability flag as the icon and switch.
                            Text(text = if (bioAvail) (if (isHindi) "सेंसर उपलब्ध है" else "Hardware detected") else (if (isHindi) "उपलब्ध नहीं" else "Not available"), color = textSecondary, fontSize = 10.sp, lineHeight = 13.sp)
                        }
                    }
                    Spacer(Modifier.width(8.dp).weight(0.01f, true))
                    // The switch writes straight into the shared state; when bioAvail is false it
                    // is disabled, but it still shows whatever value that state already holds.
                    Switch(
                        checked = isBiometricEnabled.value,
                        onCheckedChange = { isBiometricEnabled.value = it },
                        enabled = bioAvail,
                        modifier = Modifier.scale(0.82f),
                        colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = primaryColor, uncheckedThumbColor = Color.White, uncheckedTrackColor = if (effectiveDark) Color(0xFF2E334A) else Color(0xFFDDE5EB))
                    )
                }
            }
        }
    }
}
