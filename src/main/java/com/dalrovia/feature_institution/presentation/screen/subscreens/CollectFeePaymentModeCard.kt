/*
 * Draws the payment mode section as a full-width card with 16 dp rounded corners and a 1 dp
 * border, and passes the selected mode plus the cheque and online fields to
 * PaymentModeCardContent. It uses the same surface shape, width and border settings as the payment
 * details card, and it also forwards a dark-theme flag.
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
 * Payment Modes card: a full-width rounded surface holding the payment mode
 * selection and the cheque / online payment fields.
 */
class CollectFeePaymentModeCard(
    private val cardBorder: Color,
    private val cardBg: Color,
    private val isHindi: Boolean,
    private val textPrimary: Color,
    private val isDark: Boolean,
    private val insetBg: Color,
    private val insetBorder: Color,
    private val selectedPaymentMode: MutableState<String>,
    private val textSecondary: Color,
    private val chequeNumber: MutableState<String>,
    private val chequeBankName: MutableState<String>,
    private val onlineTransactionId: MutableState<String>,
    private val onlinePaymentApp: MutableState<String>,
) {
    /**
     * This must be called from a composable context, and it emits the surface each time it
     * recomposes.
     */
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            // Only the state holders and colours are forwarded, while cardBg and cardBorder stay
            // with the Surface. Passing the MutableState objects, rather than their values, lets
            // the chosen mode and the typed cheque or online values reach any other holder of the
            // same state.
            PaymentModeCardContent(
                isHindi = isHindi,
                textPrimary = textPrimary,
                isDark = isDark,
                insetBg = insetBg,
                insetBorder = insetBorder,
                selectedPaymentMode = selectedPaymentMode,
                textSecondary = textSecondary,
                chequeNumber = chequeNumber,
                chequeBankName = chequeBankName,
                onlineTransactionId = onlineTransactionId,
                onlinePaymentApp = onlinePaymentApp,
            )
        }
    }
}
