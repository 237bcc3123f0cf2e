/*
 * Shows the localized Cancel label, in Hindi when isHindi is true and in English otherwise, bold
 * and drawn in textSecondary.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun CancelButtonLabel(isHindi: Boolean, textSecondary: Color) {
    Text(
        text = if (isHindi) "रद्द करें" else "Cancel",
        color = textSecondary,
        fontWeight = FontWeight.Bold
    )
}
