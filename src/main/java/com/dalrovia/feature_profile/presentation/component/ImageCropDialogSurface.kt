/*
 * Wraps the crop dialog content in a full-screen black surface and forwards every parameter
 * unchanged to ImageCropDialogContent. It passes the MutableState holders themselves rather than
 * their values, so any writes made through scale, offset, originalBitmap, containerSize or
 * isProcessing land in the caller's state.
 */
package com.dalrovia.feature_profile.presentation.component

import android.graphics.Bitmap
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize

@Composable
private fun ImageCropDialogSurface(
    minScale: Float,
    maxScale: Float,
    cropRect: Rect,
    fittedW: Float,
    fittedH: Float,
    onDismiss: () -> Unit,
    cropShape: CropShape,
    isHindi: Boolean,
    isProcessing: MutableState<Boolean>,
    onConfirmCrop: () -> Unit,
    scale: MutableFloatState,
    offset: MutableState<Offset>,
    originalBitmap: MutableState<Bitmap?>,
    containerSize: MutableState<IntSize>,
    bmp: Bitmap
) {
    // Filling the whole size with black gives an opaque backdrop wherever the image does not cover
    // the container.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.Black
    ) {
        // Both bmp and originalBitmap are forwarded: bmp is a non-null bitmap, while
        // originalBitmap is a state that may hold null.
        ImageCropDialogContent(
            minScale = minScale,
            maxScale = maxScale,
            cropRect = cropRect,
            fittedW = fittedW,
            fittedH = fittedH,
            onDismiss = onDismiss,
            cropShape = cropShape,
            isHindi = isHindi,
            isProcessing = isProcessing,
            onConfirmCrop = onConfirmCrop,
            scale = scale,
            offset = offset,
            originalBitmap = originalBitmap,
            containerSize = containerSize,
            bmp = bmp
        )
    }
}
