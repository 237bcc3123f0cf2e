/*
 * Renders the inside of a row-based button in one of two forms: a spinner while work is running,
 * or a check icon with a label in Hindi or English. Reading isProcessing.value during composition
 * subscribes to that state, so when it is flipped elsewhere the two forms swap without new
 * arguments.
 */
package com.dalrovia.feature_profile.presentation.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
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
private fun RowScope.ApplyAndSaveButtonContent(
    isHindi: Boolean,
    isProcessing: MutableState<Boolean>
) {
    // While processing, the spinner alone replaces the icon, the gap and the label.
    if (isProcessing.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.Black,
            strokeWidth = 2.dp
        )
    } else {
        Icon(
            Lucide.Check,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(8.dp))
        // isHindi picks one of the two literal strings. The style copies the theme's titleMedium
        // and overrides only its size and weight.
        Text(
            if (isHindi) "लागू करें और सेव करें" else "Apply & Save",
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }
}
