/*
 * Multi-line remarks input bound to a shared MutableState. Each edit is clamped before it is
 * stored, and the field shows at most three lines within 60 to 75 dp of height. A Hindi or English
 * placeholder appears while the text is empty.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LeaveRemarksField(
    textPrimary: Color,
    actionRemarksInput: MutableState<String>,
    isHindi: Boolean,
    textSecondary: Color
) {
    // The remembered change lambda keeps the actionRemarksInput it captured on first composition.
    BasicTextField(
        value = actionRemarksInput.value,
        // Limits remarks to 150 characters and at most 3 lines
        onValueChange = remember {
            { input: String ->
                val limited = input.take(150)
                // Length is cut first, then lines are counted. For example, five 10-character
                // lines stay under 150 characters, split into 5 parts, and go to the else branch.
                if (limited.split('\n').size <= 3) {
                    actionRemarksInput.value = limited
                } else {
                    // Keeps only the first three lines, so in that example the last two lines and
                    // their separators are dropped.
                    actionRemarksInput.value = limited.split('\n').take(3).joinToString("\n")
                }
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp)
            .heightIn(min = 60.dp, max = 75.dp),
        textStyle = TextStyle(color = textPrimary, fontSize = 13.sp),
        singleLine = false,
        maxLines = 3,
        cursorBrush = SolidColor(textPrimary),
        decorationBox = { innerTextField ->
            if (actionRemarksInput.value.isEmpty()) {
                // Shown only while the stored remarks are empty, in textSecondary at the same 13
                // sp as the typed text.
                Text(
                    text = if (isHindi) "टिप्पणी लिखें (अधिकतम 3 लाइनें, 150 अक्षर)..." else "Write remarks (max 3 lines, 150 chars)...",
                    color = textSecondary,
                    fontSize = 13.sp
                )
            }
            innerTextField()
        }
    )
}
