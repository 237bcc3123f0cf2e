/*
 * Builds the take-attendance screen: a top bar, and a body that turns branch, class, section and
 * date choices into a roster the teacher marks and saves. The selected ids live in local
 * remembered state, seeded from state.assignedSection. Each change cascades through
 * LaunchedEffects: classes reload, then sections, then viewModel.loadStudentsForAttendance runs
 * once all four values are set. Picking a branch clears class and section, and picking a class
 * clears section. AttendanceToggleAction forwards a chosen status to
 * viewModel.setStudentAttendanceStatus. The bottom button calls submitStudentAttendance only when
 * editing is allowed and every listed student has a status.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Building
import com.composables.icons.lucide.Calendar
import com.composables.icons.lucide.GraduationCap
import com.composables.icons.lucide.Layers
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.VidyaSetuDropdownField
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.domain.model.OrgClass
import com.dalrovia.feature_institution.domain.model.OrgSection
import com.dalrovia.feature_institution.domain.model.StudentAttendanceInfo
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Back button and title of the take-attendance screen. */
@Composable
internal fun TakeAttendanceTopBar(bgCanvas: Color, bgBorder: Color, onBack: () -> Unit, isHindi: Boolean, textPrimary: Color) {
    // statusBarsPadding comes after background, so the canvas colour extends behind the status
    // bar.
    Column(modifier = Modifier.fillMaxWidth().background(bgCanvas).statusBarsPadding()) {
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 36 dp tap area around the back icon that calls onBack.
            Box(modifier = Modifier.size(36.dp).noRippleClickable(onClick = onBack), contentAlignment = Alignment.Center) {
                BackIconContent(textPrimary)
            }
            Spacer(Modifier.width(12.dp))
            Text(if (isHindi) "हाजिरी लें" else "Take Attendance", color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        }
        // A 0.5 dp hairline separates the bar from the content below.
        HorizontalDivider(thickness = 0.5.dp, color = bgBorder)
    }
}

/**
 * The date, branch, class and section pickers (the class teacher's own section first), the
 * section's students with P / A / L chips, and "Save Attendance". A section already marked on the
 * date shows its marks, read only unless editing is enabled.
 */
