/*
 * Runs the fee collection form. The screen composable owns every field's state holder, loads the
 * chosen student's ledger in an effect, and on each recomposition parses the typed amounts into
 * the cap and the validity flags. It hands all holders and derived values to
 * CollectFeeFabSubScreenContent inside the fee scaffold, while the step cards defined here, from
 * student search to receipt details, read and write those same holders. A change of student or of
 * lastSubmittedPayment reloads the ledger and resets the form; the receipt dialog shows while its
 * flag is set and a payment is held.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrovia.core.database.AppDatabase
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.VidyaSetuDropdownField
import com.dalrovia.core.ui.components.VidyaSetuPickerItem
import com.dalrovia.core.ui.components.VidyaSetuWheelPicker
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Formats millis as yyyy-MM-dd in the given zone, the device's by default. The same instant can
 * fall on different days in different zones, which is why the picker result below passes UTC.
 */
private fun isoDate(millis: Long, zone: TimeZone = TimeZone.getDefault()): String =
    SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = zone }.format(Date(millis))

/**
 * The number is RCPT- followed by the local date and time to the second, as yyMMdd-HHmmss, so it
 * changes at most once a second.
 */
private fun newReceiptNumber(): String = "RCPT-" + SimpleDateFormat("yyMMdd-HHmmss", Locale.US).format(Date())

/**
 * The admin's "+ Collect Fee": pick a student, see the ledger, receive a payment against one of
 * the fee heads still due and show its receipt. The payment goes through
 * InstitutionViewModel.collectStudentFeePayment, online only.
 */
