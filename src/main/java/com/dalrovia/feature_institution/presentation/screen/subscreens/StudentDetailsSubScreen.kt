/*
 * Shows one student's details screen, plus the number picker behind its call and WhatsApp buttons.
 * The student comes from state.selectedStudentProfile. If none is set on entry, an event asks the
 * view model to load the workspace's own student, and a spinner shows until it arrives. A keyed
 * effect then reads siblings, fees, exam data and attendance from the local database and hands
 * them to remembered states that the cards read. Helpers below compute the class fee from
 * fee-structure JSON, open the dialer or WhatsApp, and draw the badge, guardian, sibling and
 * attendance pieces.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.UserRound
import com.dalrovia.core.database.AppDatabase
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_institution.data.local.entity.LocalExamSubjectSettingEntity
import com.dalrovia.feature_institution.data.local.entity.LocalOrganizationExamEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAdditionalFeeEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAttendanceEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentExamMarkEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * One student's details (a directory tap, or the student's own "Profile" tile): header with the
 * guardian and call / WhatsApp buttons, then the profile, parents, siblings, transport, attendance
 * and fee ledger cards. The student is state.selectedStudentProfile (a student opening their own
 * profile loads it); the cards' lists are read from the device's cache.
 */
@Composable
fun StudentDetailsSubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val canvas = if (isDark) AppColors.darkCanvas else Color.White
    val cardBg = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val cardBorder = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val insetBg = if (isDark) AppColors.darkInset else Color.White
    val insetBorder = if (isDark) AppColors.darkInsetBorder else Color(0xFFE2E8F0)
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val emerald = AppColors.emeraldGreen
    // The emerald tint is slightly stronger on dark backgrounds: 15% alpha, against 10% in light
    // mode.
    val emeraldPodBg = emerald.copy(alpha = if (isDark) 0.15f else 0.10f)
    val roseText = Color(if (isDark) 0xFFFCA5A5 else 0xFFDC2626)
    val rosePodBg = if (isDark) Color(0xFFEF4444).copy(alpha = 0.15f) else Color(0xFFFEF2F2)

    val student = state.selectedStudentProfile
    // Routes the system back gesture to onBack, the same action given to the top bar.
    BackHandler(onBack = onBack)
    // Because it is keyed on Unit, this runs once when the screen enters composition. If no
    // profile is selected and the active workspace has a studentId, it requests that student.
    // Otherwise nothing is requested and the spinner stays.
    LaunchedEffect(Unit) {
        if (student == null) state.activeWorkspace?.studentId?.let { viewModel.onEvent(InstitutionEvent.LoadStudentProfileDetails(it)) }
    }

    // These states use remember, not rememberSaveable, so they reset when the screen leaves
    // composition or the activity is recreated.
    val siblings = remember { mutableStateOf(emptyList<LocalStudentEntity>()) }
    val feePayments = remember { mutableStateOf(emptyList<LocalStudentFeePaymentEntity>()) }
    val additionalFees = remember { mutableStateOf(emptyList<LocalStudentAdditionalFeeEntity>()) }
    val classBasicFee = remember { mutableStateOf(0.0) }
    val examMarks = remember { mutableStateOf(emptyList<LocalStudentExamMarkEntity>()) }
    val examSubjectSettings = remember { mutableStateOf(emptyList<LocalExamSubjectSettingEntity>()) }
    val orgExams = remember { mutableStateOf(emptyList<LocalOrganizationExamEntity>()) }
    val attendance = remember { mutableStateOf(emptyList<LocalStudentAttendanceEntity>()) }
    val isLocalLoading = remember { mutableStateOf(true) }
    // Only the profile section starts expanded.
    val isProfileExpanded = remember { mutableStateOf(true) }
    val isParentsExpanded = remember { mutableStateOf(false) }
    val isSiblingsExpanded = remember { mutableStateOf(false) }
    val isTransportExpanded = remember { mutableStateOf(false) }
    val isAttendanceExpanded = remember { mutableStateOf(false) }
    val isFeeLedgerExpanded = remember { mutableStateOf(false) }
    // The header content receives these three states. The dialog at the end of this screen reads
    // them to list label and number pairs and to run the chosen action.
    val actionNumbers = remember { mutableStateOf(emptyList<Pair<String, String>>()) }
    val pendingActionType = remember { mutableStateOf("") }
    val showNumberSelector = remember { mutableStateOf(false) }

    // Keyed on the student id, the load reruns when another student is selected. It also reruns
    // when the requested profile arrives, because the key changes from null to the id.
    LaunchedEffect(student?.id) {
        // With no student there is nothing to read, so the loading flag goes to finishLocalLoading
        // and the effect ends.
        if (student == null) return@LaunchedEffect finishLocalLoading(isLocalLoading)
        isLocalLoading.value = true
        val dao = AppDatabase.getDatabase(context).institutionDao()
        val exams = dao.getOrganizationExams(student.organizationId, student.activeSessionId)
        // Settings are fetched for the whole organization and session, then narrowed to the
        // student's class.
        val settings = dao.getExamSubjectSettings(student.organizationId, student.activeSessionId).filter { it.classId == student.classId }
        // One marks query runs per remaining setting, using its exam, class and subject, and only
        // this student's rows are kept. For example, four subject settings cause four queries, and
        // their results are joined before filtering.
        val marks = settings.flatMap { dao.getStudentExamMarks(it.examId, it.classId, it.subjectId) }.filter { it.studentId == student.id }
        // Every read completes before applyLocalStudentData receives the results and the states.
        // Siblings are the guardian's other non-deleted students. The class fee comes from the
        // cached setup's fee JSON, giving 0.0 when no setup is cached.
        applyLocalStudentData(
            sibs = dao.getStudentsByGuardian(student.guardianId).filter { it.id != student.id && !it.isDeleted },
            payments = dao.getStudentFeePayments(listOf(student.id)),
            addFees = dao.getStudentAdditionalFees(student.id),
            basicFee = Ref.DoubleRef().apply { element = classFee(dao.getChildOrgSetup(student.organizationId)?.feesStructureJson, student.classId) },
            marks = marks, settings = settings, exams = exams,
            atts = dao.getAttendanceForStudents(listOf(student.id)),
            siblingsState = siblings, feePaymentsState = feePayments, additionalFeesState = additionalFees,
            classBasicFeeState = classBasicFee, examMarksState = examMarks, examSubjectSettingsState = examSubjectSettings,
            orgExamsState = orgExams, attendanceListState = attendance, isLocalLoadingState = isLocalLoading
        )
    }

    Column(modifier = Modifier.fillMaxSize().background(canvas).statusBarsPadding()) {
        SubScreenTopBar(
            title = if (isHindi) "छात्र विवरण" else "Student Details",
            subtitle = student?.name,
            cardBg = cardBg, cardBorder = cardBorder, textPrimary = textPrimary, textSecondary = textSecondary,
            onBack = onBack
        )
        // Until a profile exists, a centered spinner fills the rest of the column and
        // return@Column skips the list. The number dialog below is still composed.
        if (student == null) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = emerald) }
            return@Column
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            item {
                Surface(shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
                    StudentDetailsContent(
                        student, insetBorder, insetBg, emeraldPodBg, emerald, isHindi, textSecondary, textPrimary, context,
                        isDark, actionNumbers, pendingActionType, showNumberSelector
                    )()
                }
            }
            item {
                StudentProfileItem(isHindi, cardBg, cardBorder, insetBg, insetBorder, textPrimary, textSecondary, emerald, emeraldPodBg, isProfileExpanded, student)(this)
            }
            item {
                ParentDetailsItem(isHindi, cardBg, cardBorder, insetBg, insetBorder, textPrimary, textSecondary, emerald, emeraldPodBg, isParentsExpanded, student)(this)
            }
            // The siblings section is added only when the loaded list is non-empty. The helper is
            // called directly in the list scope rather than inside an item block.
            if (siblings.value.isNotEmpty()) {
                siblingsAccordionItem(
                    isSiblingsExpanded, cardBg, cardBorder, insetBg, insetBorder, textPrimary, emerald, emeraldPodBg,
                    siblings, viewModel, isHindi, textSecondary
                )
            }
            item {
                TransportDetailsItem(state, student, isHindi, cardBg, cardBorder, insetBg, insetBorder, textPrimary, textSecondary, emerald, emeraldPodBg, isTransportExpanded)(this)
            }
            item {
                AttendanceRecordItem(isHindi, cardBg, cardBorder, insetBg, insetBorder, textPrimary, textSecondary, emerald, emeraldPodBg, attendance, isAttendanceExpanded, roseText)
                    .run { Content() }
            }
            item {
                FeeLedgerSectionContent(
                    isHindi, cardBg, cardBorder, insetBg, insetBorder, textPrimary, textSecondary, emerald, emeraldPodBg,
                    feePayments, additionalFees, classBasicFee, isFeeLedgerExpanded, roseText, rosePodBg
                )
            }
        }
    }

    // The dialog sits outside the column, so it can open over either the spinner or the list. It
    // has no confirm button: choosing a number or Cancel closes it.
    if (showNumberSelector.value) {
        AlertDialog(
            onDismissRequest = { showNumberSelector.value = false },
            title = { Text(if (isHindi) "नंबर चुनें" else "Choose a number") },
            text = {
                Column {
                    // Each pair is a label and a phone number. A tap closes the dialog first, then
                    // contacts that number using whatever action type pendingActionType holds.
                    actionNumbers.value.forEach { (label, phone) ->
                        TextButton(onClick = {
                            showNumberSelector.value = false
                            contactParent(context, pendingActionType.value, phone)
                        }) { Text(label, color = textPrimary) }
                    }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { showNumberSelector.value = false }) { Text(if (isHindi) "रद्द करें" else "Cancel") } }
        )
    }
}

