package com.dalrovia.feature_profile.presentation.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.runtime.MutableState

internal fun loadOriginalBitmap(
    context: Context,
    imageUri: Uri,
    originalBitmap: MutableState<Bitmap?>
) {
    try {
        // A null stream leaves the state unchanged, an undecodable image sets it to null, and any
        // exception is printed and clears the state to null.
        context.contentResolver.openInputStream(imageUri)?.use { stream ->
            originalBitmap.value = BitmapFactory.decodeStream(stream)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        originalBitmap.value = null
    }
}
