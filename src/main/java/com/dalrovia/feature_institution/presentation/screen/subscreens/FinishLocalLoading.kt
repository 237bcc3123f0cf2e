/*
 * Clears the local-loading flag alone and leaves every data state as it was.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.runtime.MutableState

/** Turn off the local-loading flag. */
internal suspend fun finishLocalLoading(isLocalLoadingState: MutableState<Boolean>) {
    isLocalLoadingState.value = false
}
