/*
 * Builds the body of a sync card: a centered message with the total unsynced count, and a
 * full-width button that sends a SyncAllPending event for the given user to the view model. The
 * state's isSyncingLogs flag controls whether the button is enabled and what it shows. While a
 * sync runs, the cloud icon and "Sync Now" label give way to a small spinner and "Syncing...". All
 * text switches between Hindi and English on isHindi.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.CloudLightning
import com.composables.icons.lucide.Lucide
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

// Card body: pending count summary and a button that syncs all pending items.
@Composable
internal fun ColumnScope.SyncCardContent(
    isHindi: Boolean,
    state: InstitutionUiState,
    viewModel: InstitutionViewModel,
    userId: String
) {
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The count is inserted as it is, so zero still produces a full sentence, such as "You
        // have 0 pending items to sync."
        val text = if (isHindi) {
            "आपके पास ${state.totalUnsyncedCount} पेंडिंग सिंक आइटम हैं।"
        } else {
            "You have ${state.totalUnsyncedCount} pending items to sync."
        }
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(12.dp))
        // The button is disabled while isSyncingLogs is true, so it cannot send another
        // SyncAllPending event until the flag turns false again.
        val enabled = !state.isSyncingLogs
        // A click only dispatches the event with userId. This composable does no syncing itself
        // and only reacts to the state it receives.
        Button(
            onClick = { viewModel.onEvent(InstitutionEvent.SyncAllPending(userId)) },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            enabled = enabled,
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            )
        ) {
            if (state.isSyncingLogs) {
                // The spinner is drawn in onPrimary so it stays visible on the primary container
                // color. At 24 dp with a 2 dp stroke, it fits inside the 48 dp button height.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    strokeWidth = 2.dp
                )
                Spacer(Modifier.width(10.dp))
                Text(text = if (isHindi) "सिंकिंग हो रही है..." else "Syncing...")
            } else {
                Icon(
                    imageVector = Lucide.CloudLightning,
                    contentDescription = null
                )
                Spacer(Modifier.width(10.dp))
                Text(text = if (isHindi) "अभी सिंक करें (Sync Now)" else "Sync Now")
            }
        }
    }
}
