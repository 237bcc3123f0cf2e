package com.dalrovia.core.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** A click target that shows no ripple. */
fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = null, enabled = enabled, onClick = onClick)
