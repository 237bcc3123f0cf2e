/*
 * Shows staff salary for a chosen month. An admin sees every staff member and can filter them by
 * name or role. Other users see only their own overview. The month lives in two remembered states:
 * the header's arrows change them and reload the overviews through the view model, and leaving the
 * screen reloads the current month. An admin who opens a card that still has a balance due gets a
 * bottom button. That button opens a payment dialog, which records the payment through the view
 * model. On success the payment dialog is replaced by a receipt dialog, and on failure a toast is
 * shown. Both dialogs are driven by nullable remembered states, and each dialog is shown only
 * while its state is set.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.ChevronLeft
import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.domain.model.StaffSalaryOverview
import com.dalrovia.feature_institution.presentation.component.InstituteToast
import com.dalrovia.feature_institution.presentation.screen.SalaryReceiptCloseLabel
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.DashboardRole
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.launch

/** A salary payment just recorded, as its receipt shows it. */
private class SalaryReceipt(val staffName: String, val amount: Double, val mode: String, val date: String)

/**
 * month is 1-based and indexes the zero-based months array, so monthName(3, y) gives "March y".
 * Locale.US makes the month name English even when isHindi is true.
 */
private fun monthName(month: Int, year: Int) = "${DateFormatSymbols(Locale.US).months[month - 1]} $year"

/**
 * "Salary": staff see their own salary for a month, the admin every staff member's, and records a
 * payment to the one whose card is open (then shows its receipt).
 */
