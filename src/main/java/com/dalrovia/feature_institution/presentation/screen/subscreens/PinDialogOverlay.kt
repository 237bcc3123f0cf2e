/*
 * Shows a dimmed full-screen backdrop with a centred card that hosts the PIN setup content.
 * Tapping the backdrop closes the dialog, clears both PIN entries and resets the confirming flag,
 * while the card consumes its own taps. All state lives in caller-owned MutableState holders that
 * this overlay and the card content both read and write.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalrovia.core.security.AppSecurityManager
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable

/**
 * The card is 88% of the available width, capped at 340dp, so on a 400dp-wide screen it is 340dp
 * rather than 352dp.
 */
@Composable
internal fun PinDialogOverlay(
    showPinDialog: MutableState<Boolean>, newPinInput: MutableState<String>, confirmPinInput: MutableState<String>,
    isConfirmingPin: MutableState<Boolean>, effectiveDark: Boolean, cardBorder: Color, primaryColor: Color,
    isHindi: Boolean, textPrimary: Color, textSecondary: Color, innerBg: Color,
    pinLength: MutableState<Int>, securityManager: AppSecurityManager, isLockEnabled: MutableState<Boolean>,
    hasPinSet: MutableState<Boolean>
) {
    // Dismissal clears both inputs and the confirming flag, so reopening starts again at the first
    // entry step.
    Box(modifier = Modifier.fillMaxSize()
        .background(Color.Black.copy(alpha = 0.55f))
        .noRippleClickable { showPinDialog.value = false; newPinInput.value = ""; confirmPinInput.value = ""; isConfirmingPin.value = false },
        contentAlignment = Alignment.Center) {
        // Swallows taps on the card so they don't reach the dismissing backdrop.
        Surface(modifier = Modifier.fillMaxWidth(0.88f).widthIn(max = 340.dp).noRippleClickable(false) {},
            shape = RoundedCornerShape(24.dp), color = if (effectiveDark) AppColors.darkCard else Color.White, border = BorderStroke(1.dp, cardBorder)) {
            // Passes the same state holders this overlay resets, plus the security manager, into
            // the card content.
            PinDialogCardContent(primaryColor, isHindi, textPrimary, textSecondary, cardBorder, innerBg, isConfirmingPin, pinLength, newPinInput, confirmPinInput, effectiveDark, securityManager, showPinDialog, isLockEnabled, hasPinSet)
        }
    }
}
