/*
 * Provides a single-line search box built from BasicTextField with its own decoration: a search
 * icon, then the hint and the typed text sharing one slot. The field holds no state of its own; it
 * shows value and reports each edit through onValueChange, so the caller must store the new text
 * and pass it back or typing shows no effect.
 */
package com.dalrovia.feature_institution.presentation.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Search
import com.dalrovia.core.ui.components.LocalVidyaSetuThemeColors

/**
 * A one-line search box in the current theme's colours: a search icon, the typed text, and [hint]
 * while [value] is empty. Filtering is the caller's, from the value [onValueChange] reports.
 */
@Composable
fun InstitutionSearchField(value: String, onValueChange: (String) -> Unit, hint: String) {
    // Colours come from the theme's composition local, so the field follows whichever palette the
    // surrounding screen provides.
    val colors = LocalVidyaSetuThemeColors.current
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        color = colors.darkCardSurface,
        border = BorderStroke(1.dp, colors.darkDivider)
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            singleLine = true,
            textStyle = TextStyle(color = colors.darkTextPrimary, fontSize = 13.sp),
            cursorBrush = SolidColor(colors.darkTextPrimary),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
            decorationBox = { innerTextField ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Lucide.Search, contentDescription = null, tint = colors.darkTextSecondary, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(8.dp))
                    // The Box stacks hint and text in the same space, and weight(1f) gives them
                    // the width left after the icon and spacer.
                    Box(modifier = Modifier.weight(1f)) {
                        // The hint hides as soon as value holds any character, a single space
                        // included.
                        if (value.isEmpty()) Text(hint, color = colors.darkTextSecondary, fontSize = 13.sp)
                        innerTextField()
                    }
                }
            }
        )
    }
}
