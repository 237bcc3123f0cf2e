/*
 * Draws the caption row of a GPS button: a small spinner or compass icon, then a caption in Hindi
 * or English, all tinted with the emerald color. It only reads isFetchingGps, so whatever toggles
 * that state lives elsewhere, and the row recomposes when the value changes. The row sets no click
 * handler of its own.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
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

import com.composables.icons.lucide.Compass
import com.composables.icons.lucide.Lucide

@Composable
internal fun GpsButtonRowContent(
    emerald: Color,
    isHindi: Boolean,
    isFetchingGps: MutableState<Boolean>,
) {
    Row(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Reading the state's value here subscribes this composable to it, so a single flip swaps
        // the icon and the caption together.
        if (isFetchingGps.value) {
            // While fetching, a 13dp spinner with a 2dp stroke takes the place of the 14dp
            // compass.
            CircularProgressIndicator(
                modifier = Modifier.size(13.dp),
                color = emerald,
                strokeWidth = 2.dp
            )
        } else {
            Icon(
                imageVector = Lucide.Compass,
                contentDescription = "GPS",
                modifier = Modifier.size(14.dp),
                tint = emerald
            )
        }
        // Nested ifs pick one of four captions, checking the fetching flag first and the language
        // second; for example, isFetchingGps false with isHindi true gives the Hindi idle caption.
        Text(
            text = if (isFetchingGps.value) (if (isHindi) "प्राप्त कर रहे हैं..." else "Fetching...") else (if (isHindi) "GPS स्थान लें" else "Get GPS Location"),
            color = emerald,
            fontSize = 11.5.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
