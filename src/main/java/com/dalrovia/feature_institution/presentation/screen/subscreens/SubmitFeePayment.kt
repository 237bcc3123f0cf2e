/*
 * Builds one fee payment record from the values the collect-fee screen holds in state, submits it
 * through the view model and then reacts to the outcome. Calling the instance suspends. It raises
 * the submitting flag, assembles the entity, waits for collectStudentFeePayment and lowers the
 * flag. On success it stores the payment and opens the receipt dialog, and on failure it shows an
 * error toast in Hindi or English.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity
import com.dalrovia.feature_institution.presentation.component.InstituteToast
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import java.util.UUID

/**
 * Amounts arrive already parsed as doubles. The text fields are read only when invoke runs, so the
 * values typed up to that moment are the ones recorded.
 */
class SubmitFeePayment(
    private val state: InstitutionUiState,
    private val context: Context,
    private val student: LocalStudentEntity,
    private val feeHead: ApplicableFeeHead,
    private val paidVal: Double,
    private val discountVal: Double,
    private val fineVal: Double,
    private val viewModel: InstitutionViewModel,
    private val isSubmitting: MutableState<Boolean>,
    private val receiptNumber: MutableState<String>,
    private val selectedPaymentMode: MutableState<String>,
    private val paymentDate: MutableState<String>,
    private val discountReasonText: MutableState<String>,
    private val chequeNumber: MutableState<String>,
    private val chequeDate: MutableState<String>,
    private val chequeBankName: MutableState<String>,
    private val onlineTransactionId: MutableState<String>,
    private val onlinePaymentApp: MutableState<String>,
    private val remarksText: MutableState<String>,
    private val lastSubmittedPayment: MutableState<LocalStudentFeePaymentEntity?>,
    private val showSuccessReceiptDialog: MutableState<Boolean>,
    private val isHindi: Boolean,
) {
    suspend operator fun invoke() {
        // This is set before any work, so anyone reading it sees a submission in progress for the
        // whole time the call below suspends.
        this.isSubmitting.value = true
        val activeWorkspace  = state.activeWorkspace
        // The state's active session is used when it is non-empty. For example, an empty state id
        // with a student session of "S1" records "S1".
        val academicSessionId = state.activeSessionId.ifEmpty { student.activeSessionId }
        // The user id is read on every call and is used only for the cash collector field below.
        val userId = SessionManager(context).getUserId()

        // Every call creates a new random id, so invoking twice records two separate payments.
        // Empty optional text becomes null. The collector is set only for "Cash" and is null for
        // every other mode.
        val payment = LocalStudentFeePaymentEntity(
            id                = UUID.randomUUID().toString(),
            organizationId    = student.organizationId,
            activeSessionId   = academicSessionId,
            studentId         = student.id,
            feeHeadTypeId     = feeHead.id,
            receiptNumber     = this.receiptNumber.value,
            paymentMode       = selectedPaymentMode.value,
            paymentDate       = paymentDate.value,
            amountPaid        = paidVal,
            discountAmount    = discountVal,
            fineAmount        = fineVal,
            discountReason    = discountReasonText.value.ifEmpty { null },
            cashReceivedByUserId = if (selectedPaymentMode.value == "Cash")
                userId else null,
            chequeNumber      = chequeNumber.value.ifEmpty { null },
            chequeDate        = chequeDate.value.ifEmpty { null },
            chequeBankName    = chequeBankName.value.ifEmpty { null },
            onlineTransactionId = onlineTransactionId.value.ifEmpty { null },
            onlinePaymentApp  = onlinePaymentApp.value.ifEmpty { null },
            remarks           = remarksText.value.takeIf { it.isNotEmpty() },
            status            = "Completed",
            isActive          = true,
            lastSyncedAt      = System.currentTimeMillis(),
            syncState         = "SYNCED"
        )

        // This suspends until the view model returns a Result, and its success or failure picks
        // the branch below.
        val result = viewModel.collectStudentFeePayment(payment)
        // The flag is lowered before either branch runs, so it is cleared on both success and
        // failure.
        this.isSubmitting.value = false
        result.onSuccess {
            // The exact entity that was sent, including its generated id, is kept before the
            // dialog flag is raised.
            lastSubmittedPayment.value = payment
            showSuccessReceiptDialog.value = true
        }.onFailure { _ ->
            InstituteToast.showError(
                if (isHindi) "त्रुटि" else "Error",
                if (isHindi) "फीस दर्ज करने में समस्या आई। कृपया पुनः प्रयास करें।" else "Unable to record fee. Please try again."
            )
        }
    }
}
