/*
 * Bold cancel label for a Row-scoped button. It shows Hindi text when isHindi is true and English
 * otherwise, in the caller's textSecondary color.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RowScope.CancelButtonLabel(isHindi: Boolean, textSecondary: Color) {
    Text(text = if (isHindi) "रद्द करें" else "Cancel", color = textSecondary, fontWeight = FontWeight.Bold)
}
