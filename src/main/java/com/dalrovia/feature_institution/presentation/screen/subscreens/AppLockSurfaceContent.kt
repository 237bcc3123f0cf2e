/*
 * Draws the app lock row of the security page from state holders the caller owns and shares with
 * its PIN dialog. Turning the switch off writes AppSecurityManager and the local flag at once.
 * Turning it on, or tapping Change PIN, only sets showPinDialogState, so the switch stays
 * unchecked until isLockEnabledState is set elsewhere. hasPinSetState is only read here.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.LockKeyhole
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.security.AppSecurityManager
import com.dalrovia.core.ui.components.noRippleClickable

/**
 * The app lock card: its switch and, while the lock is on, "Change PIN". Switching the lock on
 * only opens the PIN dialog; the lock is on once a new PIN has been entered twice there.
 */
@Composable
internal fun AppLockSurfaceContent(
    securityManager: AppSecurityManager,
    primaryColor: Color,
    effectiveDark: Boolean,
    isLockEnabledState: MutableState<Boolean>,
    textSecondary: Color,
    isHindi: Boolean,
    textPrimary: Color,
    hasPinSetState: MutableState<Boolean>,
    showPinDialogState: MutableState<Boolean>
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon tile is the accent color at 14% alpha in dark mode and 8% in light, so it
            // stays a faint tint on either background.
            Surface(modifier = Modifier.size(40.dp), shape = RoundedCornerShape(10.dp), color = primaryColor.copy(alpha = if (effectiveDark) 0.14f else 0.08f)) {
                Box(contentAlignment = Alignment.Center) { Icon(Lucide.LockKeyhole, contentDescription = null, tint = primaryColor, modifier = Modifier.size(20.dp)) }
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the texts all the width left after the 40dp tile, the spacer and
            // the switch, which keeps the switch at the right edge.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(if (isHindi) "पिन से ऐप लॉक करें" else "Lock the app with a PIN", color = textPrimary, fontSize = 12.5.sp, fontWeight = FontWeight.Bold)
                // The subtitle follows isLockEnabledState, so it changes in the same recomposition
                // as the switch.
                Text(
                    if (isLockEnabledState.value) (if (isHindi) "चालू: खोलने पर पिन पूछा जाएगा" else "On: the PIN is asked when the app opens")
                    else (if (isHindi) "बंद" else "Off"),
                    color = textSecondary, fontSize = 10.sp
                )
            }
            // Neither path touches hasPinSetState, so switching the lock off keeps the record of a
            // PIN. The 0.82 scale only shrinks how the switch is drawn.
            Switch(
                checked = isLockEnabledState.value,
                onCheckedChange = { on ->
                    if (on) showPinDialogState.value = true
                    else { securityManager.isAppLockEnabled = false; isLockEnabledState.value = false }
                },
                modifier = Modifier.scale(0.82f),
                colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = primaryColor, uncheckedThumbColor = Color.White, uncheckedTrackColor = if (effectiveDark) Color(0xFF2E334A) else Color(0xFFDDE5EB))
            )
        }
        // Change PIN needs both flags: with the lock on but no PIN recorded, the row is hidden.
        if (isLockEnabledState.value && hasPinSetState.value) {
            // The 66dp start inset is the 14dp row padding plus the 40dp tile plus the 12dp
            // spacer, so the divider and the Change PIN text line up with the title.
            HorizontalDivider(modifier = Modifier.padding(start = 66.dp, end = 14.dp), thickness = 0.5.dp, color = textSecondary.copy(alpha = 0.3f))
            Text(
                if (isHindi) "पिन बदलें" else "Change PIN",
                color = primaryColor, fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.fillMaxWidth().noRippleClickable { showPinDialogState.value = true }.padding(start = 66.dp, top = 12.dp, bottom = 12.dp)
            )
        }
    }
}
