/*
 * Shows what each student owes, built from the device's cache after the server has refreshed it.
 * CombinedFeesDetailSubScreen picks the student ids from the workspace and refreshes payments and
 * additional fees through the repository. It then reads each student from the DAO and turns it
 * into a ResolvedStudentFee via resolveStudentFee, which decodes the branch's stored fee
 * structure. ResolvedStudentFee holds the totals that every card and the header read. Fee-head
 * names are fetched from the server afterwards, so labels can change once they arrive. Each card's
 * inside is drawn by StudentFeeContent, which gets its colours as packed Long values along with
 * the names map.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.dalrovia.core.network.SafeSupabaseInvoker
import com.dalrovia.feature_institution.data.local.dao.InstitutionDao
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAdditionalFeeEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity
import com.dalrovia.feature_institution.data.remote.datasource.selectRows
import com.dalrovia.feature_institution.data.remote.dto.OrgFeeAssignmentDto
import com.dalrovia.feature_institution.data.repository.FeeHeadNameDto
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.DashboardRole
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import com.dalrovia.feature_institution.presentation.viewmodel.LastSyncedAtComparator

import kotlinx.serialization.json.Json

/**
 * A student's fees as the device holds them: the class fees of the branch's fee structure, the
 * active additional fees and the payments (newest first). [id] is the student's id.
 */
class ResolvedStudentFee(
    val id: String,
    val studentName: String,
    val className: String?,
    val classFees: List<OrgFeeAssignmentDto>,
    val additionalFees: List<LocalStudentAdditionalFeeEntity>,
    val payments: List<LocalStudentFeePaymentEntity>
) {
    /**
     * Dues count only charges; netDue adds fines and subtracts payments and discounts. Each total
     * is computed once, when the object is built. Example: class fees 4000 and additional fees
     * 1000 give totalDues 5000. With fine 200, paid 3000 and discount 500, netDue is 5000 + 200 −
     * 3000 − 500 = 1700. Had 6000 been paid, the sum would be −1300, which is shown as 0.
     */
    val totalDues = classFees.sumOf { it.amount } + additionalFees.sumOf { it.amount }
    val totalPaid = payments.sumOf { it.amountPaid }
    val totalDiscount = payments.sumOf { it.discountAmount }
    val totalFine = payments.sumOf { it.fineAmount }

    /** Class and additional fees plus fines, less payments and discounts; never below zero. */
    val netDue = (totalDues + totalFine - totalPaid - totalDiscount).coerceAtLeast(0.0)

    /** What the student is charged under [headId]. */
    fun chargedFor(headId: String): Double =
        classFees.filter { it.fee_head_id == headId }.sumOf { it.amount } + additionalFees.filter { it.globalFeeHeadId == headId }.sumOf { it.amount }

    /** What was paid against [headId], discounts included. */
    fun paidFor(headId: String): Double =
        payments.filter { it.feeHeadTypeId == headId }.sumOf { it.amountPaid + it.discountAmount }

    /** Every fee head the student is charged, once each. */
    val headIds: Set<String> get() = (classFees.map { it.fee_head_id } + additionalFees.map { it.globalFeeHeadId }).toSet()
}

/**
 * Decoder for the stored fee-structure JSON. ignoreUnknownKeys lets entries carry fields that
 * OrgFeeAssignmentDto lacks without failing the decode.
 */
private val feeStructureJson = Json { ignoreUnknownKeys = true }

/** [student]'s fees from the device's cache (soft-deleted and inactive rows left out). */
internal suspend fun resolveStudentFee(dao: InstitutionDao, student: LocalStudentEntity): ResolvedStudentFee {
    // The branch setup keyed by the student's organizationId holds the fee structure for all its
    // classes. A missing setup, a null JSON or a failed decode each give an empty list rather than
    // an error. Only entries for the student's classId are kept.
    val classFees = dao.getChildOrgSetup(student.organizationId)?.feesStructureJson
        ?.let { json -> runCatching { feeStructureJson.decodeFromString<List<OrgFeeAssignmentDto>>(json) }.getOrNull() }
        .orEmpty().filter { it.organization_class_id == student.classId }
    // The class label joins the non-null parts with " - ", so "Class 5" and "A" give "Class 5 -
    // A", and one part alone stands as is. With both null, the empty join becomes null and no
    // class line is drawn. The payments' order here is the order of the card's receipt rows.
    return ResolvedStudentFee(
        student.id, student.name, listOfNotNull(student.className, student.sectionName).joinToString(" - ").ifEmpty { null },
        classFees,
        dao.getStudentAdditionalFees(student.id).filter { it.isActive && !it.isDeleted },
        dao.getStudentFeePayments(listOf(student.id)).filter { !it.isDeleted }.sortedWith(LastSyncedAtComparator())
    )
}

