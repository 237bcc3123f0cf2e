/*
 * Provides one shared back-arrow icon lambda, kept as a val, that draws a 24dp arrow tinted with
 * the theme's onBackground color and announced as "Back" to accessibility services.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.ArrowLeft
import com.composables.icons.lucide.Lucide

internal object SettingsScreenComposables {
    internal val backIcon: @Composable () -> Unit = {
        Icon(imageVector = Lucide.ArrowLeft, contentDescription = "Back", modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.onBackground)
    }
}
