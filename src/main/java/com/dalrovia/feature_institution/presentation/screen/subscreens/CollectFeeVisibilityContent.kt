/*
 * Renders the expanded body of a fee collection form as composable content for an animated
 * visibility transition. The class holds colours, a language flag and shared MutableState holders
 * supplied by its caller. Its invoke reads those states during composition, so any change to the
 * item lists or the totals recomposes the block. The layout runs top-down: a divider, the optional
 * class and supplemental fee lists built from FeeItemRow, a dues and paid box built from
 * DuesAndPaidSummary, and a net balance box built from NetBalanceSummary. The totals are only
 * displayed here, and nothing in this code writes to the states.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Visibility content for the fee collection form: the fee ledger rows followed by the
 * dues/paid summary and the net pending balance.
 */
internal class CollectFeeVisibilityContent(
    private val cardBorder: Color,
    private val isHindi: Boolean,
    private val textSecondary: Color,
    private val insetBorder: Color,
    private val insetBg: Color,
    private val rosePodBg: Color,
    private val emeraldPodBg: Color,
    private val roseText: Color,
    private val emerald: Color,
    private val classFeeItems: MutableState<List<FeeLedgerItem>>,
    private val textPrimary: Color,
    private val additionalFeeItems: MutableState<List<FeeLedgerItem>>,
    private val totalDuesSum: MutableState<Double>,
    private val totalPaidSum: MutableState<Double>,
    private val totalDiscountSum: MutableState<Double>,
    private val netOutstandingBalance: MutableState<Double>,
) : @androidx.compose.runtime.Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * Implementing the composable function type lets an instance be passed wherever
     * AnimatedVisibilityScope content is expected. Reading each state's value in here subscribes
     * this block to that state.
     */
    @androidx.compose.runtime.Composable
    override fun invoke(
        visibilityScope: AnimatedVisibilityScope,
    ) {
        // The 10dp spacing applies between every child, including headers, individual rows,
        // spacers and both summary boxes. The top padding separates the block from the content
        // above it.
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The divider is drawn at 70% of the card border's opacity, so it reads lighter than
            // the card edge.
            Divider(thickness = 0.5.dp, color = cardBorder.copy(alpha = 0.7f))

            // For an empty list, both the header and the rows are skipped, so no section appears
            // with a title but no rows.
            if (classFeeItems.value.isNotEmpty()) {
                Text(
                    text = if (isHindi) "STANDARD CLASS FEES (अनिवार्य कक्षा शुल्क)" else "STANDARD CLASS FEES",
                    color = textSecondary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
                // Each item gets its own row in list order, so duplicate entries show as separate
                // rows.
                classFeeItems.value.forEach { item ->
                    FeeItemRow(item = item, isHindi = isHindi, textPrimary = textPrimary, emerald = emerald, emeraldPodBg = emeraldPodBg)
                }
            }

            if (additionalFeeItems.value.isNotEmpty()) {
                // The spacer adds 2dp on top of the column spacing on each side. This puts the
                // supplemental header 22dp (10 + 2 + 10) below the previous child.
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = if (isHindi) "SUPPLEMENTAL FEES (अतिरिक्त शुल्क)" else "SUPPLEMENTAL FEES",
                    color = textSecondary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
                // This uses the same row composable as the class fees, so the two lists differ
                // only in their headers.
                additionalFeeItems.value.forEach { item ->
                    FeeItemRow(item = item, isHindi = isHindi, textPrimary = textPrimary, emerald = emerald, emeraldPodBg = emeraldPodBg)
                }
            }

            // DUES & PAID SUMMARY BOX
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = insetBg,
                border = BorderStroke(1.dp, insetBorder)
            ) {
                // The State holders are passed rather than their values, so the values are read
                // inside DuesAndPaidSummary.
                DuesAndPaidSummary(
                    isHindi = isHindi,
                    textSecondary = textSecondary,
                    textPrimary = textPrimary,
                    totalDuesSum = totalDuesSum,
                    emerald = emerald,
                    totalPaidSum = totalPaidSum,
                    totalDiscountSum = totalDiscountSum,
                )
            }

            // NET PENDING SUMMARY BOX
            val netPendingBgColor = if (netOutstandingBalance.value > 0) rosePodBg else emeraldPodBg
            // A strictly positive balance picks rose, and zero or a negative balance picks
            // emerald. For example, 350.0 gives a rose tint, while 0.0 or -20.0 gives emerald.
            // Both borders use 30% alpha of their text colour.
            val netPendingBorderColor = if (netOutstandingBalance.value > 0) roseText.copy(alpha=0.3f) else emerald.copy(alpha=0.3f)

            // The container colour and border follow the same greater-than-zero test that
            // NetBalanceSummary uses for its text, so the box and its text switch together.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = netPendingBgColor,
                border = BorderStroke(0.5.dp, netPendingBorderColor)
            ) {
                NetBalanceSummary(
                    isHindi = isHindi,
                    roseText = roseText,
                    emerald = emerald,
                    netOutstandingBalance = netOutstandingBalance,
                )
            }
        }
    }
}

