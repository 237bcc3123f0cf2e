package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.runtime.MutableState

/**
 * Copies already-computed summaries into the Compose state holders and does no arithmetic, so
 * netBalance is stored as given and is never checked against the dues, paid, discount or fine
 * sums.
 */
private fun applyFeeSummaries(
    classBreakdown: List<LedgerFeeItem>,
    addBreakdown: List<LedgerFeeItem>,
    duesSum: Double,
    paidSum: Double,
    discountSum: Double,
    fineSum: Double,
    netBalance: Double,
    classFeeBreakdown: MutableState<List<LedgerFeeItem>>,
    additionalFeeBreakdown: MutableState<List<LedgerFeeItem>>,
    totalDues: MutableState<Double>,
    totalPaid: MutableState<Double>,
    totalDiscount: MutableState<Double>,
    totalFine: MutableState<Double>,
    netOutstanding: MutableState<Double>
) {
    classFeeBreakdown.value     = classBreakdown
    additionalFeeBreakdown.value = addBreakdown
    totalDues.value             = duesSum
    totalPaid.value             = paidSum
    totalDiscount.value         = discountSum
    totalFine.value             = fineSum
    netOutstanding.value        = netBalance
}
