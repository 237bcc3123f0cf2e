/*
 * Loads the stored security settings from one AppSecurityManager into remembered state holders. It
 * passes those same holders to the list items and the PIN dialog overlay, so a change made by any
 * of them shows everywhere on the page. The list sits under a 56dp top bar inside a Box, and the
 * overlay is drawn in that Box after the list whenever showPinDialog is true. The biometric and
 * auto-lock items are composed only while the lock flag is on.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.security.AppSecurityManager
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable

/**
 * The profile's "Security" page: the app lock with its PIN, biometric unlock and the auto-lock
 * timeout. Every choice is stored at once through [AppSecurityManager].
 */
@Composable
fun AppSecuritySettingsSubScreen(isHi: Boolean, isDark: Boolean, onBack: () -> Unit) {
    val context = LocalContext.current
    // remember keeps one manager per composition of this screen. The holders below read its values
    // once, when the screen first composes, and do not follow later writes made elsewhere.
    val securityManager = remember { AppSecurityManager(context) }
    val isLockEnabled = remember { mutableStateOf(securityManager.isAppLockEnabled) }
    val hasPinSet = remember { mutableStateOf(securityManager.hasPinSet) }
    val showPinDialog = remember { mutableStateOf(false) }
    // The PIN entry buffers live here rather than in the overlay, so whatever they hold persists
    // while the overlay is hidden unless some other code resets them.
    val newPinInput = remember { mutableStateOf("") }
    val confirmPinInput = remember { mutableStateOf("") }
    val isConfirmingPin = remember { mutableStateOf(false) }
    val pinLength = remember { mutableStateOf(securityManager.pinLength) }
    val isBiometricEnabled = remember { mutableStateOf(securityManager.isBiometricEnabled) }
    val selectedTimeout = remember { mutableStateOf(securityManager.autoLockTimeout) }
    // BiometricSettingsItem only writes the shared state: the choice is stored here.
    LaunchedEffect(isBiometricEnabled.value) { securityManager.isBiometricEnabled = isBiometricEnabled.value }

    // Each color is picked on every recomposition from isDark; only the accent is the same in both
    // themes.
    val background = if (isDark) AppColors.darkCanvas else Color.White
    val cardBg = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val cardBorder = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val innerBg = if (isDark) AppColors.darkInset else Color.White
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val primaryColor = AppColors.emeraldGreen

    // The system back gesture calls onBack, just as the round back button in the top bar does.
    BackHandler(enabled = true) { onBack() }

    Box(modifier = Modifier.fillMaxSize().background(background)) {
        Column(modifier = Modifier.fillMaxSize().navigationBarsPadding()) {
            Row(modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                Surface(modifier = Modifier.size(36.dp).noRippleClickable { onBack() }, shape = CircleShape, color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
                    Box(contentAlignment = Alignment.Center) { BackIconContent(textPrimary) }
                }
                Spacer(Modifier.width(12.dp))
                Text(if (isHi) "ऐप सुरक्षा" else "App Security", color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            }
            // weight(1f) lets the list fill the height left under the 56dp bar; the 32dp bottom
            // padding keeps the last card clear of the screen edge.
            LazyColumn(
                modifier = Modifier.fillMaxSize().weight(1f),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // Stable keys let the list keep this item's identity when the two items below
                // appear or vanish as the lock is toggled.
                item(key = "app_lock") {
                    AppLockStatusItem(isHi, cardBorder, cardBg, securityManager, primaryColor, isDark, isLockEnabled, textSecondary, textPrimary, hasPinSet, showPinDialog)
                }
                // Biometrics and the timeout only matter while the lock is on.
                if (isLockEnabled.value) {
                    item(key = "biometric") {
                        // The call yields a function, which is then invoked with the item scope as
                        // its argument.
                        BiometricSettingsItem(isHi, cardBorder, cardBg, securityManager, primaryColor, isDark, isBiometricEnabled, textSecondary, textPrimary)(this)
                    }
                    item(key = "auto_lock") {
                        AutoLockTimeoutItem(isHi, cardBorder, cardBg, securityManager, selectedTimeout, primaryColor, textPrimary)
                    }
                }
            }
        }
        // Drawn after the Column in the same Box, the overlay sits above both the list and the top
        // bar.
        if (showPinDialog.value) {
            PinDialogOverlay(
                showPinDialog, newPinInput, confirmPinInput, isConfirmingPin, isDark, cardBorder, primaryColor,
                isHi, textPrimary, textSecondary, innerBg, pinLength, securityManager, isLockEnabled, hasPinSet
            )
        }
    }
}
