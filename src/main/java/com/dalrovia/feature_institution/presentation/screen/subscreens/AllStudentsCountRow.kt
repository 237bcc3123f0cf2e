/*
 * Draws one chip label: a Lucide users icon, a 5 dp gap and a single line of text giving the total
 * count in Hindi or English, with icon tint, text color and font weight all keyed to isAllActive.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Users

/**
 * Chip label showing the total student count; highlighted when active.
 */
@Composable
fun AllStudentsCountRow(
    isAllActive: Boolean,
    textPrimary: Color,
    textSecondary: Color,
    isHindi: Boolean,
    totalCount: Int
) {
    // The 6 dp by 8 dp padding sets the chip's inner spacing, and both arrangements center the
    // icon and text in the chip.
    Row(
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No content description is given, so screen readers rely on the text. The tint uses the
        // same active check as the text, so both switch together.
        Icon(
            com.composables.icons.lucide.Lucide.Users, null, Modifier.size(13.dp),
            tint = if (isAllActive) textPrimary else textSecondary
        )
        Spacer(Modifier.width(5.dp))
        // The count is inserted as given, so totalCount 12 reads All Students (12) and 0 reads All
        // Students (0). A long label is cut with an ellipsis rather than wrapping to a second
        // line.
        Text(
            if (isHindi) "सभी छात्र ($totalCount)" else "All Students ($totalCount)",
            color = if (isAllActive) textPrimary else textSecondary,
            fontSize = 11.5.sp,
            fontWeight = if (isAllActive) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1, overflow = TextOverflow.Ellipsis
        )
    }
}
