/*
 * Draws one label and value pair as a full-width row split into two equal halves, the muted label
 * on the left and the bold value flush right.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One "label: value" line of a details card: the label on the left, the value on the right. */
@Composable
internal fun DetailItemRow(label: String, value: String, textPrimary: Color, textSecondary: Color) {
    // The 12 dp gap keeps the label and value apart even when both halves are full.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Both texts take weight 1f, so each gets half the row; a long label or value wraps inside
        // its own half instead of crowding the other.
        Text(label, color = textSecondary, fontSize = 12.sp, modifier = Modifier.weight(1f))
        Text(value, color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.End, modifier = Modifier.weight(1f))
    }
}
