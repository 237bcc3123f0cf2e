/*
 * Draws a 24 dp left-arrow icon with the caller's tint and "Back" as its accessibility
 * description.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.ArrowLeft
import com.composables.icons.lucide.Lucide

@Composable
internal fun BackIconContent(textColor: Color) {
    // The size is fixed here, so callers can change only the tint and not the icon's dimensions.
    Icon(
        imageVector = Lucide.ArrowLeft,
        contentDescription = "Back",
        modifier = Modifier.size(24.dp),
        tint = textColor
    )
}