@Composable
fun SalaryPayoutSubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    onBack: () -> Unit
) {
    val c = FeeColors(isDark)
    val coroutineScope = rememberCoroutineScope()
    // The role of the active workspace decides admin status; any other role, or no workspace, gets
    // the single-staff view.
    val isAdmin = DashboardRole.of(state.activeWorkspace?.role) == DashboardRole.ADMIN
    // Captured once for this composition, so the starting month and the month reloaded on dispose
    // come from the moment the screen opened.
    val now = remember { Calendar.getInstance() }
    // Calendar.MONTH is zero-based, so 1 is added to store months as 1–12.
    val selectedMonth = remember { mutableStateOf(now.get(Calendar.MONTH) + 1) }
    val selectedYear = remember { mutableStateOf(now.get(Calendar.YEAR)) }
    val searchQuery = remember { mutableStateOf("") }
    val expandedStaffId = remember { mutableStateOf<String?>(null) }
    val payingTo = remember { mutableStateOf<StaffSalaryOverview?>(null) }
    val receipt = remember { mutableStateOf<SalaryReceipt?>(null) }

    // Runs only once. Later month changes load their data through the step function in
    // SalaryPayoutHeader.
    LaunchedEffect(Unit) { viewModel.loadSalaryOverviews(selectedMonth.value, selectedYear.value) }
    // The dashboard's salary figures are the current month's: leaving puts them back.
    DisposableEffect(Unit) { onDispose { viewModel.loadSalaryOverviews(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR)) } }

    // The user's own overview, matched by staff id; it is null when there is no workspace or no
    // match.
    val myOverview = state.salaryOverviews.firstOrNull { it.staff.id == state.activeWorkspace?.staffId }
    // After trimming, an empty query matches everyone, because every string contains "".
    val query = searchQuery.value.trim()
    // The admin filter matches name or role, ignoring case, and a missing role matches as an empty
    // string. A non-admin gets at most one card, their own.
    val displayedOverviews = if (isAdmin) state.salaryOverviews.filter {
        it.staff.name.contains(query, ignoreCase = true) || it.staff.roleName.orEmpty().contains(query, ignoreCase = true)
    } else listOfNotNull(myOverview)
    // A card counts as open only for an admin, only when it is the expanded one, and only when
    // something is still due. A fully paid or overpaid card shows no payment button.
    val openOverview = displayedOverviews.firstOrNull { isAdmin && it.staff.id == expandedStaffId.value && it.dueBalance > 0.0 }

    FeeSubScreenScaffold(
        if (isHindi) "वेतन" else "Salary", c, onBack,
        bottomBar = {
            if (openOverview != null) {
                Button(
                    onClick = { payingTo.value = openOverview },
                    colors = ButtonDefaults.buttonColors(containerColor = c.emerald, contentColor = Color.White),
                    shape = RoundedCornerShape(16.dp),
                    modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(14.dp).height(52.dp)
                ) { Text((if (isHindi) "भुगतान दर्ज करें • " else "Record Payment • ") + openOverview.staff.name, fontWeight = FontWeight.Bold) }
            }
        }
    ) { padding ->
        SalaryPayoutSubScreenContent(
            isHindi, c.textSecondary, c.cardBg, c.cardBorder, viewModel, c.textPrimary, isAdmin, state, myOverview, displayedOverviews,
            isDark, c.emerald, selectedMonth, selectedYear, searchQuery, expandedStaffId
        )(padding)
    }

    // The payment dialog is shown while payingTo holds an overview. The amount field starts at the
    // due balance truncated, for example 12500.75 becomes "12500".
    payingTo.value?.let { overview ->
        val amountText = remember(overview) { mutableStateOf(overview.dueBalance.toInt().toString()) }
        // Keyed on the overview, so opening the dialog for another staff member resets the mode to
        // "Online" and clears the saving flag.
        val mode = remember(overview) { mutableStateOf("Online") }
        val isSaving = remember(overview) { mutableStateOf(false) }
        // Text that does not parse becomes 0.0, which marks the field as an error and disables
        // Pay.
        val amount = amountText.value.toDoubleOrNull() ?: 0.0
        // A payment counts for the month of its date: today in the current month, else the month's last day.
        val month = selectedMonth.value
        val year = selectedYear.value
        // For the current month and year the date is today. For any other month it is that month's
        // last day, found by setting the calendar to day 1 and reading its largest day of month.
        // For February in a leap year that day is 29. The result is zero-padded as year-month-day,
        // so month 2 is written as 02.
        val date = Calendar.getInstance().let { today ->
            if (today.get(Calendar.MONTH) + 1 == month && today.get(Calendar.YEAR) == year) today.get(Calendar.DAY_OF_MONTH)
            else Calendar.getInstance().apply { set(year, month - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
        }.let { day -> String.format(Locale.US, "%04d-%02d-%02d", year, month, day) }
        // While a save is running, tapping outside the dialog does not dismiss it.
        AlertDialog(
            onDismissRequest = { if (!isSaving.value) payingTo.value = null },
            containerColor = c.cardBg,
            title = { Text((if (isHindi) "वेतन भुगतान: " else "Pay salary: ") + overview.staff.name, color = c.textPrimary, fontWeight = FontWeight.Bold) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Text("${monthName(month, year)} • $date", color = c.textSecondary, fontSize = 12.sp)
                    // number = true is passed for the amount field, and it is flagged as an error
                    // while the amount is zero or below.
                    FeeTextField(amountText.value, { amountText.value = it }, if (isHindi) "राशि (₹)" else "Amount (₹)", c.textPrimary, c.textSecondary,
                        c.insetBg, c.insetBorder, number = true, isError = amount <= 0.0)
                    PaymentModeChips(mode, isDark, c.insetBg, c.insetBorder, c.textSecondary)
                }
            },
            confirmButton = {
                TextButton(enabled = amount > 0.0 && !isSaving.value, onClick = {
                    isSaving.value = true
                    coroutineScope.launch {
                        // On success the receipt is set before payingTo is cleared, so the receipt
                        // dialog takes over from the payment dialog. On failure the payment dialog
                        // stays open with its inputs for another try.
                        viewModel.recordStaffSalaryPayment(overview.staff.id, amount, mode.value, date, month, year).onSuccess {
                            receipt.value = SalaryReceipt(overview.staff.name, amount, mode.value, date)
                            payingTo.value = null
                        }.onFailure {
                            InstituteToast.showError(if (isHindi) "त्रुटि" else "Error", if (isHindi) "भुगतान दर्ज नहीं हो सका।" else "Unable to record the payment.")
                        }
                        // Reached after either outcome, so Pay is enabled again whenever the
                        // payment dialog is still showing.
                        isSaving.value = false
                    }
                }) { Text(if (isHindi) "भुगतान करें" else "Pay", color = c.emerald, fontWeight = FontWeight.Bold) }
            },
            dismissButton = { TextButton(onClick = { payingTo.value = null }) { Text(if (isHindi) "रद्द करें" else "Cancel", color = c.textSecondary) } }
        )
    }

    // The receipt shows the values that were sent, not values read back from the overviews.
    receipt.value?.let { paid ->
        AlertDialog(
            onDismissRequest = { receipt.value = null },
            containerColor = c.cardBg,
            title = { Text(if (isHindi) "वेतन रसीद" else "Salary Receipt", color = c.textPrimary, fontWeight = FontWeight.Bold) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The amount is truncated for display, and the mode is shown through
                    // paymentModeLabel in the chosen language.
                    listOf(
                        (if (isHindi) "कर्मचारी" else "Staff") to paid.staffName,
                        (if (isHindi) "राशि" else "Amount") to "₹${paid.amount.toInt()}",
                        (if (isHindi) "माध्यम" else "Mode") to paymentModeLabel(paid.mode, isHindi),
                        (if (isHindi) "दिनांक" else "Date") to paid.date
                    ).forEach { (label, value) -> SalaryRow(label, value, c.textSecondary, c.textPrimary) }
                }
            },
            confirmButton = { TextButton(onClick = { receipt.value = null }) { SalaryReceiptCloseLabel(isHindi)(this) } }
        )
    }
}