@Composable
fun CollectFeeFabSubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val c = FeeColors(isDark)

    // The student's id is one key of the ledger effect, so choosing or changing a student reloads
    // the ledger.
    val selectedStudent = remember { mutableStateOf<LocalStudentEntity?>(null) }
    val searchQuery = remember { mutableStateOf("") }
    val searchedStudents = remember { mutableStateOf(emptyList<LocalStudentEntity>()) }
    val isLedgerExpanded = remember { mutableStateOf(true) }
    // The four totals are filled by the ledger effect and start at zero.
    val totalDuesSum = remember { mutableStateOf(0.0) }
    val totalPaidSum = remember { mutableStateOf(0.0) }
    val netOutstandingBalance = remember { mutableStateOf(0.0) }
    val totalDiscountSum = remember { mutableStateOf(0.0) }
    // Ledger rows for class fees and additional fees are kept in separate lists.
    val classFeeItems = remember { mutableStateOf(emptyList<FeeLedgerItem>()) }
    val additionalFeeItems = remember { mutableStateOf(emptyList<FeeLedgerItem>()) }
    val applicableFeeHeads = remember { mutableStateOf(emptyList<ApplicableFeeHead>()) }
    // Maps each head id to its display name; it is kept so the receipt dialog can still name the
    // head after the form resets.
    val feeHeadNames = remember { mutableStateOf(emptyMap<String, String>()) }
    val selectedFeeHead = remember { mutableStateOf<ApplicableFeeHead?>(null) }
    val isFeeHeadDropdownExpanded = remember { mutableStateOf(false) }
    val amountPaidText = remember { mutableStateOf("") }
    val fineAmountText = remember { mutableStateOf("") }
    val discountAmountText = remember { mutableStateOf("") }
    val discountReasonText = remember { mutableStateOf("") }
    // The mode holds the English key, and Cash is the one mode that asks for no extra details in
    // modeDetailsGiven.
    val selectedPaymentMode = remember { mutableStateOf("Cash") }
    val chequeNumber = remember { mutableStateOf("") }
    val chequeBankName = remember { mutableStateOf("") }
    val chequeDate = remember { mutableStateOf("") }
    val onlineTransactionId = remember { mutableStateOf("") }
    val onlinePaymentApp = remember { mutableStateOf("") }
    // Made once on first composition. The ledger effect replaces it only after a payment, so
    // changing students keeps the same number.
    val receiptNumber = remember { mutableStateOf(newReceiptNumber()) }
    val showPaymentDatePicker = remember { mutableStateOf(false) }
    // Defaults to today's date in the device's zone.
    val paymentDate = remember { mutableStateOf(isoDate(System.currentTimeMillis())) }
    val remarksText = remember { mutableStateOf("") }
    val isSubmitting = remember { mutableStateOf(false) }
    // Also a key of the ledger effect: storing a new payment here reloads the ledger and clears
    // the form.
    val lastSubmittedPayment = remember { mutableStateOf<LocalStudentFeePaymentEntity?>(null) }
    val showSuccessReceiptDialog = remember { mutableStateOf(false) }

    // The chosen student's ledger and the heads still due, read again after each payment (which
    // also clears the amounts and the cheque and online details and takes a new receipt number).
    LaunchedEffect(selectedStudent.value?.id, lastSubmittedPayment.value) {
        // With no student chosen, the effect stops here, so the ledger values from an earlier
        // student stay in their holders.
        val student = selectedStudent.value ?: return@LaunchedEffect
        // The fee record is resolved for this student through the institution DAO of the local
        // database.
        val fee = resolveStudentFee(AppDatabase.getDatabase(context).institutionDao(), student)
        // Names are fetched only for the class fee heads; additional heads can fall back to their
        // own stored names in the lookup below.
        val names = fetchFeeHeadNames(fee.classFees.map { it.fee_head_id }.toSet())
        // A head id resolves to the fetched name, then to a matching additional fee's name, then
        // to the id itself, so an id known to neither shows as its raw text.
        val name = { id: String -> names[id] ?: fee.additionalFees.firstOrNull { it.globalFeeHeadId == id }?.globalFeeHeadName ?: id }
        // Each ledger row pairs a head's resolved name and charged amount with what has been paid
        // for it.
        classFeeItems.value = fee.classFees.map { FeeLedgerItem(name(it.fee_head_id), it.amount, fee.paidFor(it.fee_head_id)) }
        additionalFeeItems.value = fee.additionalFees.map { FeeLedgerItem(name(it.globalFeeHeadId), it.amount, fee.paidFor(it.globalFeeHeadId)) }
        totalDuesSum.value = fee.totalDues
        totalPaidSum.value = fee.totalPaid
        totalDiscountSum.value = fee.totalDiscount
        netOutstandingBalance.value = fee.netDue
        feeHeadNames.value = fee.headIds.associateWith(name)
        // Each head's due is what was charged minus what was paid, and only a due above zero is
        // kept. Charged 5000 and paid 3000 leaves 2000; paid 5000 leaves 0, and the head is
        // dropped.
        applicableFeeHeads.value = fee.headIds.map { ApplicableFeeHead(it, name(it), fee.chargedFor(it) - fee.paidFor(it)) }.filter { it.dueAmount > 0.0 }
        // Every reload picks the first head still due, or null when none is, dropping any earlier
        // choice.
        selectedFeeHead.value = applicableFeeHeads.value.firstOrNull()
        // The ten text fields are emptied; the payment mode and the payment date keep their
        // values.
        listOf(
            amountPaidText, fineAmountText, discountAmountText, discountReasonText, remarksText,
            chequeNumber, chequeBankName, chequeDate, onlineTransactionId, onlinePaymentApp,
        ).forEach { it.value = "" }
        // A new receipt number is drawn only when the reload follows a payment, not when a student
        // is first chosen.
        if (lastSubmittedPayment.value != null) receiptNumber.value = newReceiptNumber()
    }

    // Blank or non-numeric text counts as 0.0, so typing abc leaves paidVal at 0 and the form
    // invalid.
    val paidVal = amountPaidText.value.toDoubleOrNull() ?: 0.0
    val fineVal = fineAmountText.value.toDoubleOrNull() ?: 0.0
    val discountVal = discountAmountText.value.toDoubleOrNull() ?: 0.0
    // A fine raises what may be received against the head, a discount lowers it.
    val maxAllowedForSelectedHead = ((selectedFeeHead.value?.dueAmount ?: 0.0) + fineVal - discountVal).coerceAtLeast(0.0)
    // The check is strict, so paying exactly the cap is allowed.
    val isAmountExceedingDue = paidVal > maxAllowedForSelectedHead
    // Cheque needs only its number and the online modes only a transaction id; the bank name and
    // the app stay optional.
    val modeDetailsGiven = when (selectedPaymentMode.value) {
        "Cheque" -> chequeNumber.value.isNotBlank()
        "Online", "UPI" -> onlineTransactionId.value.isNotBlank()
        else -> true
    }
    // A negative fine or discount, such as -50, parses but fails the >= 0.0 checks. The discount
    // reason and the remarks are not required.
    val isFormValid = selectedStudent.value != null && selectedFeeHead.value != null && paidVal > 0.0 && !isAmountExceedingDue &&
        fineVal >= 0.0 && discountVal >= 0.0 && receiptNumber.value.isNotBlank() && paymentDate.value.isNotBlank() && modeDetailsGiven

    // The content call returns a function, which is applied to the scaffold's padding.
    FeeSubScreenScaffold(if (isHindi) "फीस जमा करें" else "Collect Fee", c, onBack) { padding ->
        CollectFeeFabSubScreenContent(
            c.cardBorder, c.cardBg, isHindi, c.textPrimary, c.emeraldPodBg, c.insetBg, c.insetBorder, c.textSecondary, c.roseText,
            c.rosePodBg, isDark, maxAllowedForSelectedHead, isAmountExceedingDue, discountVal, fineVal, paidVal, paidVal, isFormValid,
            context, coroutineScope, state, viewModel, c.emerald, selectedStudent, searchQuery, searchedStudents, isLedgerExpanded,
            totalDuesSum, totalPaidSum, netOutstandingBalance, classFeeItems, additionalFeeItems, totalDiscountSum, applicableFeeHeads,
            selectedFeeHead, isFeeHeadDropdownExpanded, amountPaidText, fineAmountText, discountAmountText, discountReasonText,
            selectedPaymentMode, chequeNumber, chequeBankName, onlineTransactionId, onlinePaymentApp, receiptNumber,
            showPaymentDatePicker, paymentDate, remarksText, isSubmitting, chequeDate, lastSubmittedPayment, showSuccessReceiptDialog
        )(padding)
    }

    // Copied to a local so that the null check below lets it be used as non-null.
    val receipt = lastSubmittedPayment.value
    if (showSuccessReceiptDialog.value && receipt != null) {
        // The head name is looked up by the payment's feeHeadTypeId and is null when that id is
        // not in the map.
        FeeReceiptDialog(receipt, selectedStudent.value?.name.orEmpty(), feeHeadNames.value[receipt.feeHeadTypeId], isHindi, c) {
            showSuccessReceiptDialog.value = false
        }
    }
}

