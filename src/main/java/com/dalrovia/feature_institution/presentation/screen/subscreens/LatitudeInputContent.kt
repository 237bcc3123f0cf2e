/*
 * Shows a single-line latitude text field with a placeholder for the chosen language, stacked in a
 * Box. latitudeInput is both read and written here: each edit goes through sanitizeCoordinateInput
 * before it is stored. The Box fills its parent, so the caller sets the field's size.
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

@Composable
internal fun LatitudeInputContent(
    isHindi: Boolean,
    textSecondary: Color,
    textPrimary: Color,
    emerald: Color,
    latitudeInput: MutableState<String>,
) {
    Box(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp), contentAlignment = Alignment.CenterStart) {
        // The placeholder is composed only while the stored string is empty. Because the Box
        // stacks children and BasicTextField draws no background, the placeholder shows through
        // beneath the field at half alpha.
        if (latitudeInput.value.isEmpty()) Text(if (isHindi) "उदा. 29.640755" else "e.g. 29.640755", color = textSecondary.copy(0.5f), fontSize = 13.5.sp)
        
        // The displayed value comes from state, so the user sees exactly what the sanitizer
        // returned, not the raw keystroke.
        BasicTextField(
            value = latitudeInput.value, 
            onValueChange = { latitudeInput.value = sanitizeCoordinateInput(it) }, 
            modifier = Modifier.fillMaxWidth(), 
            textStyle = TextStyle(color = textPrimary, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold), 
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), 
            singleLine = true, 
            cursorBrush = SolidColor(emerald)
        )
        
    }
}
