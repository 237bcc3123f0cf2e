/*
 * Lets an admin find a student, see that student's fee ledger, pick an additional fee head and
 * save an amount for the active session. All screen state lives in remembered MutableState holders
 * inside AddAdditionalFeeFabSubScreen, and those holders are passed down to the ledger and amount
 * composables, which read and write them directly. Two LaunchedEffects, keyed on the selected
 * student, the chosen head and a save counter, reload the ledger totals and any fee already
 * assigned. applyFeeSummaries pushes the totals into their holders. A successful submit bumps the
 * save counter, which re-runs both effects, so the ledger and the form show what was just saved.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.ChevronDown
import com.composables.icons.lucide.ChevronUp
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.database.AppDatabase
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAdditionalFeeEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.presentation.component.InstituteToast
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

import java.util.UUID

import kotlinx.coroutines.launch

/**
 * Writes each breakdown list and each total into its matching holder, one assignment per holder.
 * Callers must pass all seven values, so no holder can keep a figure from the previously selected
 * student. The empty-student branch of the ledger effect calls it with empty lists and zeros.
 */
private fun applyFeeSummaries(
    classBreakdown: List<FeeLedgerItem>,
    addBreakdown: List<FeeLedgerItem>,
    duesSum: Double,
    paidSum: Double,
    discountSum: Double,
    fineSum: Double,
    netBalance: Double,
    classFeeBreakdown: MutableState<List<FeeLedgerItem>>,
    additionalFeeBreakdown: MutableState<List<FeeLedgerItem>>,
    totalDues: MutableState<Double>,
    totalPaid: MutableState<Double>,
    totalDiscount: MutableState<Double>,
    totalFine: MutableState<Double>,
    netOutstanding: MutableState<Double>
) {
    classFeeBreakdown.value     = classBreakdown
    additionalFeeBreakdown.value = addBreakdown
    totalDues.value             = duesSum
    totalPaid.value             = paidSum
    totalDiscount.value         = discountSum
    totalFine.value             = fineSum
    netOutstanding.value        = netBalance
}

/**
 * The admin's "+ Assign Fee": pick a student, see the ledger, pick an additional fee head and
 * assign its amount (or update the amount already assigned this session).
 */