/** The receipt of a payment just recorded. */
@Composable
private fun FeeReceiptDialog(
    payment: LocalStudentFeePaymentEntity,
    studentName: String,
    feeHeadName: String?,
    isHindi: Boolean,
    c: FeeColors,
    onDismiss: () -> Unit
) {
    // Tapping outside the dialog and pressing the Close button both run onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = c.cardBg,
        title = { Text(if (isHindi) "फीस रसीद" else "Fee Receipt", color = c.textPrimary, fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // listOfNotNull drops the Fee Head row when no name was found. toInt cuts the
                // amount to whole rupees, so 1499.99 shows as 1499.
                listOfNotNull(
                    (if (isHindi) "रसीद नं." else "Receipt No.") to payment.receiptNumber,
                    (if (isHindi) "छात्र" else "Student") to studentName,
                    feeHeadName?.let { (if (isHindi) "शुल्क" else "Fee Head") to it },
                    (if (isHindi) "राशि" else "Amount") to "₹${payment.amountPaid.toInt()}",
                    (if (isHindi) "माध्यम" else "Mode") to paymentModeLabel(payment.paymentMode, isHindi),
                    (if (isHindi) "दिनांक" else "Date") to payment.paymentDate
                ).forEach { (label, value) ->
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(label, color = c.textSecondary, fontSize = 13.sp)
                        Text(value, color = c.textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(if (isHindi) "बंद करें" else "Close", color = c.emerald) } }
    )
}

/** Step 1: the student search (the students cached on the device), or the chosen student. */
@Composable
internal fun StudentSearchItem(
    cardBorder: Color,
    cardBg: Color,
    insetBg: Color,
    insetBorder: Color,
    isHindi: Boolean,
    textPrimary: Color,
    emeraldPodBg: Color,
    emerald: Color,
    selectedStudent: MutableState<LocalStudentEntity?>,
    textSecondary: Color,
    searchQuery: MutableState<String>,
    searchedStudents: MutableState<List<LocalStudentEntity>>
) {
    val context = LocalContext.current
    // The search runs again on each change of the query; LaunchedEffect cancels any run still
    // going when its key changes.
    LaunchedEffect(searchQuery.value) { searchStudents(context, searchQuery, searchedStudents) }
    FeeCard(cardBg, cardBorder) {
        Text(if (isHindi) "1. छात्र चुनें" else "1. Select Student", fontSize = 14.5.sp, fontWeight = FontWeight.Bold, color = textPrimary)
        val student = selectedStudent.value
        // Once a student is chosen, the search field is replaced by the student's pod. Change
        // clears both the student and the query.
        if (student != null) {
            Surface(shape = RoundedCornerShape(12.dp), color = emeraldPodBg) {
                Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(student.name, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        Text(studentSubtitle(student), color = textSecondary, fontSize = 12.sp)
                    }
                    Text(
                        if (isHindi) "बदलें" else "Change", color = emerald, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.noRippleClickable { selectedStudent.value = null; searchQuery.value = "" }
                    )
                }
            }
        } else {
            FeeTextField(searchQuery.value, { searchQuery.value = it }, if (isHindi) "नाम या SR नं. से खोजें" else "Search by name or SR no.",
                textPrimary, textSecondary, insetBg, insetBorder)
            if (searchQuery.value.isNotBlank()) {
                // The empty message shows only for a non-blank query, and at most eight matches
                // are listed.
                if (searchedStudents.value.isEmpty()) Text(if (isHindi) "कोई छात्र नहीं मिला" else "No students found", color = textSecondary, fontSize = 12.sp)
                searchedStudents.value.take(8).forEach { found ->
                    Column(modifier = Modifier.fillMaxWidth().noRippleClickable { selectedStudent.value = found }.padding(vertical = 6.dp)) {
                        Text(found.name, color = textPrimary, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold)
                        Text(studentSubtitle(found), color = textSecondary, fontSize = 11.5.sp)
                    }
                }
            }
        }
    }
}