/** Opens WhatsApp's chat ([action] "whatsapp") or the dialer ("call") with [phone]. */
private fun contactParent(context: Context, action: String, phone: String) {
    // Any action other than "whatsapp" takes the dial path, so "call" with phone "123" gives
    // tel:123. The WhatsApp link uses getWhatsAppNumber's form of the phone, while the tel URI
    // uses it unchanged.
    val uri = if (action == "whatsapp") "https://api.whatsapp.com/send?phone=${getWhatsAppNumber(phone)}" else "tel:$phone"
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
    // startActivity throws ActivityNotFoundException when no app handles the intent.
    context.startActivity(Intent(if (action == "whatsapp") Intent.ACTION_VIEW else Intent.ACTION_DIAL, Uri.parse(uri)))
}

/** The class's standard fee: the amounts of the organization's fee structure rows for [classId]. */
private fun classFee(feesStructureJson: String?, classId: String?): Double =
    runCatching {
        // A null JSON becomes an empty string, which fails to parse. That failure, a non-array
        // root or a non-object row all make the result 0.0. Rows match when organization_class_id
        // equals classId, and a missing or non-numeric amount adds 0. For example, class rows of
        // 500 and 250 plus another class's 900 give 750.0. A null classId matches rows with no
        // class id or a JSON null.
        Json.parseToJsonElement(feesStructureJson.orEmpty()).jsonArray.map { it.jsonObject }
            .filter { it["organization_class_id"]?.jsonPrimitive?.contentOrNull == classId }
            .sumOf { it["amount"]?.jsonPrimitive?.doubleOrNull ?: 0.0 }
    }.getOrDefault(0.0)

