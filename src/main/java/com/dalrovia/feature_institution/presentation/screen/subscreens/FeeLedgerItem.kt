/*
 * Holds the fee ledger and fee-head data types along with the shared look of the fee and salary
 * sub-screens. FeeColors settles a whole light or dark palette once, from one flag, when it is
 * built. The scaffold reads its canvas and title colours from that palette, while the text field
 * takes its colours as separate arguments. paymentModeLabel turns a stored payment mode into its
 * English or Hindi label, case-insensitively, and shows any unknown mode as Online.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.ArrowLeft
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.colors.AppColors

/** One line of a fee ledger: a fee head and its amount, with what was paid (and discounted) against it. */
data class FeeLedgerItem(
    val headName: String,
    val amount: Double,
    val paidAmount: Double = 0.0
) {
    /**
     * A line counts as paid only when the amount is positive and fully covered, so overpayment
     * also counts. For example, 500.0 against 500.0 gives true and 499.5 gives false; a 0.0 amount
     * is never fully paid, even with nothing owed.
     */
    fun isFullyPaid(): Boolean = amount > 0.0 && paidAmount >= amount
}

/** A fee head the student still owes [dueAmount] on, offered when collecting a fee. */
data class ApplicableFeeHead(
    val id: String,
    val name: String,
    val dueAmount: Double
)

/** Slate 500, the muted text of the ledger's discount line. */
val HexaSlate500 = Color(0xFF64748B)

/** The colours of the fee and salary screens, light or dark. */
internal class FeeColors(isDark: Boolean) {
    /**
     * Every colour is picked once, when the object is built, so switching themes needs a new
     * FeeColors.
     */
    val canvas = if (isDark) AppColors.darkCanvas else Color.White
    val cardBg = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val cardBorder = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val insetBg = if (isDark) AppColors.darkInset else Color.White
    val insetBorder = if (isDark) AppColors.darkInsetBorder else Color(0xFFE2E8F0)
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    /**
     * Emerald stays the same in both themes; only its background pod changes, at 15% alpha when
     * dark and 10% when light.
     */
    val emerald = AppColors.emeraldGreen
    val emeraldPodBg = AppColors.emeraldGreen.copy(alpha = if (isDark) 0.15f else 0.10f)
    /**
     * The Color(Long) constructor takes the ARGB literal chosen for the theme.
     */
    val roseText = Color(if (isDark) 0xFFFCA5A5 else 0xFFDC2626)
    /**
     * Dark mode tints the base red at 15% alpha over the card, while light mode uses an opaque
     * pale fill; the amber pod below follows the same pattern.
     */
    val rosePodBg = if (isDark) Color(0xFFEF4444).copy(alpha = 0.15f) else Color(0xFFFEF2F2)
    val amberText = Color(if (isDark) 0xFFFCD34D else 0xFFD97706)
    val amberPodBg = if (isDark) Color(0xFFF59E0B).copy(alpha = 0.15f) else Color(0xFFFEF3C7)
}

/** The payment modes the backend stores ("Cash", "Cheque", "Online", "UPI"), matched in any letter case. */
internal fun paymentModeLabel(mode: String, isHindi: Boolean): String = when (mode.uppercase()) {
    "CASH" -> if (isHindi) "कैश (Cash)" else "Cash"
    "CHEQUE" -> if (isHindi) "चेक (Cheque)" else "Cheque"
    "UPI" -> if (isHindi) "यूपीआई (UPI)" else "UPI"
    else -> if (isHindi) "ऑनलाइन (Online)" else "Online"
}

/** A fee or salary sub-screen: a top bar with the back arrow and [title] above [content]. */
@Composable
internal fun FeeSubScreenScaffold(
    title: String,
    colors: FeeColors,
    onBack: () -> Unit,
    bottomBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {
    // The top bar is a plain Row padded below the status bar at a 56 dp height. The caller must
    // apply the PaddingValues passed to content, or the content draws under the bars.
    Scaffold(
        containerColor = colors.canvas,
        topBar = {
            Row(
                modifier = Modifier.fillMaxWidth().statusBarsPadding().height(56.dp).padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The button only calls onBack; the scaffold does no navigation of its own.
                IconButton(onClick = onBack) { Icon(Lucide.ArrowLeft, contentDescription = "Back", tint = colors.textPrimary) }
                Text(title, color = colors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
        },
        bottomBar = bottomBar,
        content = content
    )
}

/** A labelled text field of the fee and salary forms; [number] brings up the number pad. */
@Composable
internal fun FeeTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    textPrimary: Color,
    textSecondary: Color,
    insetBg: Color,
    insetBorder: Color,
    modifier: Modifier = Modifier,
    number: Boolean = false,
    isError: Boolean = false,
    supportingText: String? = null
) {
    // The caller's modifier sizes the whole column, while the field inside always fills the
    // column's width.
    Column(modifier = modifier.fillMaxWidth()) {
        // The field is controlled: it shows value and reports each edit through onValueChange, so
        // the caller has to store the new text or typing will not appear. The Decimal keyboard for
        // number fields only picks the keyboard and does not filter what is entered.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            label = { Text(label, fontSize = 12.sp) },
            singleLine = true,
            isError = isError,
            keyboardOptions = KeyboardOptions(keyboardType = if (number) KeyboardType.Decimal else KeyboardType.Text),
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textPrimary, unfocusedTextColor = textPrimary,
                focusedContainerColor = insetBg, unfocusedContainerColor = insetBg,
                focusedBorderColor = AppColors.emeraldGreen, unfocusedBorderColor = insetBorder,
                focusedLabelColor = AppColors.emeraldGreen, unfocusedLabelColor = textSecondary
            ),
            modifier = Modifier.fillMaxWidth()
        )
        // A null value hides the line, but an empty string still draws an empty Text.
        if (supportingText != null) {
            // The helper line turns red only when isError is set, so it matches the field's error
            // state; otherwise it uses the secondary colour.
            Text(supportingText, color = if (isError) Color(0xFFDC2626) else textSecondary, fontSize = 11.sp, modifier = Modifier.padding(start = 4.dp, top = 2.dp))
        }
    }
}
