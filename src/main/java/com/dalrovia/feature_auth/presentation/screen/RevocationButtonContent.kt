/*
 * Lays out the inside of the revocation button: a red shield-off icon in a tinted rounded square,
 * then a bold title and a smaller line saying that the device key is deleted and quick sign-in
 * stops. It has no click handling of its own, so the clickable container and the revoke action
 * belong to the caller.
 */
package com.dalrovia.feature_auth.presentation.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.ShieldOff

/** The red revocation button's icon and text. */
@Composable
fun RevocationButtonContent(isHindi: Boolean, isDark: Boolean) {
    // One fixed red sets the icon tint and the title color. At 12 percent alpha it also fills the
    // icon's background square.
    val red = Color(0xFFEF4444)
    Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
        Box(modifier = Modifier.size(36.dp).background(red.copy(alpha = 0.12f), RoundedCornerShape(10.dp)), contentAlignment = Alignment.Center) {
            Icon(Lucide.ShieldOff, contentDescription = null, tint = red, modifier = Modifier.size(18.dp))
        }
        Column {
            Text(if (isHindi) "इस डिवाइस से ट्रस्ट हटाएं" else "Revoke trust on this device", color = red, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold)
            // Only the subtitle depends on isDark. It switches between a lighter and a darker red
            // so that it stays readable on either background.
            Text(
                if (isHindi) "डिवाइस की कुंजी हटेगी; यहां त्वरित लॉगिन बंद हो जाएगा" else "Deletes this device's key; quick sign-in stops here",
                color = if (isDark) Color(0xFFFCA5A5) else Color(0xFFB91C1C),
                fontSize = 11.5.sp
            )
        }
    }
}
