/*
 * Draws a 24 dp Lucide left-arrow icon whose content description is "Back". It is tinted with the
 * textColor passed in at construction.
 */
package com.dalrovia.feature_institution.presentation.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.composables.icons.lucide.ArrowLeft
import com.composables.icons.lucide.Lucide

private class GallerySubScreenBackIcon(
    private val textColor: Color,
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Lucide.ArrowLeft,
            contentDescription = "Back",
            modifier = Modifier.size(24.dp),
            tint = textColor,
        )
    }
}
