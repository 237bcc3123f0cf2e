/*
 * Shows the confirm-end button's label as bold 13sp text, with Hindi or English wording chosen by
 * isHindi.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private class ConfirmEndButtonLabel(
    private val isHindi: Boolean
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The color is fixed to white rather than passed in, so it does not follow the theme's
        // text colors.
        Text(
            text = if (isHindi) "हाँ, समाप्त करें" else "Confirm End",
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
