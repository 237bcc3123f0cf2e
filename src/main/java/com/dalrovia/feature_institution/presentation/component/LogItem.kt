/*
 * Carries one log row's display data: a title and a time, each in two language forms, plus an icon
 * and a color.
 */
package com.dalrovia.feature_institution.presentation.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class LogItem(
    val title: String,
    val titleHi: String,
    val time: String,
    val timeHi: String,
    val icon: ImageVector,
    val color: Color
)