@Composable
fun AddAdditionalFeeFabSubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    onBack: () -> Unit
) {
    // The context is needed to open AppDatabase in the assigned-fee effect and is passed on to
    // loadAdditionalFeeBreakdown.
    val context = LocalContext.current
    // This scope is tied to the composition, so a submit still in flight is cancelled if the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val c = FeeColors(isDark)
    val selectedStudent = remember { mutableStateOf<LocalStudentEntity?>(null) }
    val searchQuery = remember { mutableStateOf("") }
    val searchedStudents = remember { mutableStateOf(emptyList<LocalStudentEntity>()) }
    // The ledger starts unfolded, and its header row toggles this flag.
    val isLedgerExpanded = remember { mutableStateOf(true) }
    val classFeeBreakdown = remember { mutableStateOf(emptyList<FeeLedgerItem>()) }
    val additionalFeeBreakdown = remember { mutableStateOf(emptyList<FeeLedgerItem>()) }
    val totalDues = remember { mutableStateOf(0.0) }
    val totalPaid = remember { mutableStateOf(0.0) }
    val totalDiscount = remember { mutableStateOf(0.0) }
    val totalFine = remember { mutableStateOf(0.0) }
    val netOutstanding = remember { mutableStateOf(0.0) }
    val liveFeeHeads = remember { mutableStateOf(emptyList<FeeHeadOption>()) }
    val selectedFeeHead = remember { mutableStateOf<FeeHeadOption?>(null) }
    val isFeeHeadDropdownExpanded = remember { mutableStateOf(false) }
    // Holds the raw text of the amount field. It is parsed again on every recomposition further
    // down, so any text is allowed here.
    val feeAmountState = remember { mutableStateOf("") }
    // Holds the non-deleted fee already saved for the chosen head in this session, or null if
    // there is none. Both the amount note and the button label read it.
    val existingAssignedFeeState = remember { mutableStateOf<LocalStudentAdditionalFeeEntity?>(null) }
    val isSubmitting = remember { mutableStateOf(false) }
    // Its value has no meaning of its own. It only serves as an effect key: incrementing it after
    // a save re-runs both effects below.
    val savedCount = remember { mutableStateOf(0) }
    // Prefers the session from the UI state, falls back to the selected student's session when
    // that is empty, and is empty when neither is set. For example, a blank state session with a
    // student in session S1 gives S1.
    val sessionId = state.activeSessionId.ifEmpty { selectedStudent.value?.activeSessionId.orEmpty() }

    // Keyed on Unit, so the fee heads load once each time the screen enters composition.
    LaunchedEffect(Unit) { loadFeeHeads(liveFeeHeads) }

    // The student's additional fees come from the server first (offline, the cache's), then the ledger.
    LaunchedEffect(selectedStudent.value?.id, savedCount.value) {
        // Compose cancels any run still in progress when the student id or savedCount changes, so
        // only the latest selection fills the holders.
        val student = selectedStudent.value
        // With no student selected, every ledger holder is cleared so no earlier student's lines
        // or totals remain on screen.
        if (student == null) {
            applyFeeSummaries(emptyList(), emptyList(), 0.0, 0.0, 0.0, 0.0, 0.0, classFeeBreakdown, additionalFeeBreakdown,
                totalDues, totalPaid, totalDiscount, totalFine, netOutstanding)
            return@LaunchedEffect
        }
        // The sync is awaited before the breakdown is loaded, so the breakdown reads the
        // additional fees only after the sync has finished.
        viewModel.repository.syncStudentAdditionalFees(student.id)
        loadAdditionalFeeBreakdown(context, student, isHindi, classFeeBreakdown, additionalFeeBreakdown, totalDues, totalPaid,
            totalDiscount, totalFine, netOutstanding)
    }

    // The fee already assigned under the chosen head this session, whose amount the form starts from.
    LaunchedEffect(selectedStudent.value?.id, selectedFeeHead.value?.id, savedCount.value) {
        val student = selectedStudent.value
        val head = selectedFeeHead.value
        // The fee must match the head, the computed sessionId and be non-deleted. When several
        // rows match, only the first in the DAO's order is used.
        existingAssignedFeeState.value = if (student == null || head == null) null
            else AppDatabase.getDatabase(context).institutionDao().getStudentAdditionalFees(student.id)
                .firstOrNull { it.globalFeeHeadId == head.id && it.activeSessionId == sessionId && !it.isDeleted }
        // Converts the amount to Int before it becomes text, so 1500.75 pre-fills as 1500. With no
        // existing fee the field is cleared, so switching to a new head leaves no stale amount
        // behind.
        feeAmountState.value = existingAssignedFeeState.value?.amount?.toInt()?.toString().orEmpty()
    }

    // Text that is blank or not a number counts as 0.0. For example, "12a" gives 0.0, which then
    // fails the positive check.
    val amount = feeAmountState.value.toDoubleOrNull() ?: 0.0
    // The form is valid only with a student, a head and an amount above zero. Zero or negative
    // amounts keep the button disabled.
    val isFormValid = selectedStudent.value != null && selectedFeeHead.value != null && amount > 0.0

    FeeSubScreenScaffold(if (isHindi) "अतिरिक्त फीस" else "Additional Fee", c, onBack) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).imePadding().padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 14.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // The search card is always the first item, so a student can be changed at any time.
            item {
                StudentSearchItem(c.cardBorder, c.cardBg, c.insetBg, c.insetBorder, isHindi, c.textPrimary, c.emeraldPodBg, c.emerald,
                    selectedStudent, c.textSecondary, searchQuery, searchedStudents)
            }
            // Returning here stops adding items, so until a student is picked only the search card
            // shows. It also captures a non-null student for the submit lambda.
            val student = selectedStudent.value ?: return@LazyColumn
            item {
                AddAdditionalFeeFabItemContent(c.cardBorder, c.cardBg, isLedgerExpanded, c.textSecondary, c.emeraldPodBg, c.emerald, isHindi,
                    c.textPrimary, c.roseText, totalDues, totalPaid, netOutstanding, c.insetBorder, c.insetBg, c.rosePodBg, classFeeBreakdown,
                    additionalFeeBreakdown, totalDiscount)
            }
            item {
                FeeCard(c.cardBg, c.cardBorder) {
                    // The picker call returns a composable lambda, which the trailing parentheses
                    // invoke at once inside the card.
                    AddAdditionalFeeHeadPickerContent(isHindi, c.textPrimary, c.insetBg, c.insetBorder, isFeeHeadDropdownExpanded,
                        liveFeeHeads.value, isDark, c.textSecondary, selectedFeeHead)()
                }
            }
            // The amount card and the save button appear only after a fee head is chosen.
            if (selectedFeeHead.value == null) return@LazyColumn
            item {
                // This call also returns a lambda, invoked with the LazyItemScope receiver of this
                // item.
                AddAdditionalFeeItemContent(c.cardBorder, c.cardBg, isHindi, c.textPrimary, c.insetBg, c.insetBorder, c.amberText,
                    c.amberPodBg, c.emerald, c.textSecondary, feeAmountState, existingAssignedFeeState)(this)
            }
            item {
                Button(
                    onClick = {
                        val head = selectedFeeHead.value ?: return@Button
                        isSubmitting.value = true
                        coroutineScope.launch {
                            // A new random UUID is generated on every submit, even when an
                            // existing fee is shown. The entity also carries the head's name and
                            // code alongside its id.
                            val fee = LocalStudentAdditionalFeeEntity(
                                id = UUID.randomUUID().toString(), organizationId = student.organizationId, activeSessionId = sessionId,
                                studentId = student.id, globalFeeHeadId = head.id, globalFeeHeadName = head.name,
                                globalFeeHeadCode = head.code, amount = amount, isActive = true, isDeleted = false
                            )
                            // On success a toast shows the head and the whole-rupee amount, and
                            // savedCount is incremented, which reloads the ledger and the
                            // existing-fee note.
                            viewModel.submitAdditionalFee(fee).onSuccess {
                                InstituteToast.showSuccess(if (isHindi) "फीस असाइन हुई" else "Fee assigned", "${head.name}: ₹${amount.toInt()}")
                                savedCount.value++
                            }.onFailure {
                                InstituteToast.showError(if (isHindi) "त्रुटि" else "Error", if (isHindi) "फीस असाइन नहीं हो सकी।" else "Unable to assign the fee.")
                            }
                            // The flag is reset after either outcome, so the button becomes
                            // enabled again and its label returns.
                            isSubmitting.value = false
                        }
                    },
                    enabled = isFormValid && !isSubmitting.value,
                    colors = ButtonDefaults.buttonColors(containerColor = if (isDark) AppColors.darkCard else Color(0xFF0F172A), contentColor = Color.White),
                    shape = RoundedCornerShape(16.dp),
                    modifier = Modifier.fillMaxWidth().height(52.dp)
                ) {
                    // The spinner replaces the label only while a submit is running.
                    if (isSubmitting.value) CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                    else AddAdditionalFeeButtonContent(isFormValid, isDark, isHindi, existingAssignedFeeState)(this)
                }
            }
        }
    }
}

