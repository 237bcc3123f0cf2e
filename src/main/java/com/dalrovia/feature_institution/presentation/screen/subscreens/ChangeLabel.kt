/*
 * Draws a bold 12sp "Change" label in the emerald color, with Hindi text when isHindi is true.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * As a RowScope extension, it can only be called inside a Row.
 */
@Composable
fun RowScope.ChangeLabel(
    isHindi: Boolean,
    emerald: Color
) {
    Text(
        text = if (isHindi) "बदलें" else "Change",
        color = emerald,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}
