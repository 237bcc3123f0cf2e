/*
 * Lays out one padded row with a small lock icon on the left and an explanatory paragraph on the
 * right, shown in Hindi when isHindi is true and in English otherwise. The text color comes from
 * the caller, but the icon tint is fixed through AppColors, so only the text follows the caller's
 * palette.
 */
package com.dalrovia.feature_auth.presentation.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Lock
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.colors.AppColors

/**
 * Both children align to the top, so the icon's 2 dp top padding moves it down to sit level with
 * the first line of text rather than the top edge of the row. The icon has a null content
 * description, so accessibility services skip it and read only the paragraph.
 */
@Composable
fun KeyInfoRowContent(
    isHindi: Boolean,
    textSecondary: Color
) {
    // Row — lock icon next to the info text
    Row(
        modifier = Modifier.padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Lock icon
        Icon(
            imageVector = Lucide.Lock,
            contentDescription = null,
            modifier = Modifier
                .padding(top = 2.dp)
                .size(16.dp),
            tint = AppColors.emeraldGreen
        )

        // Info text
        Text(
            text = if (isHindi) {
                "VidyaSetu AI हार्डवेयर-स्तरीय " +
                "क्रिप्टोग्राफिक की (Cryptographic Key)" +
                " का उपयोग करता है। आपका बायोमेट्रिक " +
                "डेटा या पासवर्ड कभी भी सर्वर पर नहीं " +
                "भेजा जाता है।"
            } else {
                "VidyaSetu AI uses hardware-level " +
                "cryptographic keypairs. Your biometrics " +
                "never leave this device and passwords " +
                "are never transmitted over the network " +
                "for quick login."
            },
            color = textSecondary,
            fontSize = 11.5.sp,
            lineHeight = 16.sp
        )
    }
}
