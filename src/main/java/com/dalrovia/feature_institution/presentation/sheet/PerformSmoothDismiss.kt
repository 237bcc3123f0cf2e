package com.dalrovia.feature_institution.presentation.sheet

import androidx.compose.material3.ExperimentalMaterial3Api

/**
 * Performs a smooth dismiss by hiding the sheet content via animation
 * BEFORE removing the sheet from the composition tree.
 *
 * @param sheetState The [androidx.compose.material3.SheetState] controlling the sheet's animated visibility.
 * @param onDismiss Callback to actually remove the sheet from composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
suspend fun performSmoothDismiss(
    sheetState: androidx.compose.material3.SheetState,
    onDismiss: () -> Unit,
) {
    // hide() suspends until the animation settles and may throw CancellationException; finally
    // still runs onDismiss, and the exception then reaches the caller.
    try {
        // Play the close animation first
        sheetState.hide()
    } finally {
        // Remove from composition once the animation ends, even if it was interrupted
        onDismiss()
    }
}
