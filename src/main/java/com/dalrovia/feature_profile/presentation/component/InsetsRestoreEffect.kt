/*
 * Cleanup result for a Compose DisposableEffect that writes two light-appearance flags back to a
 * window insets controller when the effect is disposed.
 */
package com.dalrovia.feature_profile.presentation.component

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Both flags must be read from the controller before the effect alters them, since dispose writes
 * back exactly these values.
 */
class InsetsRestoreEffect(
    private val insetsController: WindowInsetsControllerCompat,
    private val originalLightStatus: Boolean,
    private val originalLightNav: Boolean
) : DisposableEffectResult {
    override fun dispose() {
        // Restore the original status and navigation bar appearance.
        insetsController.isAppearanceLightStatusBars = originalLightStatus
        insetsController.isAppearanceLightNavigationBars = originalLightNav
    }
}