@Composable
private fun SalaryRow(label: String, value: String, labelColor: Color, valueColor: Color) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = labelColor, fontSize = 12.5.sp)
        Text(value, color = valueColor, fontSize = 12.5.sp, fontWeight = FontWeight.Bold)
    }
}

/** The month shown (arrows step through months) and its totals: the admin's for all staff, else the user's own. */
@Composable
internal fun SalaryPayoutHeader(
    isAdmin: Boolean,
    isHindi: Boolean,
    subtitleColor: Color,
    primaryColor: Color,
    cardBgColor: Color,
    borderClr: Color,
    viewModel: InstitutionViewModel,
    selectedMonth: MutableState<Int>,
    selectedYear: MutableState<Int>,
    textColor: Color,
    uiState: InstitutionUiState,
    myOverview: StaffSalaryOverview?
) {
    // The selection is turned into a single month count, shifted, then split back into year and
    // month. For example, January of year Y stepped by -1 gives Y*12 - 1, which is month 12 of
    // year Y-1. Every step reloads the overviews for the new month.
    val step = { by: Int ->
        val total = selectedYear.value * 12 + selectedMonth.value - 1 + by
        selectedYear.value = total / 12
        selectedMonth.value = total % 12 + 1
        viewModel.loadSalaryOverviews(selectedMonth.value, selectedYear.value)
    }
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = cardBgColor, border = BorderStroke(1.dp, borderClr)) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { step(-1) }) { Icon(Lucide.ChevronLeft, if (isHindi) "पिछला महीना" else "Previous month", tint = textColor) }
                Text(monthName(selectedMonth.value, selectedYear.value), color = textColor, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f), textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                IconButton(onClick = { step(1) }) { Icon(Lucide.ChevronRight, if (isHindi) "अगला महीना" else "Next month", tint = textColor) }
            }
            // The admin's total adds only positive balances, so an overpaid staff member counts as
            // 0 rather than lowering the total.
            if (isAdmin) {
                SalaryRow(if (isHindi) "कर्मचारी" else "Staff", uiState.salaryOverviews.size.toString(), subtitleColor, textColor)
                SalaryRow(if (isHindi) "इस माह कुल बकाया" else "Total due this month",
                    "₹${uiState.salaryOverviews.sumOf { it.dueBalance.coerceAtLeast(0.0) }.toInt()}", subtitleColor, primaryColor)
            } else {
                // Monthly salary and total received come from the UI state, not from myOverview.
                // Only the due amount comes from the overview, clamped at 0, and it is 0 when
                // there is no overview.
                SalaryRow(if (isHindi) "मासिक वेतन" else "Monthly salary", "₹${uiState.monthlySalary.toInt()}", subtitleColor, textColor)
                SalaryRow(if (isHindi) "कुल प्राप्त" else "Received in all", "₹${uiState.totalSalaryPaid.toInt()}", subtitleColor, primaryColor)
                SalaryRow(if (isHindi) "इस माह बकाया" else "Due this month", "₹${(myOverview?.dueBalance ?: 0.0).coerceAtLeast(0.0).toInt()}", subtitleColor, textColor)
            }
        }
    }
}

