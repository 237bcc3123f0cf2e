/*
 * Draws one security-settings caption as small, bold, letter-spaced emerald text in upper case,
 * inset a little from the start edge.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.ui.colors.AppColors

/** The small emerald caption above each card of the security settings. */
@Composable
internal fun SecuritySectionHeader(title: String) {
    // Kotlin's uppercase() ignores the device locale, so the caption's casing is the same in every
    // app language.
    Text(
        text = title.uppercase(),
        color = AppColors.emeraldGreen,
        fontSize = 11.5.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.8.sp,
        modifier = Modifier.padding(start = 4.dp)
    )
}
