/*
 * Renders a full-width "Cryptographic Security" block: a section header, then a rounded, bordered
 * card of three labelled spec rows separated by thin inset dividers. The caller supplies every
 * color and the device ID, and isHindi picks Hindi or English text for the header and labels. The
 * keystore and algorithm values are fixed strings that are not read from the device; only the
 * device ID comes from the caller.
 */
package com.dalrovia.feature_auth.presentation.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.composables.icons.lucide.Cpu
import com.composables.icons.lucide.Fingerprint
import com.composables.icons.lucide.Key
import com.composables.icons.lucide.Lucide

@Composable
fun CryptographicSecuritySection(
    isHindi: Boolean,
    cardBorder: Color,
    cardBg: Color,
    textPrimary: Color,
    textSecondary: Color,
    deviceId: String
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Header text follows the same isHindi switch as the row labels, so one flag localizes the
        // whole section.
        DeviceSectionHeader(
            if (isHindi) "क्रिप्टोग्राफिक हार्डवेयर सुरक्षा (Security Architecture)" else "Cryptographic Security"
        )
        Spacer(Modifier.height(8.dp))
        // The card's fill and 1dp outline use cardBg and cardBorder, keeping the outline in step
        // with the dividers drawn inside it.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                DeviceSpecRow(
                    icon = Lucide.Cpu,
                    label = if (isHindi) "हार्डवेयर कीस्टोर (TEE)" else "Keystore Architecture",
                    value = "Android StrongBox / TEE",
                    labelColor = textPrimary,
                    valueColor = textSecondary
                )
                // Each divider starts 64dp from the left edge and stops 16dp short of the right.
                // It uses the card border color at 70% alpha, so it looks fainter than the
                // outline.
                Divider(
                    modifier = Modifier.padding(start = 64.dp, end = 16.dp),
                    thickness = 0.5.dp,
                    color = cardBorder.copy(alpha = 0.7f)
                )
                DeviceSpecRow(
                    icon = Lucide.Key,
                    label = if (isHindi) "एन्क्रिप्शन एल्गोरिथम" else "Key Algorithm",
                    value = "RSA 2048-bit Asymmetric",
                    labelColor = textPrimary,
                    valueColor = textSecondary
                )
                Divider(
                    modifier = Modifier.padding(start = 64.dp, end = 16.dp),
                    thickness = 0.5.dp,
                    color = cardBorder.copy(alpha = 0.7f)
                )
                // For example, a 20-character ID shows as 8 characters, "...", then 4 characters,
                // which is 15 in all. An ID of 14 characters or fewer is shown whole, and an empty
                // ID gives an empty value.
                DeviceSpecRow(
                    icon = Lucide.Fingerprint,
                    label = if (isHindi) "डिवाइस आईडी (Hardware Fingerprint)" else "Hardware Device ID",
                    // Long IDs are shortened to their first 8 and last 4 characters
                    value = if (deviceId.length > 14) "${deviceId.take(8)}...${deviceId.takeLast(4)}" else deviceId,
                    labelColor = textPrimary,
                    valueColor = textSecondary
                )
            }
        }
    }
}
