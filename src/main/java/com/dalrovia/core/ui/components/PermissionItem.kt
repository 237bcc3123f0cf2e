/*
 * Holds resource ids for a permission's title and description, its granted flag and its icon.
 */
package com.dalrovia.core.ui.components

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector

data class PermissionItem(
    @param:StringRes val titleRes: Int,
    @param:StringRes val descRes: Int,
    val isGranted: Boolean,
    val icon: ImageVector
)
