/*
 * Wraps the fee details for one lazy list item in a rounded, bordered card. The class stores theme
 * colours, the language flag and two shared states. On invocation it forwards all of them except
 * the card's own border and background colours to AddAdditionalFeeCardContent. That content
 * therefore receives the same MutableState objects for the fee amount and the assigned fee that
 * the rest of the screen holds.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalrovia.feature_institution.data.local.entity.LocalStudentAdditionalFeeEntity

/** Bordered card, shown as a list item, that holds the fee details content. */
internal class AddAdditionalFeeItemContent(
    private val cardBorder: Color,
    private val cardBg: Color,
    private val isHindi: Boolean,
    private val textPrimary: Color,
    private val insetBg: Color,
    private val insetBorder: Color,
    private val amberText: Color,
    private val amberPodBg: Color,
    private val emerald: Color,
    private val textSecondary: Color,
    private val feeAmountState: MutableState<String>,
    private val existingAssignedFeeState: MutableState<LocalStudentAdditionalFeeEntity?>
) {
    /**
     * Called with the LazyItemScope of the list item that hosts the card; the card stretches to
     * the item's full width.
     */
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) {
        // cardBg and cardBorder style only this Surface with a 16dp corner and 1dp border, while
        // the inset, amber, emerald and text colours pass through unchanged to the card content.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder),
            content = {
                AddAdditionalFeeCardContent(
                    isHindi = isHindi,
                    textPrimary = textPrimary,
                    insetBg = insetBg,
                    insetBorder = insetBorder,
                    amberText = amberText,
                    amberPodBg = amberPodBg,
                    emerald = emerald,
                    textSecondary = textSecondary,
                    feeAmountState = feeAmountState,
                    existingAssignedFeeState = existingAssignedFeeState
                )
            }
        )
    }
}
