/*
 * Draws the date picker's Cancel button label, a RowScope extension whose text color follows
 * isDark.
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
internal fun RowScope.CancelButtonLabel(isDark: Boolean) {
    // Copies labelLarge, overriding only color, size, weight and spacing; SemiBold sits one step
    // below the Bold confirm label.
    Text(
        text = "CANCEL",
        style = MaterialTheme.typography.labelLarge.copy(
            color = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B),
            fontSize = 13.5.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.5.sp
        )
    )
}
