/*
 * Shows one picture full screen on a black backdrop inside a dialog. A dismiss request from the
 * dialog (back press or tapping outside) and the close button both call onDismiss. The caller must
 * stop composing this to close it.
 */
package com.dalrovia.feature_profile.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.X

/** The picture at [imageUrl] (a URL or a local file path) full screen on black, with a close button. */
@Composable
fun ProfileImageLightboxDialog(imageUrl: String?, onDismiss: () -> Unit) {
    // Without usePlatformDefaultWidth = false the dialog would be held to the platform's default
    // dialog width. With it, the black box can fill the whole screen.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
            // Fit inside a full-width box keeps the whole picture visible at its own aspect ratio,
            // centred vertically by the parent Box.
            AsyncImage(
                model = imageUrl,
                contentDescription = "Profile photo",
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxWidth()
            )
            // statusBarsPadding keeps the close button below the status bar in the top-end corner.
            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(8.dp)) {
                Icon(Lucide.X, contentDescription = "Close", tint = Color.White, modifier = Modifier.size(24.dp))
            }
        }
    }
}