/**
 * Class and section join with a dash, and the SR number follows after a bullet: class VII, section
 * B and SR 42 give VII - B • SR 42. With neither class nor section, only SR 42 is left.
 */
private fun studentSubtitle(student: LocalStudentEntity): String =
    listOfNotNull(listOfNotNull(student.className, student.sectionName).joinToString(" - ").ifEmpty { null }, "SR ${student.srNumber}").joinToString(" • ")

/** A full-width bordered card of the fee forms. */
@Composable
internal fun FeeCard(cardBg: Color, cardBorder: Color, content: @Composable () -> Unit) {
    // A shared rounded, bordered card with 10dp between its children.
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) { content() }
    }
}

/** Step 2: the fee head received against, the amount (up to what is due), fine and discount. */
@Composable
internal fun FeeHeadItem(
    cardBorder: Color,
    cardBg: Color,
    isHindi: Boolean,
    textPrimary: Color,
    emerald: Color,
    emeraldPodBg: Color,
    netOutstandingBalance: MutableState<Double>,
    applicableFeeHeads: MutableState<List<ApplicableFeeHead>>,
    insetBg: Color,
    insetBorder: Color,
    textSecondary: Color,
    selectedFeeHead: MutableState<ApplicableFeeHead?>,
    isFeeHeadDropdownExpanded: MutableState<Boolean>,
    isDark: Boolean,
    amountPaidText: MutableState<String>,
    maxAllowedForSelectedHead: Double,
    isAmountExceedingDue: Boolean,
    roseText: Color,
    discountVal: Double,
    fineAmountText: MutableState<String>,
    discountAmountText: MutableState<String>,
    discountReasonText: MutableState<String>,
    fineVal: Double,
    paidVal: Double,
    netReceivedAmount: Double
) {
    FeeCard(cardBg, cardBorder) {
        Text(if (isHindi) "2. भुगतान प्राप्त करें" else "2. Receive Payment", fontSize = 14.5.sp, fontWeight = FontWeight.Bold, color = textPrimary)
        // When nothing is outstanding or no head has a due, the card shows only this note, and
        // return@FeeCard skips the rest of its content.
        if (netOutstandingBalance.value <= 0.0 || applicableFeeHeads.value.isEmpty()) {
            Surface(shape = RoundedCornerShape(12.dp), color = emeraldPodBg) {
                Text(if (isHindi) "कोई बकाया नहीं — खाता शून्य है" else "Nothing is due — the ledger is cleared", color = emerald,
                    fontSize = 13.sp, fontWeight = FontWeight.Bold, modifier = Modifier.fillMaxWidth().padding(12.dp))
            }
            return@FeeCard
        }
        // Both the field and the picker rows show the due cut to whole rupees.
        VidyaSetuDropdownField(
            label = if (isHindi) "शुल्क मद" else "Fee Head",
            value = selectedFeeHead.value?.let { "${it.name} (₹${it.dueAmount.toInt()})" },
            placeholder = if (isHindi) "शुल्क मद चुनें..." else "Select fee head...",
            isDark = isDark,
            onClick = { isFeeHeadDropdownExpanded.value = true }
        )
        // Each row carries its ApplicableFeeHead as extraData, so a pick sets selectedFeeHead
        // straight from it and closes the picker.
        VidyaSetuWheelPicker(
            isOpen = isFeeHeadDropdownExpanded.value,
            title = if (isHindi) "शुल्क मद चुनें" else "Select Fee Head",
            items = applicableFeeHeads.value.map { VidyaSetuPickerItem(it.id, "${it.name} (₹${it.dueAmount.toInt()})", extraData = it) },
            selectedId = selectedFeeHead.value?.id,
            isDark = isDark,
            isHindi = isHindi,
            onDismiss = { isFeeHeadDropdownExpanded.value = false },
            onItemSelected = { selectedFeeHead.value = it.extraData; isFeeHeadDropdownExpanded.value = false }
        )
        // The hint shows the cap computed by the screen, in whole rupees, and becomes the error
        // text while the amount exceeds it.
        FeeTextField(
            amountPaidText.value, { amountPaidText.value = it }, if (isHindi) "जमा राशि (₹)" else "Amount Paid (₹)",
            textPrimary, textSecondary, insetBg, insetBorder, number = true, isError = isAmountExceedingDue,
            supportingText = if (isAmountExceedingDue) (if (isHindi) "बकाया से अधिक: अधिकतम ₹" else "More than is due: at most ₹") + maxAllowedForSelectedHead.toInt()
                else (if (isHindi) "अधिकतम ₹" else "At most ₹") + maxAllowedForSelectedHead.toInt()
        )
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            FeeTextField(fineAmountText.value, { fineAmountText.value = it }, if (isHindi) "जुर्माना (₹)" else "Fine (₹)",
                textPrimary, textSecondary, insetBg, insetBorder, Modifier.weight(1f), number = true)
            FeeTextField(discountAmountText.value, { discountAmountText.value = it }, if (isHindi) "छूट (₹)" else "Discount (₹)",
                textPrimary, textSecondary, insetBg, insetBorder, Modifier.weight(1f), number = true)
        }
        // The reason field shows only while a positive discount parses; hiding it does not clear
        // the text already typed.
        if (discountVal > 0.0) {
            FeeTextField(discountReasonText.value, { discountReasonText.value = it }, if (isHindi) "छूट का कारण" else "Discount Reason",
                textPrimary, textSecondary, insetBg, insetBorder)
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(if (isHindi) "प्राप्त राशि" else "Net Received", color = textSecondary, fontSize = 12.sp)
            // The fine is added to the label only when it is positive. The figure is green only
            // for a positive amount within the cap.
            Text("₹${netReceivedAmount.toInt()}" + (if (fineVal > 0.0) " (+${if (isHindi) "जुर्माना" else "fine"} ₹${fineVal.toInt()})" else ""),
                color = if (paidVal > 0.0 && !isAmountExceedingDue) emerald else roseText, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** Step 3: the payment mode, with the cheque or online details it needs. */
@Composable
internal fun PaymentModeCardContent(
    isHindi: Boolean,
    textPrimary: Color,
    isDark: Boolean,
    insetBg: Color,
    insetBorder: Color,
    selectedPaymentMode: MutableState<String>,
    textSecondary: Color,
    chequeNumber: MutableState<String>,
    chequeBankName: MutableState<String>,
    onlineTransactionId: MutableState<String>,
    onlinePaymentApp: MutableState<String>
) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(if (isHindi) "3. भुगतान का माध्यम" else "3. Payment Mode", fontSize = 14.5.sp, fontWeight = FontWeight.Bold, color = textPrimary)
        PaymentModeChips(selectedPaymentMode, isDark, insetBg, insetBorder, textSecondary)
        // Cash shows no extra fields. Switching modes hides the other mode's fields but keeps what
        // was typed in them.
        when (selectedPaymentMode.value) {
            "Cheque" -> {
                FeeTextField(chequeNumber.value, { chequeNumber.value = it }, if (isHindi) "चेक नंबर" else "Cheque Number", textPrimary, textSecondary, insetBg, insetBorder)
                FeeTextField(chequeBankName.value, { chequeBankName.value = it }, if (isHindi) "बैंक का नाम" else "Bank Name", textPrimary, textSecondary, insetBg, insetBorder)
            }
            "Online", "UPI" -> {
                FeeTextField(onlineTransactionId.value, { onlineTransactionId.value = it }, if (isHindi) "ट्रांजैक्शन आईडी" else "Transaction ID", textPrimary, textSecondary, insetBg, insetBorder)
                FeeTextField(onlinePaymentApp.value, { onlinePaymentApp.value = it }, if (isHindi) "ऐप (जैसे PhonePe)" else "App (e.g. PhonePe)", textPrimary, textSecondary, insetBg, insetBorder)
            }
        }
    }
}

/** The four payment modes as chips, stored as the backend spells them. */
@Composable
internal fun PaymentModeChips(selectedPaymentMode: MutableState<String>, isDark: Boolean, insetBg: Color, insetBorder: Color, textSecondary: Color) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each mode is stored as this exact string, which modeDetailsGiven and the when above
        // match against.
        listOf("Cash", "Cheque", "Online", "UPI").forEach { mode ->
            val selected = selectedPaymentMode.value == mode
            // weight(1f) gives the four chips equal widths.
            Surface(
                modifier = Modifier.weight(1f).noRippleClickable { selectedPaymentMode.value = mode },
                shape = RoundedCornerShape(10.dp),
                color = if (selected) AppColors.emeraldGreen.copy(alpha = if (isDark) 0.25f else 0.12f) else insetBg,
                border = BorderStroke(1.dp, if (selected) AppColors.emeraldGreen else insetBorder)
            ) {
                Text(paymentModeLabel(mode, false), color = if (selected) AppColors.emeraldGreen else textSecondary, fontSize = 12.sp,
                    fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 10.dp), textAlign = TextAlign.Center)
            }
        }
    }
}

