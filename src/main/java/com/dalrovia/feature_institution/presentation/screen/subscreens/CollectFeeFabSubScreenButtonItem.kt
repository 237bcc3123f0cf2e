/*
 * Builds the fee-collection submit button as a lazy-list item lambda. A tap goes ahead only if the
 * form is valid, nothing is being submitted, a student and a fee head are selected, and the active
 * network reports internet capability. Each failed check either ends the click silently or shows a
 * warning toast. When every check passes, SubmitFeePayment is launched in the caller's coroutine
 * scope with the shared MutableState holders, so it can work on the submitting flag, form fields,
 * last payment and receipt dialog flag. While isSubmitting is true the button shows a spinner
 * instead of its icon and label.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.Check
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

import kotlinx.coroutines.launch

/**
 * Plain parameters such as isFormValid, paidVal and isHindi are fixed when this function is
 * called. The MutableState holders are read again on every recomposition and click, so the caller
 * must call this function again to pick up new form values.
 */
internal fun CollectFeeFabSubScreenButtonItem(
    isFormValid: Boolean, isDark: Boolean, context: android.content.Context, isHindi: Boolean, coroutineScope: kotlinx.coroutines.CoroutineScope, state: InstitutionUiState, paidVal: Double, discountVal: Double, fineVal: Double, viewModel: InstitutionViewModel, isSubmitting: MutableState<Boolean>, selectedStudent: MutableState<LocalStudentEntity?>, selectedFeeHead: MutableState<ApplicableFeeHead?>, receiptNumber: MutableState<String>, selectedPaymentMode: MutableState<String>, paymentDate: MutableState<String>, discountReasonText: MutableState<String>, chequeNumber: MutableState<String>, chequeDate: MutableState<String>, chequeBankName: MutableState<String>, onlineTransactionId: MutableState<String>, onlinePaymentApp: MutableState<String>, remarksText: MutableState<String>, lastSubmittedPayment: MutableState<LocalStudentFeePaymentEntity?>, showSuccessReceiptDialog: MutableState<Boolean>
): @Composable LazyItemScope.() -> Unit = {
            Button(
                onClick = {
                    if (isFormValid && !isSubmitting.value) {
                        // A missing student or fee head ends the click with no message, even when
                        // isFormValid is true.
                        val students = selectedStudent.value ?: return@Button
            val feeHead = selectedFeeHead.value ?: return@Button

                        // Check internet connectivity before processing payment
                        val connectivityManager = context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
                        // The manager is obtained with a safe cast and activeNetwork may be null,
                        // so every step of the lookup can yield null.
                        val network = connectivityManager?.activeNetwork
                        // Capabilities are fetched only when both the manager and the network
                        // exist, so the call never receives a null network.
                        val capabilities = if (connectivityManager != null && network != null) {
                            connectivityManager.getNetworkCapabilities(network)
                        } else {
                            null
                        }
                        // A null manager, network or capabilities object compares as not true, so
                        // any of them counts as offline.
                        val hasInternet = capabilities?.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

                        if (!hasInternet) {
                            // The toast title and message are each picked between Hindi and
                            // English by isHindi.
                            com.dalrovia.feature_institution.presentation.component.InstituteToast.showWarning(
                                if (isHindi) "इंटरनेट बंद है" else "No Internet Connection",
                                if (isHindi) "फीस जमा करने के लिए कृपया इंटरनेट चालू करें" else "Please connect to the internet to collect fee",
                                )
                            // Returning here leaves isSubmitting and every form field unchanged,
                            // so the user can tap again after reconnecting.
                            return@Button
                        }

                        // Proceed with fee save logic
                        coroutineScope.launch { SubmitFeePayment(state, context, students, feeHead, paidVal, discountVal, fineVal, viewModel, isSubmitting, receiptNumber, selectedPaymentMode, paymentDate, discountReasonText, chequeNumber, chequeDate, chequeBankName, onlineTransactionId, onlinePaymentApp, remarksText, lastSubmittedPayment, showSuccessReceiptDialog, isHindi)() }
                    }
                },
                enabled = isFormValid && !isSubmitting.value,
                colors = ButtonDefaults.buttonColors(containerColor = if (isDark) AppColors.darkCard else Color(0xFF0F172A), contentColor = Color.White, disabledContainerColor = if (isDark) AppColors.darkCard.copy(alpha = 0.5f) else Color(0xFFF1F5F9), disabledContentColor = if (isDark) AppColors.darkTextSecondary.copy(alpha = 0.5f) else Color(0xFF94A3B8)),
                shape = RoundedCornerShape(16.dp),
                modifier = Modifier.fillMaxWidth().height(52.dp),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
            ) {
                // When isSubmitting is true, the enabled flag above is also false, so a second tap
                // is blocked both by the disabled button and by the guard in onClick.
                if (isSubmitting.value) {
                    // The spinner is white in both themes.
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The icon and label colors follow isFormValid rather than the enabled
                        // state. White means valid; otherwise a muted gray is used, darker in dark
                        // mode.
                        Icon(Lucide.Check, null, modifier = Modifier.size(18.dp), tint = if (isFormValid) Color.White else if (isDark) Color(0xFF64748B) else Color(0xFF94A3B8))
                        Text(if (isHindi) "फीस जमा करें व रसीद काटें" else "Submit & Generate Receipt", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = if (isFormValid) Color.White else if (isDark) Color(0xFF64748B) else Color(0xFF94A3B8))
                    }
                }
            }
    }
