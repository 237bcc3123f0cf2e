/*
 * DisposableEffect result whose dispose does nothing, for effects with nothing to undo.
 */
package com.dalrovia.feature_profile.presentation.component

import androidx.compose.runtime.DisposableEffectResult

class NoopDisposableEffect : DisposableEffectResult {
    override fun dispose() {}
}
