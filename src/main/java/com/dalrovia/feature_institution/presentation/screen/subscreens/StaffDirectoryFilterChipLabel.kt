/*
 * Renders the text of one filter chip at a fixed 12 sp size and padding; only the weight and color
 * change with isSelected.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.padding

@Composable
internal fun StaffDirectoryFilterChipLabel(isSelected: Boolean, textSecondary: Color, label: String) {
    // Selected labels are bold and white; unselected ones are medium weight in the caller-supplied
    // textSecondary color.
    val weight = if (isSelected) FontWeight.Bold else FontWeight.Medium
    val color = if (isSelected) Color.White else textSecondary
    Text(
        text = label,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        color = color,
        fontSize = 12.sp,
        fontWeight = weight
    )
}