/** The ledger card's inside: its header (tap to fold) and, unfolded, the ledger lines and totals. */
@Composable
internal fun AddAdditionalFeeFabSurfaceContent(
    isLedgerExpanded: MutableState<Boolean>,
    textSecondary: Color,
    emeraldPodBg: Color,
    emerald: Color,
    isHindi: Boolean,
    textPrimary: Color,
    roseText: Color,
    totalDues: MutableState<Double>,
    totalPaid: MutableState<Double>,
    netOutstanding: MutableState<Double>,
    cardBorder: Color,
    insetBorder: Color,
    insetBg: Color,
    rosePodBg: Color,
    classFeeBreakdown: MutableState<List<FeeLedgerItem>>,
    additionalFeeBreakdown: MutableState<List<FeeLedgerItem>>,
    totalDiscount: MutableState<Double>
) {
    // The header row stays visible whether the ledger is folded or unfolded.
    Column(modifier = Modifier.padding(14.dp)) {
        // Tapping anywhere on the header flips the shared expand flag, with no ripple effect.
        Row(
            modifier = Modifier.fillMaxWidth().noRippleClickable { isLedgerExpanded.value = !isLedgerExpanded.value },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(if (isHindi) "फीस बही-खाता" else "Fee Ledger", color = textPrimary, fontSize = 14.5.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // Net outstanding is truncated to Int and shown in rose only when it is above zero.
            // For example, 249.9 shows as ₹249 in rose, while zero or a credit of -50 shows in
            // emerald.
            Text("₹${netOutstanding.value.toInt()}", color = if (netOutstanding.value > 0) roseText else emerald, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Icon(if (isLedgerExpanded.value) Lucide.ChevronUp else Lucide.ChevronDown, null, tint = textSecondary, modifier = Modifier.padding(start = 6.dp).size(18.dp))
        }
        // Folding animates the ledger lines and totals out, but their holders keep their values.
        AnimatedVisibility(visible = isLedgerExpanded.value) {
            CollectFeeVisibilityContent(cardBorder, isHindi, textSecondary, insetBorder, insetBg, rosePodBg, emeraldPodBg, roseText,
                emerald, classFeeBreakdown, textPrimary, additionalFeeBreakdown, totalDues, totalPaid, totalDiscount, netOutstanding)(this)
        }
    }
}

/** Step 3: the amount of the fee, with a note when the head is already assigned. */
@Composable
internal fun AddAdditionalFeeCardContent(
    isHindi: Boolean,
    textPrimary: Color,
    insetBg: Color,
    insetBorder: Color,
    amberText: Color,
    amberPodBg: Color,
    emerald: Color,
    textSecondary: Color,
    feeAmountState: MutableState<String>,
    existingAssignedFeeState: MutableState<LocalStudentAdditionalFeeEntity?>
) {
    // Step three of the form, under the student search and the fee head picker.
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(if (isHindi) "3. फीस की राशि" else "3. Fee Amount", fontSize = 14.5.sp, fontWeight = FontWeight.Bold, color = textPrimary)
        // The amber note appears only when a fee already exists for this head and session.
        existingAssignedFeeState.value?.let { existing ->
            Surface(shape = RoundedCornerShape(10.dp), color = amberPodBg) {
                Text(
                    (if (isHindi) "पहले से असाइन: ₹" else "Already assigned: ₹") + existing.amount.toInt() +
                        (if (isHindi) " — सहेजने पर राशि बदलेगी" else " — saving updates it"),
                    color = amberText, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.fillMaxWidth().padding(10.dp)
                )
            }
        }
        // Each keystroke is stored raw in the shared holder, and validity is decided where that
        // text is parsed, not here.
        FeeTextField(feeAmountState.value, { feeAmountState.value = it }, if (isHindi) "राशि (₹)" else "Amount (₹)", textPrimary, textSecondary,
            insetBg, insetBorder, number = true)
        Text(if (isHindi) "यह राशि छात्र के बकाया में जुड़ती है" else "The amount is added to the student's dues", color = emerald, fontSize = 11.sp)
    }
}