/** The class and section pill beside the student's name. */
@Composable
internal fun StudentDetailsBadge(student: LocalStudentEntity, emerald: Color) {
    // Null parts are dropped before joining, so "5" and "A" give "5 - A", a single part shows
    // alone, and both null show a dash.
    Text(
        text = listOfNotNull(student.className, student.sectionName).joinToString(" - ").ifEmpty { "—" },
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = emerald,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1
    )
}

/** The guardian's name, relation and mobile (the father's when no guardian is recorded). */
@Composable
internal fun GuardianDetails(
    emeraldPodBg: Color,
    emerald: Color,
    student: LocalStudentEntity,
    textPrimary: Color,
    isHindi: Boolean,
    textSecondary: Color
) {
    Row(modifier = Modifier.padding(10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.size(34.dp).background(emeraldPodBg, CircleShape), contentAlignment = Alignment.Center) {
            Icon(Lucide.UserRound, contentDescription = null, tint = emerald, modifier = Modifier.size(16.dp))
        }
        Column(modifier = Modifier.weight(1f)) {
            // Only a null relationship falls back to the localized Guardian label.
            val relation = student.guardianRelationshipName ?: if (isHindi) "अभिभावक" else "Guardian"
            Text(relation, color = textSecondary, fontSize = 10.sp)
            // The father's name is used only when guardianName is null, and an empty line when
            // both are null.
            Text(student.guardianName ?: student.fatherName.orEmpty(), color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            // The father's mobile is used only when guardianMobile is null, so a blank guardian
            // number does not fall back: the blank check below hides the line instead.
            val mobile = student.guardianMobile ?: student.fatherMobile
            if (!mobile.isNullOrBlank()) Text(mobile, color = textSecondary, fontSize = 11.sp)
        }
    }
}

/** One sibling in the siblings card: initial, name and class. */
@Composable
internal fun SiblingCardContent(
    sibling: LocalStudentEntity,
    textPrimary: Color,
    textSecondary: Color,
    emerald: Color,
    emeraldPodBg: Color
) {
    Row(modifier = Modifier.padding(10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.size(32.dp).background(emeraldPodBg, CircleShape), contentAlignment = Alignment.Center) {
            // Shows the first character in upper case; an empty name leaves the circle blank.
            Text(sibling.name.take(1).uppercase(), color = emerald, fontWeight = FontWeight.Bold)
        }
        Column {
            Text(sibling.name, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            // Unlike the header badge, a sibling with no class and no section gets an empty line,
            // not a dash.
            Text(listOfNotNull(sibling.className, sibling.sectionName).joinToString(" - "), color = textSecondary, fontSize = 11.sp)
        }
    }
}

/** The attendance card's figures: days recorded, present, absent and the percentage present. */
@Composable
internal fun AttendanceRecordDetails(
    isHindi: Boolean,
    textSecondary: Color,
    total: Int,
    textPrimary: Color,
    present: Int,
    emerald: Color,
    absent: Int,
    roseText: Color,
    percentage: Int
) {
    Row(modifier = Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        // The percentage arrives already computed and is only formatted here, so 87 shows as
        // "87%". Present uses emerald and absent uses rose.
        listOf(
            Triple(if (isHindi) "कुल दिन" else "Days", total.toString(), textPrimary),
            Triple(if (isHindi) "उपस्थित" else "Present", present.toString(), emerald),
            Triple(if (isHindi) "अनुपस्थित" else "Absent", absent.toString(), roseText),
            Triple(if (isHindi) "प्रतिशत" else "Rate", "$percentage%", textPrimary)
        ).forEach { (label, value, color) ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(value, color = color, fontSize = 16.sp, fontWeight = FontWeight.Black)
                Text(label, color = textSecondary, fontSize = 10.sp)
            }
        }
    }
}
