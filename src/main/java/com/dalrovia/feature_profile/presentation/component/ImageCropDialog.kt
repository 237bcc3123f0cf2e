/*
 * Shows a full-screen dialog where the user pans and zooms a picked image behind a centered crop
 * frame, then renders the framed area to a JPEG in app storage. The image is decoded from the URI
 * on the IO dispatcher, and the fit scale, crop rectangle and zoom bounds are derived from the
 * container size that CropDialogContent reports back. Scale and offset live here as state that the
 * content updates through callbacks. On confirm, cropAndSaveBitmap redraws the source with that
 * same scale and offset into a fixed-size bitmap, and the dialog closes only when a file comes
 * back.
 */
package com.dalrovia.feature_profile.presentation.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun ImageCropDialog(
    imageUri: Uri,
    shape: CropShape = CropShape.CIRCLE_AVATAR,
    showOverlay: Boolean = false,
    onDismiss: () -> Unit,
    onCropConfirmed: (File) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    var isProcessing by remember { mutableStateOf(false) }
    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    var originalBitmap by remember { mutableStateOf<Bitmap?>(null) }

    // If the stream cannot be opened or decoding fails, the bitmap stays null and confirming does
    // nothing.
    LaunchedEffect(imageUri) {
        withContext(Dispatchers.IO) {
            try {
                originalBitmap = context.contentResolver.openInputStream(imageUri)?.use { input ->
                    BitmapFactory.decodeStream(input)
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    // Back presses are swallowed while a crop is being written.
    BackHandler(enabled = true) { if (!isProcessing) onDismiss() }

    val cw = containerSize.width.toFloat()
    val ch = containerSize.height.toFloat()

    // Centered crop area: a circle for avatars, a 16:9 frame otherwise
    val cropRect = remember(containerSize, shape) {
        // Stays Rect.Zero until the container has been measured.
        if (cw <= 0f || ch <= 0f) return@remember Rect.Zero
        val cx = cw / 2f; val cy = ch / 2f
        if (shape == CropShape.CIRCLE_AVATAR) {
            // For a 1080x1920 container this gives r = 432, so the circle is 864 px wide; the 16:9
            // branch gives 993.6 x 558.9.
            val r = minOf(cw, ch) * 0.4f
            Rect(cx - r, cy - r, cx + r, cy + r)
        } else {
            val halfW = (cw * 0.92f) / 2f
            val halfH = halfW * (9f / 16f)
            Rect(cx - halfW, cy - halfH, cx + halfW, cy + halfH)
        }
    }

    // Falls back to 1 before decoding finishes so the divisions below stay finite.
    val bmpW = originalBitmap?.width?.toFloat() ?: 1f
    val bmpH = originalBitmap?.height?.toFloat() ?: 1f

    val fitMatrixScale = remember(containerSize, originalBitmap) {
        if (cw <= 0f || ch <= 0f || bmpW <= 0f || bmpH <= 0f) return@remember 1f
        // Fits the whole image inside the container; for example, a 4000x3000 bitmap in 1080x1920
        // gives min(0.27, 0.64) = 0.27, which displays at 1080x810.
        minOf(cw / bmpW, ch / bmpH)
    }

    val finalDisplayW = bmpW * fitMatrixScale
    val finalDisplayH = bmpH * fitMatrixScale

    // Smallest zoom at which the image still covers the whole crop area
    val minScale = remember(cropRect, finalDisplayW, finalDisplayH) {
        if (cropRect.width <= 0f || finalDisplayW <= 0f || finalDisplayH <= 0f) return@remember 1f
        // Continuing that example, an 864 px circle needs max(0.8, 1.067) = 1.067, so the shorter
        // side fills the frame.
        maxOf(cropRect.width / finalDisplayW, cropRect.height / finalDisplayH)
    }
    val maxScale = minScale * 4f

    // This only raises the zoom, resetting the pan, and never lowers it when minScale shrinks.
    LaunchedEffect(minScale) {
        if (minScale > 0f && scale < minScale) {
            scale = minScale
            offset = Offset.Zero
        }
    }

    // isProcessing blocks a second launch from repeated taps; if saving returns null, processing
    // is cleared and the dialog stays open.
    val onConfirmCrop: () -> Unit = {
        if (originalBitmap != null && containerSize.width > 0 && containerSize.height > 0 && !isProcessing) {
            isProcessing = true
            scope.launch {
                val croppedFile = withContext(Dispatchers.IO) {
                    cropAndSaveBitmap(
                        context = context, bitmap = originalBitmap!!,
                        containerSize = containerSize,
                        scale = scale, offset = offset, cropShape = shape
                    )
                }
                isProcessing = false
                if (croppedFile != null) {
                    onCropConfirmed(croppedFile); onDismiss()
                }
            }
        }
    }

    // Outside taps never dismiss, and system dismiss requests are ignored while processing.
    Dialog(
        onDismissRequest = { if (!isProcessing) onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = true, dismissOnClickOutside = false,
            usePlatformDefaultWidth = false, decorFitsSystemWindows = false
        )
    ) {
        CropDialogContent(
            minScale = minScale,
            maxScale = maxScale,
            cropRect = cropRect,
            displayW = finalDisplayW,
            displayH = finalDisplayH,
            onDismiss = onDismiss,
            shape = shape,
            showOverlay = showOverlay,
            isProcessing = isProcessing,
            onConfirm = onConfirmCrop,
            scale = scale,
            onScaleChange = { scale = it },
            offset = offset,
            onOffsetChange = { offset = it },
            originalBitmap = originalBitmap,
            onContainerSizeChange = { containerSize = it },
            bitmap = originalBitmap
        )
    }
}

fun clampOffset(
    displayW: Float, displayH: Float, cropRect: Rect, currentOffset: Offset, currentScale: Float
): Offset {
    // This is half of the overhang of the scaled image past the crop area, floored at 0; with
    // 1080x810 at 1.067 against 864x864, maxX = 144 and maxY = 0.
    val maxX = maxOf(0f, (displayW * currentScale - cropRect.width) / 2f)
    val maxY = maxOf(0f, (displayH * currentScale - cropRect.height) / 2f)
    return Offset(currentOffset.x.coerceIn(-maxX, maxX), currentOffset.y.coerceIn(-maxY, maxY))
}

private fun cropAndSaveBitmap(
    context: Context, bitmap: Bitmap,
    containerSize: IntSize, scale: Float, offset: Offset, cropShape: CropShape
): File? {
    // Any exception during drawing or writing yields null instead of a file.
    return try {
        val isCircle = cropShape == CropShape.CIRCLE_AVATAR
        // Both output sizes match their crop aspect ratios, 1:1 and 16:9, so one scale factor
        // serves both axes.
        val outW = if (isCircle) 800 else 1280
        val outH = if (isCircle) 800 else 720

        val outputBitmap = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(outputBitmap)
        canvas.drawColor(android.graphics.Color.TRANSPARENT)

        val cw = containerSize.width.toFloat()
        val ch = containerSize.height.toFloat()
        val bw = bitmap.width.toFloat(); val bh = bitmap.height.toFloat()

        val fitScale = minOf(cw / bw, ch / bh)
        val cx = cw / 2f + offset.x; val cy = ch / 2f + offset.y

        // Must match the cropRect width computed in ImageCropDialog (0.4 of the shorter side times
        // 2, or 0.92 of the width), or the saved area drifts from the frame shown.
        val actualCropW = if (isCircle) minOf(cw, ch) * 0.4f * 2f else cw * 0.92f

        val totalScale = fitScale * scale
        // Converts screen pixels inside the crop frame to output pixels; for example, 800 / 864 is
        // about 0.926.
        val scaleToOut = outW / actualCropW

        // Map the on-screen crop area onto the output bitmap
        val matrix = Matrix().apply {
            postScale(totalScale * scaleToOut, totalScale * scaleToOut)
            // On screen the image is centered on the container plus the offset, and the crop
            // center maps to outW / 2, so the left edge is the scaled offset plus outW / 2 minus
            // half the scaled image width.
            val tx = (cx - cw / 2f) * scaleToOut + outW / 2f - (bw * totalScale * scaleToOut) / 2f
            val ty = (cy - ch / 2f) * scaleToOut + outH / 2f - (bh * totalScale * scaleToOut) / 2f
            postTranslate(tx, ty)
        }

        canvas.drawBitmap(bitmap, matrix, null)

        // mkdirs is a no-op when the folder already exists; 8 random UUID characters keep
        // successive crops from overwriting each other.
        val dir = File(context.filesDir, "profile_media").also { it.mkdirs() }
        val prefix = if (isCircle) "avatar" else "cover"
        val file = File(dir, "${prefix}_${UUID.randomUUID().toString().take(8)}.jpg")
        FileOutputStream(file).use { out ->
            outputBitmap.compress(Bitmap.CompressFormat.JPEG, 92, out)
        }
        // Only the output bitmap is recycled here; the source bitmap remains in use by the dialog.
        outputBitmap.recycle()
        file
    } catch (e: Exception) { e.printStackTrace(); null }
}