@Composable
internal fun SalarySearchBar(
    cardBgColor: Color,
    primaryColor: Color,
    borderClr: Color,
    searchQuery: MutableState<String>,
    isHindi: Boolean,
    subtitleColor: Color
) {
    // Edits go straight into searchQuery, which the parent trims and uses to filter the admin
    // list.
    FeeTextField(searchQuery.value, { searchQuery.value = it }, if (isHindi) "नाम या पद से खोजें" else "Search by name or role", subtitleColor,
        subtitleColor, cardBgColor, borderClr)
}

@Composable
internal fun EmptySalaryState(subtitleColor: Color, isHindi: Boolean, textColor: Color) {
    // The heading and the hint under it are centred in the column.
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(if (isHindi) "कोई वेतन रिकॉर्ड नहीं" else "No salary records", color = textColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(if (isHindi) "इस महीने के लिए कुछ नहीं मिला" else "Nothing was found for this month", color = subtitleColor, fontSize = 13.sp)
    }
}

/** One staff member's month: what is due (or that it is paid) and, open, the salary and bank details. */
@Composable
internal fun StaffSalaryCard(
    overview: StaffSalaryOverview,
    isAdmin: Boolean,
    isHindi: Boolean,
    isDark: Boolean,
    isExpanded: Boolean,
    onToggleExpand: () -> Unit
) {
    val c = FeeColors(isDark)
    val staff = overview.staff
    // A balance of zero or less shows the Paid pill; a positive balance shows the amount due,
    // truncated.
    val due = overview.dueBalance > 0.0
    // Only an admin can tap the card to toggle it, and only an admin's expanded card gets the
    // highlighted border.
    Surface(
        modifier = Modifier.fillMaxWidth().noRippleClickable(enabled = isAdmin, onClick = onToggleExpand),
        shape = RoundedCornerShape(16.dp), color = c.cardBg, border = BorderStroke(1.dp, if (isExpanded && isAdmin) c.emerald else c.cardBorder)
    ) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(staff.name, color = c.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    // The role line is shown only when a role is set.
                    staff.roleName?.let { Text(it, color = c.textSecondary, fontSize = 12.sp) }
                }
                Surface(shape = RoundedCornerShape(8.dp), color = if (due) c.rosePodBg else c.emeraldPodBg) {
                    Text(
                        if (due) (if (isHindi) "बकाया ₹" else "Due ₹") + overview.dueBalance.toInt() else (if (isHindi) "भुगतान हुआ" else "Paid"),
                        color = if (due) c.roseText else c.emerald, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                    )
                }
            }
            // Each bank or UPI detail gets a row only when it is set, so an expanded card may show
            // just the monthly salary.
            if (isExpanded) {
                SalaryRow(if (isHindi) "मासिक वेतन" else "Monthly salary", "₹${staff.monthlySalary.toInt()}", c.textSecondary, c.textPrimary)
                listOfNotNull(
                    staff.bankName?.let { (if (isHindi) "बैंक" else "Bank") to it },
                    staff.bankAccountNumber?.let { (if (isHindi) "खाता" else "Account") to it },
                    staff.ifscCode?.let { "IFSC" to it },
                    staff.upiId?.let { "UPI" to it }
                ).forEach { (label, value) -> SalaryRow(label, value, c.textSecondary, c.textPrimary) }
            }
        }
    }
}