@Composable
internal fun TakeAttendanceContent(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    bgCanvas: Color,
    bgCard: Color,
    bgBorder: Color,
    bgInset: Color,
    bgInsetBorder: Color,
    textPrimary: Color,
    textSecondary: Color,
    showDatePicker: Boolean,
    onShowDatePickerChange: (Boolean) -> Unit,
    userId: String,
    modifier: Modifier
) {
    // When the user has an assigned section, it seeds the branch, class and section below.
    val assigned = state.assignedSection
    // Re-seeded whenever the assigned section or the organization list changes. The first non-null
    // source wins: the assigned section's org, then the workspace's childOrgId, then the first
    // organization. An empty string means no branch.
    var orgId by remember(assigned, state.organizations) {
        mutableStateOf(assigned?.orgId ?: state.activeWorkspace?.childOrgId ?: state.organizations.firstOrNull()?.id.orEmpty())
    }
    // Keyed on the assigned section only, so a change to the organization list alone does not
    // clear the chosen class or section.
    var classId by remember(assigned) { mutableStateOf(assigned?.classId.orEmpty()) }
    var sectionId by remember(assigned) { mutableStateOf(assigned?.sectionId.orEmpty()) }
    // Start empty and are replaced only by the effects below. They are not keyed, so old options
    // stay visible until a fetch returns.
    var classes by remember { mutableStateOf(emptyList<OrgClass>()) }
    var sections by remember { mutableStateOf(emptyList<OrgSection>()) }
    val date = state.attendanceDate

    // Runs once, on first composition. If state has no date yet, today's date is sent as
    // yyyy-MM-dd under Locale.US, so the digits are ASCII whatever the device locale. The value
    // then comes back through state.attendanceDate.
    LaunchedEffect(Unit) {
        if (date.isEmpty()) viewModel.onEvent(InstitutionEvent.ChangeAttendanceDate(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())))
    }
    LaunchedEffect(orgId) {
        // Fetched on Dispatchers.IO. A failed Result becomes an empty list, which disables the
        // class dropdown. Runs again on every orgId change.
        classes = if (orgId.isEmpty()) emptyList() else withContext(Dispatchers.IO) { viewModel.repository.getClasses(orgId).getOrDefault(emptyList()) }
    }
    LaunchedEffect(orgId, classId) {
        // Also keyed on orgId, so the same class id under another branch still refetches. An empty
        // classId yields no sections.
        sections = if (classId.isEmpty()) emptyList() else withContext(Dispatchers.IO) { viewModel.repository.getSections(orgId, classId).getOrDefault(emptyList()) }
    }
    LaunchedEffect(orgId, classId, sectionId, date) {
        // Nothing loads until all four values are non-empty. For example, right after a class is
        // picked, sectionId is "", so the roster waits until a section is chosen.
        if (orgId.isNotEmpty() && classId.isNotEmpty() && sectionId.isNotEmpty() && date.isNotEmpty()) {
            viewModel.loadStudentsForAttendance(orgId, classId, sectionId, date)
        }
    }

    // Without a section the roster is empty, whatever state.studentsForAttendance holds.
    val students = if (sectionId.isEmpty()) emptyList() else state.studentsForAttendance
    // Editing is allowed when the date has no saved attendance, or when it does and
    // state.isAttendanceEditEnabled is true.
    val canEdit = !state.isAttendanceAlreadyMarked || state.isAttendanceEditEnabled
    // Saving requires every listed student to have a status. For example, 30 students with 29
    // marked keeps the button off, and so does an empty roster.
    val canSave = canEdit && students.isNotEmpty() && students.all { it.status != null }
    val displayDate = remember(date) {
        // Turns the stored yyyy-MM-dd text into dd MMM yyyy in the default locale. If parsing
        // throws, for instance on an empty date, runCatching falls back to showing the raw string.
        runCatching { SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)!!) }.getOrDefault(date)
    }

    Column(modifier = modifier.fillMaxSize().background(bgCanvas)) {
        // weight(1f) lets the list fill the height left above the fixed save bar.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Fixed string keys keep the filter card and the other header items stable while the
            // student rows change.
            item(key = "attendance_filters") {
                Surface(shape = RoundedCornerShape(16.dp), color = bgCard, border = BorderStroke(1.dp, bgBorder)) {
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        VidyaSetuDropdownField(
                            label = if (isHindi) "तिथि" else "Date",
                            value = displayDate,
                            placeholder = "",
                            icon = Lucide.Calendar,
                            isDark = isDark,
                            onClick = { onShowDatePickerChange(true) }
                        )
                        // The branch picker appears only when there is more than one organization.
                        // With a single one, orgId comes from the seeding above.
                        if (state.organizations.size > 1) {
                            // Choosing a branch clears class and section. That empties the
                            // sections and the roster and starts a new class fetch.
                            FilterDropdown(
                                label = if (isHindi) "शाखा" else "Branch",
                                selectedValue = state.organizations.firstOrNull { it.id == orgId }?.name,
                                placeholder = if (isHindi) "शाखा चुनें" else "Select branch",
                                options = state.organizations.map { it.id to it.name },
                                isEnabled = true,
                                leadingIcon = Lucide.Building
                            ) { orgId = it; classId = ""; sectionId = "" }
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            Box(modifier = Modifier.weight(1f)) {
                                // While classes are still loading, the assigned section's class
                                // name fills the field if classId still matches it, so the seeded
                                // class shows by name at once.
                                FilterDropdown(
                                    label = if (isHindi) "कक्षा" else "Class",
                                    selectedValue = classes.firstOrNull { it.id == classId }?.name ?: assigned?.takeIf { classId.isNotEmpty() && it.classId == classId }?.className,
                                    placeholder = if (isHindi) "कक्षा चुनें" else "Select class",
                                    options = classes.map { it.id to it.name },
                                    isEnabled = classes.isNotEmpty(),
                                    leadingIcon = Lucide.GraduationCap
                                ) { classId = it; sectionId = "" }
                            }
                            Box(modifier = Modifier.weight(1f)) {
                                // Disabled until the class's sections arrive. Picking a section
                                // starts the roster load.
                                FilterDropdown(
                                    label = if (isHindi) "सेक्शन" else "Section",
                                    selectedValue = sections.firstOrNull { it.id == sectionId }?.name,
                                    placeholder = if (isHindi) "सेक्शन चुनें" else "Select section",
                                    options = sections.map { it.id to it.name },
                                    isEnabled = sections.isNotEmpty(),
                                    leadingIcon = Lucide.Layers
                                ) { sectionId = it }
                            }
                        }
                    }
                }
            }

            item(key = "attendance_stats") {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Leave counts students with approved leave or status "On Leave". The Present
                    // and Absent pods check only status, so a student with approved leave and
                    // status "Present" counts in both pods.
                    val onLeave = students.count { it.isLeaveApproved || it.status.equals("On Leave", true) }
                    AttendanceStatPod(Modifier.weight(1f), students.count { it.status.equals("Present", true) }, if (isHindi) "उपस्थित" else "Present", AppColors.emeraldGreen, bgInset, bgInsetBorder)
                    AttendanceStatPod(Modifier.weight(1f), students.count { it.status.equals("Absent", true) }, if (isHindi) "अनुपस्थित" else "Absent", Color(0xFFEF4444), bgInset, bgInsetBorder)
                    AttendanceStatPod(Modifier.weight(1f), onLeave, if (isHindi) "छुट्टी" else "Leave", Color(0xFFFF9800), bgInset, bgInsetBorder)
                    // Unmarked counts null statuses, the same condition that keeps canSave false.
                    AttendanceStatPod(Modifier.weight(1f), students.count { it.status == null }, if (isHindi) "बाकी" else "Unmarked", textSecondary, bgInset, bgInsetBorder)
                }
            }

            // The banner follows state.isAttendanceAlreadyMarked alone and stays visible even
            // after editing is enabled.
            if (state.isAttendanceAlreadyMarked) {
                item(key = "attendance_marked") {
                    Surface(
                        shape = RoundedCornerShape(12.dp),
                        color = AppColors.emeraldGreen.copy(alpha = if (isDark) 0.15f else 0.1f),
                        border = BorderStroke(1.dp, AppColors.emeraldGreen.copy(alpha = 0.3f))
                    ) {
                        Text(
                            text = if (isHindi) "इस तिथि की हाजिरी दर्ज हो चुकी है" else "Attendance already marked for this date",
                            modifier = Modifier.fillMaxWidth().padding(12.dp),
                            color = AppColors.emeraldGreen,
                            fontSize = 12.5.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }

            item(key = "attendance_count") {
                // The total is the size of the roster as shown, which is zero when no section is
                // chosen.
                AllStudentsCountRow(isAllActive = true, textPrimary = textPrimary, textSecondary = textSecondary, isHindi = isHindi, totalCount = students.size)
            }

            // The empty message is chosen in order: no section first, then loading, then a loaded
            // but empty section.
            if (students.isEmpty()) {
                item(key = "attendance_empty") {
                    Text(
                        text = when {
                            sectionId.isEmpty() -> if (isHindi) "कक्षा और सेक्शन चुनें" else "Select a class and section"
                            state.isLoading -> if (isHindi) "लोड हो रहा है..." else "Loading students..."
                            else -> if (isHindi) "इस सेक्शन में कोई छात्र नहीं" else "No students in this section"
                        },
                        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                        color = textSecondary,
                        fontSize = 13.sp
                    )
                }
            }

            // Built from the current students, colours and state. Each row's UI is then drawn by
            // invoking it with that row's index.
            val rows = AttendanceItemContent(students, isDark, bgCard, bgBorder, textPrimary, textSecondary, isHindi, state, viewModel)
            // Rows are keyed by studentId, which must be unique within the roster or LazyColumn
            // throws.
            items(students.size, key = { students[it].studentId }) { index -> with(rows) { invoke(index) } }
        }

        // The save bar sits outside the LazyColumn, so it stays in place while the list scrolls.
        // It is padded above the navigation bar.
        Box(modifier = Modifier.fillMaxWidth().background(bgCanvas).navigationBarsPadding().padding(14.dp)) {
            // parentOrgId falls back to an empty string when there is no active workspace. The
            // button is also disabled while state.isLoading is true.
            Button(
                onClick = { viewModel.submitStudentAttendance(orgId, state.activeWorkspace?.parentOrgId.orEmpty(), userId) },
                enabled = canSave && !state.isLoading,
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColors.emeraldGreen,
                    disabledContainerColor = if (isDark) AppColors.darkInset else Color(0xFFF1F5F9)
                )
            ) {
                // The button content receives state and canSave, so it can draw its enabled and
                // disabled looks.
                with(TakeAttendanceFabButtonContent(state, canSave, isDark, isHindi)) { invoke() }
            }
        }
    }
}

/** Sets the student's status in the list that "Save Attendance" sends. */
internal class AttendanceToggleAction(
    private val viewModel: InstitutionViewModel,
    private val info: StudentAttendanceInfo,
) : (String) -> Unit {
    /**
     * Each instance is bound to one row's studentId, so the chip callbacks for different students
     * never mix.
     */
    override fun invoke(status: String) = viewModel.setStudentAttendanceStatus(info.studentId, status)
}

/** Badge text of a student whose leave covering the date is approved. */
@Composable
internal fun ApprovedLeaveLabel(isHindi: Boolean) = LeaveBadgeText(if (isHindi) "छुट्टी स्वीकृत" else "Leave Approved", AppColors.emeraldGreen)

/** Badge text of a student whose leave covering the date awaits approval. */
@Composable
internal fun PendingLeaveLabel(isHindi: Boolean) = LeaveBadgeText(if (isHindi) "छुट्टी लंबित" else "Leave Pending", Color(0xFFFF9800))

/**
 * The shared badge style: a 10 sp semibold label with small padding, drawn in the colour the
 * caller passes.
 */
@Composable
private fun LeaveBadgeText(text: String, color: Color) =
    Text(text, modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp), color = color, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
