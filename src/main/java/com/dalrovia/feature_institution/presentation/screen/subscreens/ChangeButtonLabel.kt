/*
 * Shows the bold emerald "Change" label, in Hindi or English according to isHindi. It is typed as
 * a RowScope content lambda so it can be passed directly as a row-content slot, and the scope
 * argument is not used.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class ChangeButtonLabel(
    private val isHindi: Boolean,
    private val emerald: Color
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
                    Text(
                        text = if (isHindi) "बदलें" else "Change",
                        color = emerald,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
    }
}
