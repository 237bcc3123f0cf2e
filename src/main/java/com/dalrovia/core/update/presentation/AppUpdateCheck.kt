/*
 * Runs the version check once each time this composable enters composition. It builds the data
 * source, repository and use case inline in a LaunchedEffect keyed on Unit, and keeps the result
 * in remembered state. Nothing is drawn until a result arrives that has info and an update type
 * other than NONE. Setting the result to null hides the dialog, which returns only when the
 * composable leaves and re-enters composition.
 */
package com.dalrovia.core.update.presentation

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.DialogProperties
import com.dalrovia.core.update.data.remote.datasource.VersionRemoteDataSource
import com.dalrovia.core.update.data.repository.VersionRepositoryImpl
import com.dalrovia.core.update.domain.model.UpdateCheckResult
import com.dalrovia.core.update.domain.model.UpdateType
import com.dalrovia.core.update.domain.usecase.CheckAppVersionUseCase

/**
 * Checks the latest published version once when first shown, that is at each start of the
 * activity, and shows a dialog when it is newer: an optional update can be put off, a forced one
 * cannot be dismissed and keeps the app behind it.
 */
@Composable
fun AppUpdateCheck(isHindi: Boolean) {
    val context = LocalContext.current
    var result by remember { mutableStateOf<UpdateCheckResult?>(null) }
    LaunchedEffect(Unit) { result = CheckAppVersionUseCase(VersionRepositoryImpl(VersionRemoteDataSource()))() }

    val check = result
    val info = check?.info
    // Draws nothing while there is no result yet, no version info, or the type is NONE.
    if (check == null || info == null || check.updateType == UpdateType.NONE) return
    val forced = check.updateType == UpdateType.FORCE
    // A forced dialog ignores dismiss requests, disables back-press and outside-tap dismissal, and
    // has no Later button. Update opens updateUrl through ACTION_VIEW and leaves the dialog
    // showing.
    AlertDialog(
        onDismissRequest = { if (!forced) result = null },
        properties = DialogProperties(dismissOnBackPress = !forced, dismissOnClickOutside = !forced),
        title = {
            Text(if (forced) (if (isHindi) "अपडेट ज़रूरी है" else "Update required") else (if (isHindi) "अपडेट उपलब्ध है" else "Update available"))
        },
        text = {
            Text(
                if (forced) (if (isHindi) "VidyaSetu का उपयोग जारी रखने के लिए संस्करण ${info.versionName} पर अपडेट करें।" else "Update to version ${info.versionName} to keep using VidyaSetu.")
                else (if (isHindi) "संस्करण ${info.versionName} उपलब्ध है।" else "Version ${info.versionName} is available.")
            )
        },
        confirmButton = {
            TextButton(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.updateUrl))) }) {
                Text(if (isHindi) "अपडेट करें" else "Update")
            }
        },
        dismissButton = if (forced) null else {
            { TextButton(onClick = { result = null }) { Text(if (isHindi) "बाद में" else "Later") } }
        }
    )
}
