/*
 * Draws the Lucide calendar icon at 17dp, tinted by the caller, for use as a date field's trailing
 * content.
 */
package com.dalrovia.feature_profile.presentation.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.Calendar
import com.composables.icons.lucide.Lucide

@Composable
internal fun CalendarIcon(inputIconTint: Color) {
        // The content description is fixed text, so screen readers announce the same label
        // wherever this icon appears.
        Icon(
                                    imageVector = Lucide.Calendar,
                                    contentDescription = "Select Date",
                                    tint = inputIconTint,
                                    modifier = Modifier.size(17.dp),
                                )
}
