/*
 * Lays out the fee collection screen as one scrolling column of cards: student search first, then
 * the selected student's ledger and fee head entry, then payment mode, date and receipt details,
 * and finally a submit button. The class is a holder that gets colors, flags, precomputed amounts
 * and many MutableState objects from its caller and passes them positionally to each card. Cards
 * given the same holder therefore read and write one shared value. Which cards appear is decided
 * each time the list is built, from selectedStudent, netOutstandingBalance and applicableFeeHeads.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/**
 * Constructor parameters are of two kinds. Plain values such as the colors, isHindi, isDark and
 * the derived numbers paidVal, netReceivedAmount and isFormValid stay fixed for the life of an
 * instance, so new values need a new instance from the caller. MutableState holders are shared by
 * reference with the child cards, so a write made in one card is seen by any other card given the
 * same holder.
 */
internal class CollectFeeFabSubScreenContent(
    private val cardBorder: androidx.compose.ui.graphics.Color,
    private val cardBg: androidx.compose.ui.graphics.Color,
    private val isHindi: Boolean,
    private val textPrimary: androidx.compose.ui.graphics.Color,
    private val emeraldPodBg: androidx.compose.ui.graphics.Color,
    private val insetBg: androidx.compose.ui.graphics.Color,
    private val insetBorder: androidx.compose.ui.graphics.Color,
    private val textSecondary: androidx.compose.ui.graphics.Color,
    private val roseText: androidx.compose.ui.graphics.Color,
    private val rosePodBg: androidx.compose.ui.graphics.Color,
    private val isDark: Boolean,
    private val maxAllowedForSelectedHead: Double,
    private val isAmountExceedingDue: Boolean,
    private val discountVal: Double,
    private val fineVal: Double,
    private val paidVal: Double,
    private val netReceivedAmount: Double,
    private val isFormValid: Boolean,
    private val context: android.content.Context,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val state: InstitutionUiState,
    private val viewModel: InstitutionViewModel,
    private val emerald: androidx.compose.ui.graphics.Color,
    private val selectedStudent: androidx.compose.runtime.MutableState<com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity?>,
    private val searchQuery: androidx.compose.runtime.MutableState<String>,
    private val searchedStudents: androidx.compose.runtime.MutableState<List<com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity>>,
    private val isLedgerExpanded: androidx.compose.runtime.MutableState<Boolean>,
    private val totalDuesSum: androidx.compose.runtime.MutableState<Double>,
    private val totalPaidSum: androidx.compose.runtime.MutableState<Double>,
    private val netOutstandingBalance: androidx.compose.runtime.MutableState<Double>,
    private val classFeeItems: androidx.compose.runtime.MutableState<List<FeeLedgerItem>>,
    private val additionalFeeItems: androidx.compose.runtime.MutableState<List<FeeLedgerItem>>,
    private val totalDiscountSum: androidx.compose.runtime.MutableState<Double>,
    private val applicableFeeHeads: androidx.compose.runtime.MutableState<List<ApplicableFeeHead>>,
    private val selectedFeeHead: androidx.compose.runtime.MutableState<ApplicableFeeHead?>,
    private val isFeeHeadDropdownExpanded: androidx.compose.runtime.MutableState<Boolean>,
    private val amountPaidText: androidx.compose.runtime.MutableState<String>,
    private val fineAmountText: androidx.compose.runtime.MutableState<String>,
    private val discountAmountText: androidx.compose.runtime.MutableState<String>,
    private val discountReasonText: androidx.compose.runtime.MutableState<String>,
    private val selectedPaymentMode: androidx.compose.runtime.MutableState<String>,
    private val chequeNumber: androidx.compose.runtime.MutableState<String>,
    private val chequeBankName: androidx.compose.runtime.MutableState<String>,
    private val onlineTransactionId: androidx.compose.runtime.MutableState<String>,
    private val onlinePaymentApp: androidx.compose.runtime.MutableState<String>,
    private val receiptNumber: androidx.compose.runtime.MutableState<String>,
    private val showPaymentDatePicker: androidx.compose.runtime.MutableState<Boolean>,
    private val paymentDate: androidx.compose.runtime.MutableState<String>,
    private val remarksText: androidx.compose.runtime.MutableState<String>,
    private val isSubmitting: androidx.compose.runtime.MutableState<Boolean>,
    private val chequeDate: androidx.compose.runtime.MutableState<String>,
    private val lastSubmittedPayment: androidx.compose.runtime.MutableState<LocalStudentFeePaymentEntity?>,
    private val showSuccessReceiptDialog: androidx.compose.runtime.MutableState<Boolean>
) {
    // Takes the padding from the caller and builds the list. It returns nothing and does its work
    // only by emitting composables and handing state to the cards.
    @androidx.compose.runtime.Composable
    operator fun invoke(paddingValues: androidx.compose.foundation.layout.PaddingValues) {
        // Modifier order matters here. The caller's paddingValues go on first, then imePadding so
        // the column shrinks above the soft keyboard while fields are typed into, then a fixed 14
        // dp horizontal inset. The 14 dp spacing between items matches the top content padding.
        androidx.compose.foundation.lazy.LazyColumn(
            modifier = androidx.compose.ui.Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .imePadding()
                .padding(horizontal = 14.dp),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(top = 14.dp, bottom = 24.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(14.dp)
        ) {
            // The search card is the only item always present. It receives selectedStudent as a
            // MutableState, and every condition below gates the remaining cards on that value
            // being non-null.
            item {
                StudentSearchItem(
                cardBorder,
                cardBg,
                insetBg,
                insetBorder,
                isHindi,
                textPrimary,
                emeraldPodBg,
                emerald,
                selectedStudent,
                textSecondary,
                searchQuery,
                searchedStudents
                    )
            }

            // SECTION 2: STUDENT DETAILS + ON-THE-SPOT FEE LEDGER CARD
            if (selectedStudent.value != null) {
                item {
                    // Receives the ledger totals as live holders (totalDuesSum, totalPaidSum,
                    // netOutstandingBalance, totalDiscountSum) along with the two FeeLedgerItem
                    // lists. It therefore shares netOutstandingBalance with the condition that
                    // shows or hides the payment sections further down.
                    AddAdditionalFeeFabItemContent(
                    cardBorder,
                    cardBg,
                    isLedgerExpanded,
                    textSecondary,
                    emeraldPodBg,
                    emerald,
                    isHindi,
                    textPrimary,
                    roseText,
                    totalDuesSum,
                    totalPaidSum,
                    netOutstandingBalance,
                    insetBorder,
                    insetBg,
                    rosePodBg,
                    classFeeItems,
                    additionalFeeItems,
                    totalDiscountSum
                        )
                }
            }

            // SECTION 3: RECEIVING & PAYMENT SPECIFICATIONS CARD
            if (selectedStudent.value != null) {
                item {
                    // Mixes live holders such as amountPaidText, fineAmountText and
                    // discountAmountText with values fixed at construction such as paidVal,
                    // fineVal, discountVal, maxAllowedForSelectedHead and isAmountExceedingDue.
                    // Those fixed values only change when the caller builds a new instance.
                    FeeHeadItem(
                    cardBorder,
                    cardBg,
                    isHindi,
                    textPrimary,
                    emerald,
                    emeraldPodBg,
                    netOutstandingBalance,
                    applicableFeeHeads,
                    insetBg,
                    insetBorder,
                    textSecondary,
                    selectedFeeHead,
                    isFeeHeadDropdownExpanded,
                    isDark,
                    amountPaidText,
                    maxAllowedForSelectedHead,
                    isAmountExceedingDue,
                    roseText,
                    discountVal,
                    fineAmountText,
                    discountAmountText,
                    discountReasonText,
                    fineVal,
                    paidVal,
                    netReceivedAmount
                        )
                }
            }

            // The last three sections use this exact condition, so they appear and vanish
            // together. For example, if a student is selected but netOutstandingBalance is 0.0,
            // only the search, ledger and fee head cards show. With a balance of 1500.0 but an
            // empty applicableFeeHeads list, these three stay hidden as well. Because the values
            // are read while the list content is built, a change to any of them rebuilds the item
            // set.
            if (selectedStudent.value != null && netOutstandingBalance.value > 0.0 && applicableFeeHeads.value.isNotEmpty()) {
                item {
                    // Gets selectedPaymentMode together with the cheque number, bank name and
                    // online fields, so the mode and its extra fields are edited in one card.
                    // chequeDate is not passed here; it goes only to the submit item. The result
                    // of the first call is then invoked with no arguments.
                    CollectFeePaymentModeCard(
                    cardBorder,
                    cardBg,
                    isHindi,
                    textPrimary,
                    isDark,
                    insetBg,
                    insetBorder,
                    selectedPaymentMode,
                    textSecondary,
                    chequeNumber,
                    chequeBankName,
                    onlineTransactionId,
                    onlinePaymentApp
                        )()
                }
            }

            // SECTION 5: PAYMENT DATE & RECEIPT NUMBER CARD
            if (selectedStudent.value != null && netOutstandingBalance.value > 0.0 && applicableFeeHeads.value.isNotEmpty()) {
                // This card receives paymentDate and its picker flag showPaymentDatePicker. The
                // receiptNumber, paymentDate and remarksText holders it edits are the same objects
                // the submit item reads below.
                item {
                    // Positional arguments again: receiptNumber, paymentDate and remarksText are
                    // all MutableState<String>, so their order must match CollectFeePaymentDetailsCard.
                    CollectFeePaymentDetailsCard(
                    cardBorder,
                    cardBg,
                    isHindi,
                    textPrimary,
                    textSecondary,
                    insetBg,
                    insetBorder,
                    receiptNumber,
                    showPaymentDatePicker,
                    paymentDate,
                    remarksText,
                    roseText
                        )()
                }
            }

            // SECTION 6: RECORD PAYMENT SUBMIT BUTTON
            if (selectedStudent.value != null && netOutstandingBalance.value > 0.0 && applicableFeeHeads.value.isNotEmpty()) {
                // The submit item gets the full set of form holders plus viewModel, coroutineScope
                // and context. isFormValid reaches it as a fixed constructor value rather than a
                // live holder. lastSubmittedPayment and showSuccessReceiptDialog are passed only
                // here, and nothing else in this list reads them. Unlike the two cards above, its
                // result is invoked with this, which inside item is the LazyItemScope receiver.
                item {
                    // Arguments are positional, and many share the type MutableState<String>
                    // (receiptNumber, paymentDate, chequeNumber and others). Reordering them still
                    // compiles but wires the wrong field, so the order must match CollectFeeFabSubScreenButtonItem's
                    // parameter list.
                    CollectFeeFabSubScreenButtonItem(
                    isFormValid,
                    isDark,
                    context,
                    isHindi,
                    coroutineScope,
                    state,
                    paidVal,
                    discountVal,
                    fineVal,
                    viewModel,
                    isSubmitting,
                    selectedStudent,
                    selectedFeeHead,
                    receiptNumber,
                    selectedPaymentMode,
                    paymentDate,
                    discountReasonText,
                    chequeNumber,
                    chequeDate,
                    chequeBankName,
                    onlineTransactionId,
                    onlinePaymentApp,
                    remarksText,
                    lastSubmittedPayment,
                    showSuccessReceiptDialog
                        )(this)
                }
            }
        }
    }
}