/** The names of the fee heads [ids] in `global_fee_heads`; a head that can't be read is left out. */
internal suspend fun fetchFeeHeadNames(ids: Collection<String>): Map<String, String> = ids.mapNotNull { id ->
    SafeSupabaseInvoker.safeSupabaseCall { selectRows<FeeHeadNameDto>("global_fee_heads", "name") { eq("id", id) } }
        .getOrNull()?.firstOrNull()?.let { id to it.name }
}.toMap()

/**
 * The student's "Fee Dues" and the guardian's "Pay Fees": one card per student (the guardian's
 * children) with what is due; a tap opens its ledger of fees and payments.
 */
@Composable
fun CombinedFeesDetailSubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val colors = FeeColors(isDark)
    val workspace = state.activeWorkspace
    // A guardian sees all of guardianStudents; any other role sees only the workspace's own
    // studentId, or no student when it has none.
    val studentIds = if (DashboardRole.of(workspace?.role) == DashboardRole.GUARDIAN) state.guardianStudents.map { it.id }
        else listOfNotNull(workspace?.studentId)
    // null means not loaded yet, which the header shows as the loading text; an empty list means
    // loaded with no student found.
    val fees = remember { mutableStateOf<List<ResolvedStudentFee>?>(null) }
    // Fee-head id to name. It stays empty until fetchFeeHeadNames returns, so cards fall back to
    // their default labels meanwhile.
    val feeHeadNames = remember { mutableStateOf(emptyMap<String, String>()) }
    // Ids of the cards shown expanded; the state object itself is handed to ItemContent.
    val expandedStudentIds = remember { mutableStateOf(emptySet<String>()) }

    // The server's payments and additional fees refresh the cache first; offline, the cache answers.
    // Read again once the workspace's data has reached the device (its loading ends).
    LaunchedEffect(studentIds, state.isLoading) {
        // With no ids, nothing is refreshed or read, and fees keeps its current value.
        if (studentIds.isEmpty()) return@LaunchedEffect
        // Only the effect on the cache matters here; the returned value is not used, and the DAO
        // is read below. The refresh comes before the read so the cards reflect the server's rows
        // when it can be reached.
        viewModel.repository.getFeePayments(studentIds, forceRefresh = true)
        // One sync per student, in turn; each suspend call finishes before the next starts.
        studentIds.forEach { viewModel.repository.syncStudentAdditionalFees(it) }
        val dao = AppDatabase.getDatabase(context).institutionDao()
        // Students not found in the cache are dropped, so the list can be shorter than studentIds.
        val resolved = studentIds.mapNotNull { dao.getStudentById(it) }.map { resolveStudentFee(dao, it) }
        fees.value = resolved
        // Names are fetched after fees is set, so cards appear first with fallback labels. The
        // head ids are deduplicated across all students, so each head is requested once.
        feeHeadNames.value = fetchFeeHeadNames(resolved.flatMap { it.headIds }.toSet())
    }

    // The scaffold hands its inner padding to the list below.
    FeeSubScreenScaffold(if (isHindi) "फीस विवरण" else "Fee Dues", colors, onBack) { padding ->
        val list = fees.value.orEmpty()
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 14.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                // Example of the total: netDue values of 1700.6 and 300 sum to 2000.6, shown as
                // ₹2000 because toInt truncates.
                val message = when {
                    fees.value == null -> if (isHindi) "लोड हो रहा है..." else "Loading fees..."
                    list.isEmpty() -> if (isHindi) "कोई फीस रिकॉर्ड नहीं" else "No fee records"
                    else -> (if (isHindi) "कुल बकाया: " else "Total due: ") + "₹${list.sumOf { it.netDue }.toInt()}"
                }
                Text(message, color = colors.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
            // One card per student, keyed by student id; LazyColumn requires unique keys, so list
            // must not hold a student twice. Colours go to ItemContent as the bits of Color.value
            // in a Long, and StudentFeeContent turns them back with toULong. The unchecked cast
            // gives the result the item-content type that items expects.
            @Suppress("UNCHECKED_CAST")
            items(
                list.size,
                key = { list[it].id },
                contentType = NullItemKey.INSTANCE,
                itemContent = ItemContent(
                    list, colors.cardBg.value.toLong(), colors.cardBorder.value.toLong(), expandedStudentIds, isHindi,
                    colors.textSecondary.value.toLong(), colors.insetBg.value.toLong(), colors.insetBorder.value.toLong(),
                    colors.rosePodBg.value.toLong(), colors.roseText.value.toLong(), colors.emeraldPodBg.value.toLong(),
                    colors.emerald.value.toLong(), colors.emerald.value.toLong(), colors.textPrimary.value.toLong(), feeHeadNames.value
                ) as @Composable LazyItemScope.(Int) -> Unit
            )
        }
    }
}

/**
 * The inside of one student's fee card: name, class and what is due; expanded, the fee lines and
 * the payments. The colours come packed as in Color.value (ItemContent passes them so).
 */
