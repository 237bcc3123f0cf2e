/*
 * Draws the inner content of the save attendance button inside a RowScope. While state.isLoading
 * holds, only a small white spinner is shown; otherwise a check icon and a label sit side by side.
 * canSave and isDark pick one colour shared by icon and label, so a change to one colour
 * expression must be repeated in the other.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.Check
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState

/** Save button content: a spinner while loading, otherwise a check icon with the label. */
internal class TakeAttendanceFabButtonContent(
    private val state: InstitutionUiState,
    private val canSave: Boolean,
    private val isDark: Boolean,
    private val isHindi: Boolean,
) {
    @Composable
    operator fun RowScope.invoke() {
        // Loading is checked first, so the spinner replaces the content even when canSave is
        // false.
        if (state.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            // Spaces icon and label 8dp apart, vertically centred.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // No content description is set; the Text beside the icon carries the label.
                Icon(
                    imageVector = Lucide.Check,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = if (canSave) Color.White else if (isDark) AppColors.darkTextSecondary.copy(alpha = 0.5f) else Color(0xFF94A3B8),
                )
                // isHindi picks the Hindi label. Colour: canSave gives white; otherwise dark mode
                // uses darkTextSecondary at half alpha and light mode a fixed colour.
                Text(
                    text = if (isHindi) "उपस्थिति सुरक्षित करें" else "Save Attendance",
                    color = if (canSave) Color.White else if (isDark) AppColors.darkTextSecondary.copy(alpha = 0.5f) else Color(0xFF94A3B8),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
