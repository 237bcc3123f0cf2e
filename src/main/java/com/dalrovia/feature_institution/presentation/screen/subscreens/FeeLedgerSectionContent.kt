/*
 * Computes a student's fee ledger totals from state-held lists of additional fees and fee payments
 * plus a basic class fee, and renders them inside a collapsible DetailAccordionCard. The totals
 * are recomputed from the current state values on each composition. They then feed a summary tile,
 * an outstanding-or-cleared status pod and a short list of receipts. Soft-deleted entries are left
 * out of every total and out of the receipt rows. The only state written here is the expanded
 * flag, which the card's toggle flips; the other inputs are only read, and each label switches
 * between Hindi and English on isHindi.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.FileText
import com.composables.icons.lucide.Lucide
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAdditionalFeeEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity

/**
 * Reads each MutableState through .value during composition, so when a caller replaces a list, the
 * fee or the flag, the totals and rows below are rebuilt. Colour parameters are passed straight
 * through to the card and the pods.
 */
@Composable
internal fun FeeLedgerSectionContent(
    isHindi: Boolean,
    cardBg: Color,
    cardBorder: Color,
    insetBg: Color,
    insetBorder: Color,
    textPrimary: Color,
    textSecondary: Color,
    emerald: Color,
    emeraldPodBg: Color,
    feePayments: MutableState<List<LocalStudentFeePaymentEntity>>,
    additionalFees: MutableState<List<LocalStudentAdditionalFeeEntity>>,
    classBasicFee: MutableState<Double>,
    isFeeLedgerExpanded: MutableState<Boolean>,
    roseText: Color,
    rosePodBg: Color
) {
            // Fee Summary Grid
            var totalAsked = 0.0
            // Only additional fees whose isDeleted is false count toward the asked total. For
            // example, entries of 1000 and a deleted 300 add 1000.
            for (af in additionalFees.value) {
                if (!af.isDeleted) totalAsked += af.amount
            }
            // The class basic fee is always added in full. With no additional fees, or only
            // deleted ones, the allocation equals the basic fee alone.
            val totalAskedAmount = classBasicFee.value + totalAsked

            // The paid, discount and fine totals each walk feePayments separately with the same
            // isDeleted test, so all three sums cover the same set of payments.
            var totalPaidAmount = 0.0
            for (fp in feePayments.value) {
                if (!fp.isDeleted) totalPaidAmount += fp.amountPaid
            }

            var totalDiscountAmount = 0.0
            for (fp in feePayments.value) {
                if (!fp.isDeleted) totalDiscountAmount += fp.discountAmount
            }

            var totalFineAmount = 0.0
            for (fp in feePayments.value) {
                if (!fp.isDeleted) totalFineAmount += fp.fineAmount
            }

            // Fines raise what is owed, while payments and discounts both reduce it. Example:
            // basic 5000 plus additional 1000 plus fines 200 gives 6200; paid 4000 plus discount
            // 500 gives 4500; so the due is 1700. If payments and discounts exceed the owed
            // amount, as with paid 7000, the negative result is clamped to 0 and the pod shows the
            // cleared state instead of a negative balance.
            val totalDueAmount = (totalAskedAmount + totalFineAmount - (totalPaidAmount + totalDiscountAmount))
                .coerceAtLeast(0.0)

            // The toggle lambda is remembered without keys, so it keeps the isFeeLedgerExpanded
            // instance passed on first composition. The caller has to keep passing that same state
            // object, or the toggle will write to a different state than the one the card reads.
            DetailAccordionCard(
                title = if (isHindi) "छात्र फीस बही-खाता सारांश" else "Fee Ledger & Payments",
                icon = Lucide.FileText,
                isExpanded = isFeeLedgerExpanded.value,
                onToggle = remember { { isFeeLedgerExpanded.value = !isFeeLedgerExpanded.value } },
                cardBg = cardBg,
                cardBorder = cardBorder,
                insetBg = insetBg,
                insetBorder = insetBorder,
                textPrimary = textPrimary,
                textSecondary = textSecondary,
                emerald = emerald,
                emeraldPodBg = emeraldPodBg
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Ledger Summary Tile Grid
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = insetBg,
                        border = BorderStroke(1.dp, insetBorder)
                    ) {
                        Column(
                            modifier = Modifier.padding(14.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Row 1: Total Asked & Total Paid
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                Column {
                                    Text(if (isHindi) "कुल आवंटित / देय" else "Total Allocated", color = textSecondary, fontSize = 10.5.sp)
                                    // toInt truncates the Double toward zero, so 1499.75 shows as
                                    // ₹1499. Every amount in this card is displayed this way,
                                    // while the sums themselves keep their fractions.
                                    Text("₹${totalAskedAmount.toInt()}", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Black)
                                }
                                Column(horizontalAlignment = Alignment.End) {
                                    Text(if (isHindi) "कुल जमा राशि" else "Total Paid", color = textSecondary, fontSize = 10.5.sp)
                                    Text("₹${totalPaidAmount.toInt()}", color = emerald, fontSize = 15.sp, fontWeight = FontWeight.Black)
                                }
                            }

                            // Row 2: Discount Granted & Total Fines (if any)
                            if (totalDiscountAmount > 0) {
                                // This row is composed only when the non-deleted discounts add up
                                // to more than zero. A ledger without discounts therefore omits
                                // the row rather than showing ₹0.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    // The label and the amount share one literal colour. The
                                    // per-receipt discount notes further down use the same colour,
                                    // which ties this total to those lines.
                                    Text(
                                        text = "${if (isHindi) "कुल रियायत / छूट दी गई" else "Total Discount Granted"}",
                                        color = Color(0xFFF59E0B),
                                        fontSize = 10.sp
                                    )
                                    Text(
                                        text = "₹${totalDiscountAmount.toInt()}",
                                        color = Color(0xFFF59E0B),
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }

                            // Fines follow the same rule: the row appears only for a positive
                            // total, and its literal colour matches the per-receipt fine notes.
                            if (totalFineAmount > 0) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    Text(
                                        text = "${if (isHindi) "कुल विलंब जुर्माना जोड़ा गया" else "Total Fines Added"}",
                                        color = Color(0xFFEF4444),
                                        fontSize = 10.sp
                                    )
                                    Text(
                                        text = "₹${totalFineAmount.toInt()}",
                                        color = Color(0xFFEF4444),
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }
                    }

                    // Status Outstanding Pod
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = if (totalDueAmount > 0) rosePodBg else emeraldPodBg,
                        border = BorderStroke(0.5.dp, if (totalDueAmount > 0) roseText.copy(alpha = 0.3f) else emerald.copy(alpha = 0.3f))
                    ) {
                        // The pod's background and border above, and both text colours here,
                        // branch on the same totalDueAmount > 0 test. Because the due was clamped
                        // at zero, the other branch covers exactly a zero balance, and it switches
                        // everything to the emerald palette together.
                        Row(
                            modifier = Modifier.padding(14.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                text = if (totalDueAmount > 0) (if (isHindi) "शुद्ध बकाया राशि" else "Net Outstanding Due") else (if (isHindi) "खाता पूर्णतः शून्य" else "Ledger Cleared"),
                                color = if (totalDueAmount > 0) roseText else emerald,
                                fontSize = 11.5.sp,
                                fontWeight = FontWeight.ExtraBold
                            )
                            Text(
                                text = "₹${totalDueAmount.toInt()}",
                                color = if (totalDueAmount > 0) roseText else emerald,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Black
                            )
                        }
                    }

                    // Recent Receipts Feed: up to five non-deleted payments
                    if (feePayments.value.isNotEmpty()) {
                        Text(
                            text = if (isHindi) "हालिया भुगतान रसीदें" else "Recent Payment Receipts",
                            color = textSecondary,
                            fontSize = 11.5.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(top = 4.dp)
                        )
                        // filter keeps the list's order and take(5) keeps at most the first five
                        // entries that remain. Nothing is sorted here, so which receipts appear as
                        // recent depends on the order in which feePayments is supplied. With fewer
                        // than five non-deleted payments, all of them are shown.
                        for (payment in feePayments.value.filter { !it.isDeleted }.take(5)) {
                            Surface(
                                modifier = Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(10.dp),
                                color = insetBg,
                                border = BorderStroke(1.dp, insetBorder)
                            ) {
                                Row(
                                    modifier = Modifier.padding(10.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    // Unlike the other labels, the payment-mode text on the second
                                    // line is bilingual and reads the same whatever isHindi is.
                                    Column {
                                        // paymentDate is used as a String here. take(7) gives its
                                        // first seven characters, or the whole string if it is
                                        // shorter, and the receipt number follows. The same string
                                        // is passed to DateUtils.formatMillisToDateString on the
                                        // line below.
                                        Text("${payment.paymentDate.take(7)} • ${payment.receiptNumber}", color = textPrimary, fontSize = 10.5.sp, fontWeight = FontWeight.Bold)
                                        // Cash and UPI (in any letter case; payments are stored as
                                        // "Cash") get their own labels. Any other mode is shown as Online.
                                        Text(
                                            text = "${DateUtils.formatMillisToDateString(payment.paymentDate)} • ${if(payment.paymentMode.equals("CASH", true)) "कैश (Cash)" else if(payment.paymentMode.equals("UPI", true)) "यूपीआई (UPI)" else "ऑनलाइन (Online)"}",
                                            color = textSecondary,
                                            fontSize = 9.5.sp
                                        )
                                    }
                                    Column(horizontalAlignment = Alignment.End) {
                                        // The amount paid appears on every receipt. The discount
                                        // and fine notes beneath it are added only when that
                                        // payment's own value is positive. They are prefixed with
                                        // minus and plus to match how each one moves the due
                                        // total.
                                        Text("₹${payment.amountPaid.toInt()}", color = emerald, fontSize = 12.5.sp, fontWeight = FontWeight.Black)
                                        if (payment.discountAmount > 0) {
                                            Text("(-${if(isHindi) "छूट" else "Disc"} ₹${payment.discountAmount.toInt()})", color = Color(0xFFF59E0B), fontSize = 9.sp, fontWeight = FontWeight.Bold)
                                        }
                                        if (payment.fineAmount > 0) {
                                            Text("(+${if(isHindi) "फाइन" else "Fine"} ₹${payment.fineAmount.toInt()})", color = Color(0xFFEF4444), fontSize = 9.sp, fontWeight = FontWeight.Bold)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
}
