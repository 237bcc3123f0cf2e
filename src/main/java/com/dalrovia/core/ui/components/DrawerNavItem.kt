package com.dalrovia.core.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A single item shown inside the side-drawer navigation.
 */
private data class DrawerNavItem(
    val title: String,
    val icon: ImageVector,
    val route: String
)