/** Step 4: receipt number, payment date (a date picker) and remarks. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PaymentDetailsCardContent(
    isHindi: Boolean,
    textPrimary: Color,
    textSecondary: Color,
    insetBg: Color,
    insetBorder: Color,
    receiptNumber: MutableState<String>,
    showPaymentDatePicker: MutableState<Boolean>,
    paymentDate: MutableState<String>,
    remarksText: MutableState<String>,
    roseText: Color
) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(if (isHindi) "4. रसीद विवरण" else "4. Receipt Details", fontSize = 14.5.sp, fontWeight = FontWeight.Bold, color = textPrimary)
        // A blank receipt number marks the field as an error, matching the isNotBlank check in
        // isFormValid.
        FeeTextField(receiptNumber.value, { receiptNumber.value = it }, if (isHindi) "रसीद नंबर" else "Receipt Number", textPrimary, textSecondary,
            insetBg, insetBorder, isError = receiptNumber.value.isBlank(),
            supportingText = if (receiptNumber.value.isBlank()) (if (isHindi) "रसीद नंबर आवश्यक है" else "A receipt number is required") else null)
        // Tapping the field only raises showPaymentDatePicker; the dialog below does the picking.
        VidyaSetuDropdownField(
            label = if (isHindi) "भुगतान दिनांक" else "Payment Date",
            value = paymentDate.value.ifBlank { null },
            placeholder = if (isHindi) "दिनांक चुनें" else "Pick a date",
            isError = paymentDate.value.isBlank(),
            onClick = { showPaymentDatePicker.value = true }
        )
        FeeTextField(remarksText.value, { remarksText.value = it }, if (isHindi) "टिप्पणी (वैकल्पिक)" else "Remarks (optional)", textPrimary, textSecondary, insetBg, insetBorder)
    }
    if (showPaymentDatePicker.value) {
        // The picker works in UTC days, so its millis are formatted in UTC.
        val pickerState = rememberDatePickerState(initialSelectedDateMillis = runCatching {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(paymentDate.value)?.time
        }.getOrNull())
        // Confirming with no date selected leaves paymentDate as it was. A selected date is
        // formatted in UTC, so it names the same day the picker showed.
        DatePickerDialog(
            onDismissRequest = { showPaymentDatePicker.value = false },
            confirmButton = {
                TextButton(onClick = {
                    pickerState.selectedDateMillis?.let { paymentDate.value = isoDate(it, TimeZone.getTimeZone("UTC")) }
                    showPaymentDatePicker.value = false
                }) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { showPaymentDatePicker.value = false }) { Text(if (isHindi) "रद्द करें" else "Cancel") } }
        ) { DatePicker(state = pickerState) }
    }
}
