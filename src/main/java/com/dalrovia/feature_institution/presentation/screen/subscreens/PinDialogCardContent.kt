/*
 * Runs the two steps of setting a PIN in one card: enter a PIN of the chosen length, then enter it
 * again. The caller owns the dialog state, the inputs, the step flag and the chosen length. Only
 * the mismatch flag is local to this card. The action button moves from the first step to the
 * second, then compares the two inputs. On a match it stores the PIN through AppSecurityManager,
 * turns the lock on and closes the dialog. On a mismatch it clears both inputs and returns to the
 * first step.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.security.AppSecurityManager

/**
 * The PIN dialog's two steps: a new PIN of the chosen length, then the same PIN again. When both
 * match the PIN is stored and the lock switched on; when they differ both entries start over.
 */
@Composable
internal fun PinDialogCardContent(
    primaryColor: Color, isHindi: Boolean, textPrimary: Color, textSecondary: Color, cardBorder: Color, innerBg: Color,
    isConfirmingPin: MutableState<Boolean>, pinLength: MutableState<Int>, newPinInput: MutableState<String>,
    confirmPinInput: MutableState<String>, effectiveDark: Boolean, securityManager: AppSecurityManager,
    showPinDialog: MutableState<Boolean>, isLockEnabled: MutableState<Boolean>, hasPinSet: MutableState<Boolean>
) {
    // Kept here rather than in the caller's state. After a mismatch it stays true through the next
    // first step, until Next is pressed again.
    var mismatch by remember { mutableStateOf(false) }
    val confirming = isConfirmingPin.value
    // Only the input for the current step is shown and counted toward enabling the button.
    val input = if (confirming) confirmPinInput.value else newPinInput.value
    // Clears both inputs and returns to the first step, but leaves mismatch unchanged. That is how
    // the mismatch message outlives the reset.
    val startOver = { newPinInput.value = ""; confirmPinInput.value = ""; isConfirmingPin.value = false }

    Column(modifier = Modifier.padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Text(
            if (confirming) (if (isHindi) "पिन की पुष्टि करें" else "Confirm your PIN") else (if (isHindi) "नया पिन सेट करें" else "Set a new PIN"),
            color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold
        )
        Text(
            when {
                // When both are true, the mismatch message takes priority over the digit prompt.
                mismatch -> if (isHindi) "पिन मेल नहीं खाते, फिर से दर्ज करें" else "The PINs do not match, enter it again"
                isHindi -> "${pinLength.value} अंकों का पिन दर्ज करें"
                else -> "Enter a ${pinLength.value}-digit PIN"
            },
            color = if (mismatch) Color(0xFFEF4444) else textSecondary, fontSize = 11.5.sp, textAlign = TextAlign.Center
        )
        // The length options are offered only in the first step, so the length cannot change
        // between the two entries.
        if (!confirming) {
            Surface(shape = RoundedCornerShape(10.dp), color = innerBg, border = BorderStroke(1.dp, cardBorder)) {
                PinLengthOptionRow(effectiveDark, securityManager, pinLength, showPinDialog)()
            }
        }
        Surface(modifier = Modifier.fillMaxWidth().height(56.dp), shape = RoundedCornerShape(14.dp), color = innerBg, border = BorderStroke(1.dp, cardBorder)) {
            // The field is given both input states and the step flag, so it can write to whichever
            // input belongs to the current step.
            PinEntryField(textPrimary, primaryColor, input, textSecondary, pinLength, isConfirmingPin, newPinInput, confirmPinInput)
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Cancel clears both inputs and the step before hiding the dialog, so reopening it
            // starts at the first step with empty fields.
            TextButton(onClick = { startOver(); showPinDialog.value = false }, modifier = Modifier.weight(1f)) {
                Text(if (isHindi) "रद्द करें" else "Cancel", color = textSecondary)
            }
            Button(
                onClick = {
                    when {
                        // Moving to the confirm step clears any earlier mismatch message.
                        !confirming -> { mismatch = false; isConfirmingPin.value = true }
                        // The button is enabled only when the current input is exactly pinLength
                        // long. With length 4, for example, it stays disabled until the fourth
                        // digit is entered. If the two inputs differ, mismatch is set and
                        // startOver sends the user back to the first step.
                        confirmPinInput.value == newPinInput.value -> {
                            // The PIN is stored before the lock is switched on. The two
                            // MutableStates passed in by the caller are then updated to match.
                            securityManager.setPin(newPinInput.value)
                            securityManager.isAppLockEnabled = true
                            hasPinSet.value = true
                            isLockEnabled.value = true
                            // The inputs are cleared after setPin has received the new PIN, so the
                            // stored value is not affected.
                            startOver()
                            showPinDialog.value = false
                        }
                        else -> { mismatch = true; startOver() }
                    }
                },
                enabled = input.length == pinLength.value,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(containerColor = primaryColor)
            ) {
                Text(if (confirming) (if (isHindi) "सहेजें" else "Save") else (if (isHindi) "आगे" else "Next"), color = Color.White)
            }
        }
    }
}
