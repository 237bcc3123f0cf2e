/*
 * Renders a single-line longitude entry box whose text lives in a caller-owned MutableState, so
 * the caller reads the typed value from that state. Each edit goes through sanitizeCoordinateInput
 * before being stored, and a faint Hindi or English example hint shows while the state is empty.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class LongitudeInputField(
    private val isHindi: Boolean,
    private val textSecondary: Color,
    private val textPrimary: Color,
    private val emerald: Color,
    private val longitudeInput: MutableState<String>,
) {

    /**
     * Declared as operator invoke so an instance is called like a composable function, e.g.
     * LongitudeInputField(...)().
     */
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Placeholder hint while no longitude has been entered
            if (longitudeInput.value.isEmpty()) {
                // Emitted before the text field in the same Box, so it sits underneath and
                // disappears as soon as the state holds any character.
                Text(
                    text = if (isHindi) "उदा. 74.018591" else "e.g. 74.018591",
                    color = textSecondary.copy(alpha = 0.5f),
                    fontSize = 13.5.sp,
                )
            }
            // The field displays longitudeInput.value rather than its own copy, so only what
            // sanitizeCoordinateInput returns is shown; pasted text takes the same path as typed
            // text.
            BasicTextField(
                value = longitudeInput.value,
                onValueChange = { longitudeInput.value = sanitizeCoordinateInput(it) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(
                    color = textPrimary,
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.SemiBold,
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
                cursorBrush = SolidColor(emerald),
            )
        }
    }
}
