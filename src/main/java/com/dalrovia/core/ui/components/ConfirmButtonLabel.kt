/*
 * Draws the date picker's OK button label, a RowScope extension whose text color follows isDark,
 * emerald in dark mode.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.dalrovia.core.ui.colors.AppColors

@Composable
internal fun RowScope.ConfirmButtonLabel(isDark: Boolean) {
    // Same size and letter spacing as the Cancel label so the two buttons match; the Bold weight
    // sets the confirm action apart.
    Text(
        text = "OK",
        style = MaterialTheme.typography.labelLarge.copy(
            color = if (isDark) AppColors.emeraldGreen else Color(0xFF0F172A),
            fontSize = 13.5.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.5.sp
        )
    )
}
