/*
 * Renders the inside of the additional-fee submit button as a check icon beside bold text. Colours
 * follow form validity and theme, and the wording follows the language flag and whether an
 * assigned fee is present. The caller builds the class with these flags and the shared fee state,
 * then invokes it inside the button's row content. Because the text reads the MutableState value
 * during composition, a change to that state recomposes the label.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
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
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAdditionalFeeEntity

/** Label of the submit button; reads "update" when a fee is already assigned, else "assign". */
internal class AddAdditionalFeeButtonContent(
    private val isFormValid: Boolean,
    private val isDark: Boolean,
    private val isHindi: Boolean,
    private val existingAssignedFeeState: MutableState<LocalStudentAdditionalFeeEntity?>
) {
    /**
     * Invoked like a function so that a caller can pass in the RowScope of the enclosing button
     * content.
     */
    @Composable
    operator fun invoke(
        buttonScope: RowScope
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon and text share one tint rule: white when the form is valid, otherwise a darker
            // slate in dark theme and a lighter slate in light theme, so the disabled look follows
            // from isFormValid alone.
            Icon(
                imageVector = Lucide.Check,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = if (isFormValid) Color.White
                    else if (isDark) Color(0xFF64748B) else Color(0xFF94A3B8)
            )
            // The outer check picks update or assign depending on whether a fee entity is present,
            // and the inner check picks Hindi or English, which gives four possible labels.
            Text(
                text = if (existingAssignedFeeState.value != null)
                    if (isHindi) {
                        "अतिरिक्त फीस अपडेट करें"
                    } else {
                        "Update Additional Fee"
                    } else {
                    // No assigned fee, so this branch shows the assign wording in the chosen
                    // language.
                    if (isHindi) {
                        "अतिरिक्त फीस असाइन करें"
                    } else {
                        "Assign Additional Fee"
                    }
                },
                color = if (isFormValid) Color.White
                    else if (isDark) Color(0xFF64748B) else Color(0xFF94A3B8),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
