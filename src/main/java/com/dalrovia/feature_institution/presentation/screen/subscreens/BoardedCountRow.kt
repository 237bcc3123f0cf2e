/*
 * Draws the in-school chip label: a Lucide check icon, a 5 dp gap and one line of text with the
 * boarded count. Icon and text use emerald when isBoardedActive and textSecondary otherwise, and
 * the text is bold when active and medium weight when not.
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
import com.composables.icons.lucide.Check
import com.composables.icons.lucide.Lucide

/**
 * Chip label showing how many students are in school; highlighted when active.
 */
@Composable
fun BoardedCountRow(
    isBoardedActive: Boolean,
    emerald: Color,
    textSecondary: Color,
    isHindi: Boolean,
    morningBoardedCount: Int
) {
    Row(
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description, so the label text alone describes the chip to
        // screen readers.
        Icon(
            com.composables.icons.lucide.Lucide.Check, null, Modifier.size(13.dp),
            tint = if (isBoardedActive) emerald else textSecondary
        )
        Spacer(Modifier.width(5.dp))
        // Both languages put a ✓ character before the text, next to the check icon. A
        // morningBoardedCount of 8 gives In School (8), and a label that does not fit is cut with
        // an ellipsis on one line.
        Text(
            if (isHindi) "✓ स्कूल आए ($morningBoardedCount)" else "✓ In School ($morningBoardedCount)",
            color = if (isBoardedActive) emerald else textSecondary,
            fontSize = 11.5.sp,
            fontWeight = if (isBoardedActive) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1, overflow = TextOverflow.Ellipsis
        )
    }
}
