/*
 * Draws a fixed-height title bar for the trusted-devices page: a round outlined back control on
 * the left, the page title next to it, and a thin divider under the whole row. The caller supplies
 * the colors and the language flag. A tap on the back control only calls onNavigateBack, so the
 * caller handles navigation.
 */
package com.dalrovia.feature_auth.presentation.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.ArrowLeft
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.components.noRippleClickable

/** The trusted-devices page's title bar: a back button and the title over a hairline. */
@Composable
fun ManageTrustedDevicesHeader(isHindi: Boolean, border: Color, textPrimary: Color, onNavigateBack: () -> Unit) {
    // The column stacks the row and the divider. As a result the divider spans the full width,
    // including the horizontal padding that the row applies only to its own content.
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            // The 36 dp circle has a transparent fill and a 1 dp outline in the border color. The
            // tap goes through the noRippleClickable modifier on the Surface, not through a
            // Surface onClick.
            Surface(
                modifier = Modifier.size(36.dp).noRippleClickable { onNavigateBack() },
                shape = CircleShape,
                color = Color.Transparent,
                border = BorderStroke(1.dp, border)
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(Lucide.ArrowLeft, contentDescription = "Back", tint = textPrimary, modifier = Modifier.size(18.dp))
                }
            }
            Spacer(Modifier.width(12.dp))
            // Only the title text depends on isHindi; the back icon's content description stays in
            // English either way.
            Text(if (isHindi) "विश्वसनीय डिवाइस" else "Trusted Devices", color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        }
        HorizontalDivider(thickness = 0.5.dp, color = border)
    }
}
