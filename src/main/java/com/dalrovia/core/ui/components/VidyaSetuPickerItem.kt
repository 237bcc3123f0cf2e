/*
 * Immutable value holding one picker entry's id, text, optional icon, enabled flag and typed
 * payload.
 */
package com.dalrovia.core.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

data class VidyaSetuPickerItem<T>(
    val id: String,
    val title: String,
    val subtitle: String? = null,
    val icon: ImageVector? = null,
    val isEnabled: Boolean = true,
    val disabledReason: String? = null,
    val extraData: T? = null
)
