/*
 * Draws a full-width card with 16dp rounded corners, a 1dp cardBorder outline and a cardBg fill,
 * and passes every other parameter unchanged to AddAdditionalFeeFabSurfaceContent, which draws the
 * ledger inside. The MutableState arguments go in as holders, not read values, so the inner
 * content shares the caller's expansion flag, totals and breakdown lists. Being a LazyItemScope
 * extension, it can only be called from a lazy list's item block.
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

/** Bordered card item that wraps the fee ledger content. */
@Composable
internal fun LazyItemScope.AddAdditionalFeeFabItemContent(
    cardBorder: Color,
    cardBg: Color,
    isLedgerExpanded: MutableState<Boolean>,
    textSecondary: Color,
    emeraldPodBg: Color,
    emerald: Color,
    isHindi: Boolean,
    textPrimary: Color,
    roseText: Color,
    totalDues: MutableState<Double>,
    totalPaid: MutableState<Double>,
    netOutstanding: MutableState<Double>,
    insetBorder: Color,
    insetBg: Color,
    rosePodBg: Color,
    classFeeBreakdown: MutableState<List<FeeLedgerItem>>,
    additionalFeeBreakdown: MutableState<List<FeeLedgerItem>>,
    totalDiscount: MutableState<Double>
) {
    // Surface draws its colour and border in the given shape, so the inner ledger sits inside the
    // rounded outline; cardBorder is also passed inward.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = cardBg,
        border = BorderStroke(1.dp, cardBorder),
        content = {
            AddAdditionalFeeFabSurfaceContent(
                isLedgerExpanded=isLedgerExpanded, textSecondary=textSecondary, emeraldPodBg=emeraldPodBg, emerald=emerald, isHindi=isHindi, textPrimary=textPrimary, roseText=roseText, totalDues=totalDues, totalPaid=totalPaid, netOutstanding=netOutstanding, cardBorder=cardBorder, insetBorder=insetBorder, insetBg=insetBg, rosePodBg=rosePodBg, classFeeBreakdown=classFeeBreakdown, additionalFeeBreakdown=additionalFeeBreakdown, totalDiscount=totalDiscount
            )
        }
    )
}