class StudentFeeContent(
    private val isExpanded: Boolean,
    private val cardBorder: Long,
    private val fee: ResolvedStudentFee,
    private val isHindi: Boolean,
    private val textSecondary: Long,
    private val innerSurface: Long,
    private val innerBorder: Long,
    private val rosePodBg: Long,
    private val roseText: Long,
    private val emeraldPodBg: Long,
    private val emeraldText: Long,
    private val emerald: Long,
    private val textPrimary: Long,
    private val feeHeadNameCache: Map<*, *>
) : (Composer, Int) -> Unit {
    // ItemContent hands this to rememberComposableLambda, which calls it as a Function2. The Compose
    // compiler makes no such bridge for a class with a composable invoke, so the body is a
    // composable lambda (itself such a Function2) that invoke hands on to.
    private val body: @Composable () -> Unit = { Content() }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = (body as (Composer, Int) -> Unit)(composer, changed)

    @Composable
    private fun Content() {
        // toULong restores the bits packed by toLong, so Color gets back the same colour.
        val primary = Color(textPrimary.toULong())
        val secondary = Color(textSecondary.toULong())
        // netDue is never negative, so a student is either due (above zero) or cleared (exactly
        // zero).
        val due = fee.netDue > 0.0
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(fee.studentName, color = primary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    fee.className?.let { Text(it, color = secondary, fontSize = 12.sp) }
                }
                Surface(shape = RoundedCornerShape(8.dp), color = Color((if (due) rosePodBg else emeraldPodBg).toULong())) {
                    // The amount is truncated, so 1700.9 shows as ₹1700.
                    Text(
                        if (due) (if (isHindi) "बकाया " else "Due ") + "₹${fee.netDue.toInt()}" else (if (isHindi) "चुकता" else "Cleared"),
                        color = Color((if (due) roseText else emeraldText).toULong()),
                        fontSize = 12.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                    )
                }
                // The chevron only reflects isExpanded as given; this class holds no toggle.
                Icon(if (isExpanded) Lucide.ChevronUp else Lucide.ChevronDown, null, tint = secondary, modifier = Modifier.padding(start = 8.dp).size(18.dp))
            }
            if (isExpanded) {
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = Color(innerSurface.toULong()),
                    border = BorderStroke(1.dp, Color(innerBorder.toULong()))
                ) {
                    Column(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Values of the Map<*, *> need the as? String cast. A head with no fetched
                        // name is labelled as a class fee.
                        fee.classFees.forEach { FeeLine(feeHeadNameCache[it.fee_head_id] as? String ?: (if (isHindi) "कक्षा शुल्क" else "Class Fee"), it.amount, primary) }
                        // Label order: the name stored on the fee row, then the fetched name, then
                        // the raw head id.
                        fee.additionalFees.forEach { FeeLine(it.globalFeeHeadName ?: feeHeadNameCache[it.globalFeeHeadId] as? String ?: it.globalFeeHeadId, it.amount, primary) }
                        if (fee.totalFine > 0) FeeLine(if (isHindi) "जुर्माना" else "Fines", fee.totalFine, Color(roseText.toULong()))
                        // The discount is passed negated, so 500 shows as ₹-500.
                        if (fee.totalDiscount > 0) FeeLine(if (isHindi) "छूट" else "Discount", -fee.totalDiscount, HexaSlate500)
                        // Total Paid is always shown, even when it is zero.
                        FeeLine(if (isHindi) "कुल जमा" else "Total Paid", fee.totalPaid, Color(emerald.toULong()))
                    }
                }
                Text(if (isHindi) "भुगतान रसीदें" else "Payments", color = secondary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                if (fee.payments.isEmpty()) Text(if (isHindi) "कोई भुगतान नहीं" else "No payments yet", color = secondary, fontSize = 12.sp)
                // Rows follow the order of fee.payments as resolveStudentFee sorted them.
                fee.payments.forEach { payment ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(payment.receiptNumber, color = primary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                            Text("${payment.paymentDate} • ${paymentModeLabel(payment.paymentMode, isHindi)}", color = secondary, fontSize = 11.sp)
                        }
                        // Only amountPaid is shown per receipt; that payment's discount is not
                        // added.
                        Text("₹${payment.amountPaid.toInt()}", color = Color(emerald.toULong()), fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

/**
 * ItemContent's card: full width, 16 dp corners, a 1 dp border. Java can't name Surface,
 * RoundedCornerShape or BorderStroke (their Dp parameters mangle the names), so it is drawn here.
 */
@Composable
fun StudentFeeCardSurface(modifier: Modifier, cardBg: Long, cardBorder: Long, content: @Composable () -> Unit) {
    Surface(modifier, RoundedCornerShape(16.dp), Color(cardBg.toULong()), border = BorderStroke(1.dp, Color(cardBorder.toULong())), content = content)
}

@Composable
private fun FeeLine(label: String, amount: Double, amountColor: Color) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        // The label uses the amount's colour at 85% alpha. The amount is truncated to whole
        // rupees, so 1999.99 shows as ₹1999.
        Text(label, color = amountColor.copy(alpha = 0.85f), fontSize = 12.5.sp)
        Text("₹${amount.toInt()}", color = amountColor, fontSize = 12.5.sp, fontWeight = FontWeight.Bold)
    }
}
