/*
 * Draws a sub-screen header row: a circular back button followed by a bold title and an optional
 * smaller subtitle. The caller supplies every colour, so the row follows whatever theme the caller
 * chose.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.ArrowLeft
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.components.noRippleClickable

/** The 56 dp header of a sub-screen: a round back button, the title and an optional subtitle. */
@Composable
internal fun SubScreenTopBar(
    title: String,
    subtitle: String?,
    cardBg: Color,
    cardBorder: Color,
    textPrimary: Color,
    textSecondary: Color,
    onBack: () -> Unit
) {
    // The row has a fixed 56 dp height, so the title and subtitle are each held to a single line
    // to fit.
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 36 dp circle with the card fill and border. A tap anywhere on it calls onBack.
        Surface(
            modifier = Modifier.size(36.dp).noRippleClickable { onBack() },
            shape = CircleShape,
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            Box(contentAlignment = Alignment.Center) {
                // The accessibility label is always the English word "Back", whatever the screen
                // language.
                Icon(Lucide.ArrowLeft, contentDescription = "Back", modifier = Modifier.size(18.dp), tint = textPrimary)
            }
        }
        // weight(1f) gives the text column the remaining width, so a long title ends in an
        // ellipsis instead of pushing the row wider.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Without a subtitle the title sits alone. A long subtitle is cut at one line with no
            // ellipsis.
            if (subtitle != null) Text(subtitle, color = textSecondary, fontSize = 11.sp, maxLines = 1)
        }
    }
}
