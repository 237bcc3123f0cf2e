/*
 * Draws a centred, masked PIN field, with a dot placeholder overlaid while it is empty. Typed text
 * is converted to ASCII digits, capped at pinLength, and stored in newPinInput or confirmPinInput
 * depending on isConfirmingPin. The caller passes the active stage's value back as currentInput,
 * so the same field serves both entry and confirmation.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun PinEntryField(textPrimary: Color, primaryColor: Color, currentInput: String, textSecondary: Color, pinLength: MutableState<Int>, isConfirmingPin: MutableState<Boolean>, newPinInput: MutableState<String>, confirmPinInput: MutableState<String>) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Remembered with no keys, so one lambda is kept across recompositions; it reads each
        // state's value when it runs, so later changes to pinLength or isConfirmingPin still take
        // effect.
        val onPinChange: (String) -> Unit = remember {
            { input: String ->
                // Normalise Devanagari, Bengali and Extended Arabic-Indic digits to ASCII
                val digits = input
                    .map { c ->
                        when (c) {
                            in '0'..'9' -> c
                            in '\u0966'..'\u096F' -> '0' + (c - '\u0966')
                            in '\u09E6'..'\u09EF' -> '0' + (c - '\u09E6')
                            in '\u06F0'..'\u06F9' -> '0' + (c - '\u06F0')
                            else -> c
                        }
                    }
                    .filter { it in '0'..'9' }
                    .take(pinLength.value)
                    .joinToString("")
                // The stage flag decides which state receives the cleaned digits; the other
                // stage's value is left untouched.
                if (!isConfirmingPin.value) {
                    newPinInput.value = digits
                } else {
                    confirmPinInput.value = digits
                }
            }
        }
        // onValueChange receives the whole edited text, so the cleaned string replaces the value
        // each time and non-digits never show up in the field.
        BasicTextField(
            value = currentInput,
            onValueChange = onPinChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            textStyle = TextStyle(
                color = textPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 8.sp,
                textAlign = TextAlign.Center
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            cursorBrush = SolidColor(primaryColor)
        )
        // Overlays pinLength dots joined by spaces, with the trailing space trimmed, so 4 gives
        // four dots and three spaces; it disappears as soon as any digit is entered.
        if (currentInput.isEmpty()) {
            Text(
                text = "\u2022 ".repeat(pinLength.value).trim(),
                color = textSecondary.copy(alpha = 0.4f),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 6.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