/**
 * Lays out one ledger item as a full-width row, with the name and optional badge on the left and
 * the amount on the right.
 */
@androidx.compose.runtime.Composable
private fun FeeItemRow(
    item: FeeLedgerItem,
    isHindi: Boolean,
    textPrimary: Color,
    emerald: Color,
    emeraldPodBg: Color
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weighted children are measured after the amount text, so the name group gets only the
        // leftover width. With fill false, it shrinks to its content when the name is short. A
        // long name ellipsizes on one line instead of pushing the amount out.
        Row(
            modifier = Modifier.weight(1f, false),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = item.headName,
                color = textPrimary,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The badge appears only when the item's isFullyPaid() returns true. The Surface
            // supplies its pill background, and emerald supplies its text colour.
            if (item.isFullyPaid()) {
                Surface(shape = RoundedCornerShape(4.dp), color = emeraldPodBg) {
                    FullyPaidBadge(isHindi = isHindi, textColor = emerald)
                }
            }
        }
        // toInt() truncates toward zero, so 1250.75 shows as ₹1250. Fractional parts are dropped,
        // not rounded.
        Text(
            text = "₹${item.amount.toInt()}",
            color = textPrimary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}

/**
 * A small 9sp label. In Hindi mode, the Devanagari text comes first with the English word in
 * parentheses.
 */
@androidx.compose.runtime.Composable
private fun FullyPaidBadge(
    isHindi: Boolean,
    textColor: Color
) {
    Text(
        text = if (isHindi) "भुगतान (PAID)" else "PAID",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = textColor,
        fontSize = 9.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * A column of label and amount pairs inside the inset box. SpaceBetween spreads each pair from
 * edge to edge.
 */
@androidx.compose.runtime.Composable
private fun DuesAndPaidSummary(
    isHindi: Boolean,
    textSecondary: Color,
    textPrimary: Color,
    totalDuesSum: MutableState<Double>,
    emerald: Color,
    totalPaidSum: MutableState<Double>,
    totalDiscountSum: MutableState<Double>,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = if (isHindi) "कुल सेटअप शुल्क कतार (Total Dues):" else "Total Transaction Dues:",
                color = textSecondary,
                fontSize = 12.sp
            )
            // This uses the same truncation as the ledger rows, so 999.9 shows as ₹999.
            Text(
                text = "₹${totalDuesSum.value.toInt()}",
                color = textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = if (isHindi) "अब तक भुगतान किया गया (Total Paid):" else "Total Paid Amount:",
                color = emerald,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            // The paid label and amount are both emerald and bold, which sets them apart from the
            // dues row above.
            Text(
                text = "₹${totalPaidSum.value.toInt()}",
                color = emerald,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // The discount row is composed only for a strictly positive sum. A sum of 0.0 or below
        // hides it, so the box shows either two or three rows.
        if (totalDiscountSum.value > 0) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(
                    text = if (isHindi) "कुल छूट (Total Discount):" else "Total Disc. Applied:",
                    color = HexaSlate500,
                    fontSize = 12.sp
                )
                Text(
                    text = "₹${totalDiscountSum.value.toInt()}",
                    color = HexaSlate500,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * A centred two-line readout whose text colour follows the same greater-than-zero test as the
 * surrounding box.
 */
@androidx.compose.runtime.Composable
private fun NetBalanceSummary(
    isHindi: Boolean,
    roseText: Color,
    emerald: Color,
    netOutstandingBalance: MutableState<Double>,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(14.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label changes colour with the balance, so a settled or overpaid state reads in
        // emerald, matching the amount below it.
        Text(
            text = if (isHindi) "शुद्ध लंबित शेष (Final Net Balance):" else "FINAL NET PENDING BALANCE:",
            color = if (netOutstandingBalance.value > 0) roseText else emerald,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(2.dp))
        // A negative balance keeps its sign after truncation, so -120.5 shows as ₹-120 in emerald.
        Text(
            text = "₹${netOutstandingBalance.value.toInt()}",
            color = if (netOutstandingBalance.value > 0) roseText else emerald,
            fontSize = 22.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }
}
