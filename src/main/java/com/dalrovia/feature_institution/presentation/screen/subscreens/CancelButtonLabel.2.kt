/*
 * Shows the cancel button's label as a Compose Text, with Hindi or English wording chosen by
 * isHindi and the secondary text color passed in by the caller.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private class CancelButtonLabel(
    private val isHindi: Boolean,
    private val textSecondary: Color
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = if (isHindi) "रद्द करें" else "Cancel",
            color = textSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
