/*
 * Draws a bold, padded "View All Students" text label, in Hindi when isHindi is true, tinted with
 * the emerald colour.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Private, so only this file can create and invoke it. The label text and colour are fixed for the
 * lifetime of each instance.
 */
private class ViewAllStudentsLabel(
    private val isHindi: Boolean,
    private val emerald: Color
) {
    @Composable
    operator fun invoke() {
        Text(
            text = if (isHindi) "सभी छात्र देखें" else "View All Students",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            color = emerald,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
