/*
 * Holds a quick action's label, icon and click callback together.
 */
package com.dalrovia.feature_institution.presentation.screen

import androidx.compose.ui.graphics.vector.ImageVector

data class QuickActionItem(
    val label: String,
    val icon: ImageVector,
    val onClick: () -> Unit,
)
