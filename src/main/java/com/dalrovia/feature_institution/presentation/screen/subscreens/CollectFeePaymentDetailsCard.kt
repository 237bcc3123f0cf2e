/*
 * Draws the payment details section of the fee collection flow as a full-width card with 16 dp
 * rounded corners and a 1 dp border, then hands the inner fields to PaymentDetailsCardContent. The
 * colours, the language flag and the state holders are fixed when the class is built, and calling
 * the instance renders the card.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Payment details card: receipt number, payment date and remarks.
 */
class CollectFeePaymentDetailsCard(
    private val cardBorder: Color,
    private val cardBg: Color,
    private val isHindi: Boolean,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val insetBg: Color,
    private val insetBorder: Color,
    private val receiptNumber: MutableState<String>,
    private val showPaymentDatePicker: MutableState<Boolean>,
    private val paymentDate: MutableState<String>,
    private val remarksText: MutableState<String>,
    private val roseText: Color,
) {
    /**
     * Calling the instance like a function must happen inside a composition, because it emits
     * Compose UI.
     */
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            // The MutableState objects themselves are passed on, not their values, so any edits
            // made through them are seen by the code that created them.
            PaymentDetailsCardContent(
                isHindi = isHindi,
                textPrimary = textPrimary,
                textSecondary = textSecondary,
                insetBg = insetBg,
                insetBorder = insetBorder,
                receiptNumber = receiptNumber,
                showPaymentDatePicker = showPaymentDatePicker,
                paymentDate = paymentDate,
                remarksText = remarksText,
                roseText = roseText,
            )
        }
    }
}
