/*
 * Shows a Material 3 dialog that asks how to log out and passes each choice back through one of
 * the three callbacks. The dialog keeps no state of its own and stays on screen while it is
 * composed, so the caller must stop showing it after any callback fires. The filled confirm button
 * calls onLogoutKeepTrusted. The dismiss slot stacks an outlined button that calls
 * onLogoutRemoveTrusted above a plain Cancel button that calls onDismiss.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalrovia.R
import com.dalrovia.core.ui.colors.AppColors

/**
 * All text comes from string resources, so the wording follows the device locale. The callbacks
 * only report which action the user chose.
 */
@Composable
fun LogoutConfirmationDialog(
    onLogoutKeepTrusted: () -> Unit,
    onLogoutRemoveTrusted: () -> Unit,
    onDismiss: () -> Unit
) {
    // A back press or a tap outside the dialog calls onDismiss, the same callback as Cancel, so
    // the caller cannot tell these exits apart.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                text = stringResource(R.string.logout_dialog_title),
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onSurface
            )
        },
        text = {
            Text(
                text = stringResource(R.string.logout_dialog_desc),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        },
        confirmButton = {
            Button(
                onClick = onLogoutKeepTrusted,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColors.EmeraldGreen
                )
            ) {
                Text(
                    text = stringResource(R.string.logout_keep_trusted),
                    style = MaterialTheme.typography.labelLarge
                )
            }
        },
        dismissButton = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.Start
            ) {
                // Both buttons fill the width, so the two logout choices line up at the same width
                // as the confirm button.
                OutlinedButton(
                    onClick = onLogoutRemoveTrusted,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    Text(
                        text = stringResource(R.string.logout_remove_trusted),
                        style = MaterialTheme.typography.labelLarge
                    )
                }
                // This 4.dp gap keeps Cancel visually apart from the logout action above it.
                Spacer(modifier = Modifier.height(4.dp))
                // Cancel uses the muted onSurfaceVariant text colour, so it reads as less
                // prominent than the two logout actions.
                TextButton(
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = stringResource(R.string.hint_cancel),
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        },
        shape = RoundedCornerShape(20.dp),
        containerColor = MaterialTheme.colorScheme.surface
    )
}
