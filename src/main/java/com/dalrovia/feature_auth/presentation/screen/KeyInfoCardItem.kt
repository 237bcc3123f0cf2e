/*
 * Draws a full-width rounded card whose fill depends on isDark and whose outline uses the caller's
 * cardBorder color, then hands the inner layout to KeyInfoRowContent. Callers pass in every color
 * and the language flag, so the card keeps no theme or state of its own.
 */
package com.dalrovia.feature_auth.presentation.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Card explaining that login relies on a hardware-backed key
@Composable
fun KeyInfoCard(
    isDark: Boolean,
    cardBorder: Color,
    isHindi: Boolean,
    textSecondary: Color
) {
    val shape = RoundedCornerShape(14.dp)
    // isDark picks between two fixed fill colors instead of reading them from a theme.
    val surfaceColor = if (isDark) {
        Color(0xFF141414)
    } else {
        Color(0xFFF1F5F9)
    }
    val border = BorderStroke(1.dp, cardBorder)

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = shape,
        color = surfaceColor,
        border = border
    ) {
        KeyInfoRowContent(
            isHindi = isHindi,
            textSecondary = textSecondary
        )
    }
}
