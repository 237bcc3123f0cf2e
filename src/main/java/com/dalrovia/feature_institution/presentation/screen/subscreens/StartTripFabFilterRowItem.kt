/*
 * Draws a list item with two equal-width tappable cards that select which students are shown: one
 * card shows the morning boarded count, the other the total count. Both cards read and write the
 * same shared MutableState string. Tapping a card writes its key, "BOARDED_ONLY" or "ALL". Because
 * the state is read while composing, the row then recomposes, and the chosen card gets a tinted
 * fill, a coloured border and a leading dot. Labels switch between Hindi and English through
 * isHindi.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrovia.core.ui.components.noRippleClickable

/**
 * Returns a composable lambda instead of composing directly, so the result can be passed where a
 * LazyItemScope content block is expected. The colours and counts are fixed when this function is
 * called, but the filter state is read again on every recomposition.
 */
internal fun startTripFabFilterRowItem(
    emerald: Color,
    cardBg: Color,
    cardBorder: Color,
    textPrimary: Color,
    eveningStudentFilter: MutableState<String>,
    textSecondary: Color,
    isHindi: Boolean,
    morningBoardedCount: Int,
    totalCount: Int
): @Composable
(LazyItemScope.() -> Unit) {
    return {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Any other state value leaves this card unselected. For example, with "ALL" it shows
            // plain "Boarded" in textSecondary with the cardBorder outline.
            val boardedOnlySelected = eveningStudentFilter.value == "BOARDED_ONLY"
            // Both cards use weight(1f), so they split the row width evenly after the 8.dp gap.
            Surface(
                shape = RoundedCornerShape(10.dp),
                color = if (boardedOnlySelected) emerald.copy(alpha = 0.14f) else cardBg,
                border = BorderStroke(1.dp, if (boardedOnlySelected) emerald else cardBorder),
                modifier = Modifier
                    .weight(1f)
                    .noRippleClickable { eveningStudentFilter.value = "BOARDED_ONLY" }
            ) {
                Column(modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp)) {
                    Text(
                        text = if (boardedOnlySelected) "● " + (if (isHindi) "सवार छात्र" else "Boarded") else if (isHindi) "सवार छात्र" else "Boarded",
                        color = if (boardedOnlySelected) emerald else textSecondary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = morningBoardedCount.toString(),
                        color = if (boardedOnlySelected) emerald else textSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            }
            // If the state holds neither key, both cards draw unselected and no dot appears.
            val allSelected = eveningStudentFilter.value == "ALL"
            Surface(
                shape = RoundedCornerShape(10.dp),
                color = if (allSelected) textPrimary.copy(alpha = 0.10f) else cardBg,
                border = BorderStroke(1.dp, if (allSelected) textPrimary else cardBorder),
                modifier = Modifier
                    .weight(1f)
                    .noRippleClickable { eveningStudentFilter.value = "ALL" }
            ) {
                Column(modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp)) {
                    Text(
                        text = if (allSelected) "● " + (if (isHindi) "कुल छात्र" else "All on Board") else if (isHindi) "कुल छात्र" else "All on Board",
                        color = if (allSelected) textPrimary else textSecondary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // Unlike the boarded count, the total count is always drawn in textPrimary,
                    // whether or not this card is selected.
                    Text(
                        text = totalCount.toString(),
                        color = textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            }
        }
    }
}
