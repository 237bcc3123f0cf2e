/*
 * Lists four fixed auto-lock timeouts as tappable rows, with a check on the one equal to
 * selectedTimeout. A tap writes the new value both to the shared state, which moves the check, and
 * to AppSecurityManager.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Check
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.security.AppSecurityManager
import com.dalrovia.core.ui.components.noRippleClickable

/** How long the app may stay in the background before the PIN is asked again; a tap stores it. */
@Composable
internal fun AutoLockTimeoutOptions(
    isHindi: Boolean,
    securityManager: AppSecurityManager,
    cardBorder: Color,
    selectedTimeout: MutableState<Long>,
    primaryColor: Color,
    textPrimary: Color
) {
    // Timeouts are in milliseconds: 30_000 is 30 seconds, 300_000 is five minutes and 0 locks at
    // once.
    val options = listOf(
        0L to (if (isHindi) "तुरंत" else "Immediately"),
        30_000L to (if (isHindi) "30 सेकंड बाद" else "After 30 seconds"),
        60_000L to (if (isHindi) "1 मिनट बाद" else "After 1 minute"),
        300_000L to (if (isHindi) "5 मिनट बाद" else "After 5 minutes")
    )
    Column(modifier = Modifier.fillMaxWidth()) {
        // A divider goes before every row except the first, so four rows get three dividers.
        options.forEachIndexed { index, (millis, label) ->
            if (index > 0) HorizontalDivider(modifier = Modifier.padding(horizontal = 14.dp), thickness = 0.5.dp, color = cardBorder)
            // Selection is by exact value, so a stored timeout not among these four leaves no row
            // checked.
            val selected = selectedTimeout.value == millis
            // The click updates the local state and the manager together, so the check moves on
            // the same tap that stores the value.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .noRippleClickable { selectedTimeout.value = millis; securityManager.autoLockTimeout = millis }
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(label, color = textPrimary, fontSize = 12.5.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium, modifier = Modifier.weight(1f))
                if (selected) Icon(Lucide.Check, contentDescription = null, tint = primaryColor, modifier = Modifier.size(16.dp))
            }
        }
    }
}
