/*
 * Renders the interactive crop editor: the picture is drawn at a fitted pixel size, then scaled
 * and translated in a graphics layer by the current zoom and pan. Above it sits a dimmed layer
 * with the frame cut out, and below it a row of Cancel and Save buttons. Pinch and drag gestures
 * do not change the picture directly. They report a new scale and a clamped offset through
 * callbacks, and the caller's state then feeds those values back in. The second composable adapts
 * this body to callers that keep zoom, pan, processing flag, bitmap and container size in Compose
 * state holders, writing each callback straight into its holder.
 */
package com.dalrovia.feature_profile.presentation.component

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * The crop dialog's body: the picture at [displayW] x [displayH] px, zoomed by [scale] and moved by
 * [offset] (pinch and drag, kept within [minScale]..[maxScale] and so that the picture covers
 * [cropRect]), the area outside the frame dimmed, a rule-of-thirds grid when [showOverlay], and
 * Cancel / Save. [onContainerSizeChange] reports the picture area's size, which the frame and the
 * crop are computed from.
 */
@Composable
internal fun CropDialogContent(
    minScale: Float,
    maxScale: Float,
    cropRect: Rect,
    displayW: Float,
    displayH: Float,
    onDismiss: () -> Unit,
    shape: CropShape,
    showOverlay: Boolean,
    isProcessing: Boolean,
    onConfirm: () -> Unit,
    scale: Float,
    onScaleChange: (Float) -> Unit,
    offset: Offset,
    onOffsetChange: (Offset) -> Unit,
    originalBitmap: Bitmap?,
    onContainerSizeChange: (IntSize) -> Unit,
    bitmap: Bitmap?
) {
    // The gesture handler outlives recompositions: it reads the latest values through these.
    val currentScale = rememberUpdatedState(scale)
    val currentOffset = rememberUpdatedState(offset)
    // The three layout values are packed into one state, so a gesture reads width, height and
    // frame together from the same composition.
    val bounds = rememberUpdatedState(Triple(displayW, displayH, cropRect))
    val density = LocalDensity.current
    Column(Modifier.fillMaxSize().background(Color.Black)) {
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .onSizeChanged(onContainerSizeChange)
                .pointerInput(minScale, maxScale) {
                    // The detector restarts only when the scale limits change; every other input
                    // comes through the updated states above, so a running gesture is not
                    // cancelled by recomposition.
                    detectTransformGestures { _, pan, zoom, _ ->
                        val newScale = (currentScale.value * zoom).coerceIn(minScale, maxScale)
                        // The zoom factor multiplies the latest scale, not the one captured when
                        // the gesture began. For example, a scale of 2 pinched by 1.5 gives 3,
                        // which is then cut down to maxScale if that is lower.
                        val (w, h, rect) = bounds.value
                        onScaleChange(newScale)
                        // The new scale is reported before the offset, and the offset is clamped
                        // against that new scale. This is because pan bounds depend on how large
                        // the picture now is: the pan is added to the latest offset, then passed
                        // with the fitted size and frame to clampOffset.
                        onOffsetChange(clampOffset(w, h, rect, currentOffset.value + pan, newScale))
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // A cropped or prepared bitmap wins over the original; the original is only a fallback
            // while no other bitmap exists.
            val shown = bitmap ?: originalBitmap
            // A zero fitted width means the container has not been measured yet, so a spinner is
            // shown instead of a zero-sized image.
            if (shown != null && displayW > 0f) {
                // FillBounds stretches the bitmap to exactly the fitted pixel size, converted to
                // dp with the current density. The crop math can therefore treat displayW and
                // displayH as the picture's on-screen size at scale 1.
                Image(
                    bitmap = shown.asImageBitmap(),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier
                        .size(with(density) { displayW.toDp() }, with(density) { displayH.toDp() })
                        .graphicsLayer {
                            // The graphics layer transforms around its default centre origin, so
                            // zoom grows the picture evenly about the middle of the container
                            // before the pan moves it.
                            scaleX = scale
                            scaleY = scale
                            translationX = offset.x
                            translationY = offset.y
                        }
                )
            } else {
                CircularProgressIndicator(color = Color.White)
            }
            // Offscreen compositing gives the overlay its own buffer, so BlendMode.Clear erases
            // only the dim fill inside the frame and the picture shows through. Without it, the
            // clear would also wipe what lies beneath.
            Canvas(Modifier.fillMaxSize().graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }) {
                drawRect(Color.Black.copy(alpha = 0.6f))
                if (shape == CropShape.CIRCLE_AVATAR) {
                    // The circle's radius is half the frame's width, centred on the frame.
                    drawCircle(Color.Transparent, cropRect.width / 2f, cropRect.center, blendMode = BlendMode.Clear)
                    drawCircle(Color.White, cropRect.width / 2f, cropRect.center, style = Stroke(2.dp.toPx()))
                } else {
                    // The cover frame is cut out as the full frame rectangle, then outlined 2 dp
                    // wide.
                    drawRect(Color.Transparent, cropRect.topLeft, cropRect.size, blendMode = BlendMode.Clear)
                    drawRect(Color.White, cropRect.topLeft, cropRect.size, style = Stroke(2.dp.toPx()))
                }
                if (showOverlay) {
                    // Two lines in each direction split the frame into thirds. For a frame with
                    // left 30 and width 300, the vertical lines fall at x = 130 and x = 230.
                    for (i in 1..2) {
                        val x = cropRect.left + cropRect.width * i / 3f
                        val y = cropRect.top + cropRect.height * i / 3f
                        drawLine(Color.White.copy(alpha = 0.5f), Offset(x, cropRect.top), Offset(x, cropRect.bottom))
                        drawLine(Color.White.copy(alpha = 0.5f), Offset(cropRect.left, y), Offset(cropRect.right, y))
                    }
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Both buttons lock while a crop is being processed, so it cannot be cancelled or
            // confirmed twice.
            OutlinedButton(onClick = onDismiss, enabled = !isProcessing, modifier = Modifier.weight(1f), shape = RoundedCornerShape(12.dp)) {
                Text("Cancel", color = Color.White)
            }
            // Save also stays disabled until the original bitmap has loaded, since there is
            // nothing to crop before then.
            Button(
                onClick = onConfirm,
                enabled = !isProcessing && originalBitmap != null,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF10B981))
            ) {
                // While processing, a small spinner replaces the button label instead of disabling
                // it silently.
                if (isProcessing) CircularProgressIndicator(Modifier.size(18.dp), Color.White, strokeWidth = 2.dp)
                else Text(if (shape == CropShape.CIRCLE_AVATAR) "Save photo" else "Save cover", color = Color.White)
            }
        }
    }
}

/** The same body driven by state holders, as [ImageCropDialogSurface] holds them. */
@Composable
internal fun ImageCropDialogContent(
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
    // The holders are unwrapped for reading, and each callback writes back into its holder, which
    // triggers the recomposition that feeds the new values in. The thirds grid is always off here.
    CropDialogContent(
        minScale = minScale, maxScale = maxScale, cropRect = cropRect, displayW = fittedW, displayH = fittedH,
        onDismiss = onDismiss, shape = cropShape, showOverlay = false, isProcessing = isProcessing.value,
        onConfirm = onConfirmCrop, scale = scale.floatValue, onScaleChange = { scale.floatValue = it },
        offset = offset.value, onOffsetChange = { offset.value = it }, originalBitmap = originalBitmap.value,
        onContainerSizeChange = { containerSize.value = it }, bitmap = bmp
    )
}
