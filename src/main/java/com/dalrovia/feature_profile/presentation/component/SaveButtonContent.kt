/*
 * Renders a compact save-button body inside a row. While isProcessing is true it shows a small
 * white spinner; otherwise it shows a check icon, a 4.dp gap and a Save label chosen by language.
 * Reading the state during composition makes this content recompose when the state changes.
 */
package com.dalrovia.feature_profile.presentation.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Check
import com.composables.icons.lucide.Lucide

@Composable
private fun RowScope.SaveButtonContent(
    isHindi: Boolean,
    isProcessing: MutableState<Boolean>
) {
    // Compared with the apply-and-save content, the spinner, icon and gap are all smaller, and the
    // spinner is white rather than black.
    if (isProcessing.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        Icon(
            Lucide.Check,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(4.dp))
        // Font size and weight are set directly on Text rather than through a theme style, so the
        // label stays 13.5.sp bold whatever the typography defines.
        Text(
            if (isHindi) {
                "सहेजें"
            } else {
                "Save"
            },
            fontSize = 13.5.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
