/*
 * Two 16dp validation status icons, each a composable lambda with an AnimatedVisibilityScope
 * receiver, so they run only as the content of an AnimatedVisibility block that shows or hides
 * them.
 */
package com.dalrovia.core.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.Check
import com.composables.icons.lucide.CircleAlert
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.colors.AppColors

internal object VidyaSetuComponentsComposables {
    internal val validIcon: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(imageVector = Lucide.Check, contentDescription = "Valid", modifier = Modifier.size(16.dp), tint = AppColors.emeraldGreen)
    }

    /**
     * Tinted from the theme's error color, whereas the valid check uses the fixed
     * AppColors.emeraldGreen whatever the theme.
     */
    internal val invalidIcon: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(imageVector = Lucide.CircleAlert, contentDescription = "Invalid", modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.error)
    }
}
