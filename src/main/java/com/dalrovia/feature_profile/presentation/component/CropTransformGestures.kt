/*
 * Turns pinch and drag gestures into updates of a shared scale and offset for an image crop view,
 * keeping the image positioned against cropRect through clampOffset.
 */
package com.dalrovia.feature_profile.presentation.component

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.ranges.coerceIn

private suspend fun PointerInputScope.detectCropTransformGestures(
    minScale: Float,
    maxScale: Float,
    scale: MutableFloatState,
    offset: MutableState<Offset>,
    fittedW: Float,
    fittedH: Float,
    cropRect: Rect
) {
    // Rotation and centroid are ignored. For example, scale 1.5 and zoom 2 give 3, which is
    // coerced to 2 if maxScale is 2.
    detectTransformGestures { _, pan, zoom, _ ->
        val newScale = (scale.floatValue * zoom).coerceIn(minScale, maxScale)
        // The scale is stored before the offset is clamped, so clampOffset works with the zoom
        // from this same event.
        scale.floatValue = newScale
        offset.value = clampOffset(
            displayW = fittedW,
            displayH = fittedH,
            cropRect = cropRect,
            currentOffset = Offset(
                x = offset.value.x + pan.x,
                y = offset.value.y + pan.y
            ),
            currentScale = newScale
        )
    }
}
