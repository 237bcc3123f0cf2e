/*
 * Draws a centred footer with the app name, the given version name and a tagline whose language is
 * chosen by a flag, using colours chosen by a dark-theme flag. The three constructor values are
 * fixed for each instance. Calling the instance from a composable emits the footer column and then
 * a tall spacer.
 */
package com.dalrovia.feature_profile.presentation.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class VersionFooter(private val versionName: String, private val isDark: Boolean, private val isHindi: Boolean) {

    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // For a versionName of 2.1.0 this line ends in v2.1.0. The dark theme uses the darker
            // of the two greys.
            Text(
                "VidyaSetu AI  •  v$versionName",
                style = MaterialTheme.typography.bodySmall.copy(
                    color = if (isDark) Color(0xFF64748B) else Color(0xFF94A3B8),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                ),
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(4.dp))
            // The Hindi tagline is shown when isHindi is true and the English one otherwise. Both
            // end in the same escape sequence.
            Text(
                if (isHindi) "आत्मनिर्भर भारत के लिए प्यार से निर्मित \u2764\uFE0F" else "Engineered with \u2764\uFE0F for Digital India",
                style = MaterialTheme.typography.labelSmall.copy(
                    color = if (isDark) Color(0xFF475569) else Color(0xFFCBD5E1),
                    fontSize = 11.sp
                ),
                textAlign = TextAlign.Center
            )
        }

        // This 104 dp spacer sits outside the Column, so it goes into whatever layout calls invoke
        // and adds space below the footer.
        Spacer(Modifier.height(104.dp))
    }
}
