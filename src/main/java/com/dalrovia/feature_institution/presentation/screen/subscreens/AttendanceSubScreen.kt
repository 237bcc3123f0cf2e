/*
 * Shows the attendance history of one student and summary figures for it. The workspace role
 * decides which students can be viewed, and the chosen student's rows are collected from the local
 * database into screen state. Counts, a truncated rate and progress towards a 200-day session are
 * recomputed from those rows on every recomposition. AttendanceSubScreen owns all state: tapping a
 * chip changes selectedStudentId, which restarts the loading effect and so re-collects the flow.
 * The figures feed AttendanceKpiMetricCard, the benchmark card and the header badge. Each row is
 * drawn by AttendanceRecordCard, which splits its date with formatAttendanceDateParts.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.database.AppDatabase
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAttendanceEntity
import com.dalrovia.feature_institution.domain.model.InstitutionStudent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Entry composable for the screen. It reads the role, the student lists and the institution id
 * from state, and sends both the system back gesture and the header arrow to onBack. isHindi
 * switches every label between Hindi and English, and isDark picks the palette.
 */
@Composable
fun AttendanceSubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    onBack: () -> Unit
) {
    // Back is intercepted for as long as this screen is composed, so the system gesture runs
    // onBack instead of the default back handling.
    BackHandler(enabled = true, onBack = onBack)
    val context = LocalContext.current
    // Remembered so getDatabase is called once when the screen enters composition, not again on
    // every recomposition.
    val database = remember { AppDatabase.getDatabase(context) }
    
    val activeWorkspace = state.activeWorkspace
    // With no active workspace the role is empty, which matches neither role below and leaves both
    // flags false.
    val role = activeWorkspace?.role ?: ""
    // Roles are compared without regard to case, so "guardian" and "GUARDIAN" both take the
    // guardian path.
    val isGuardian = role.equals("Guardian", ignoreCase = true)
    val isStudent = role.equals("Student", ignoreCase = true)

    // 🎨 Light/dark palette
    val darkCanvas = if (isDark) AppColors.darkCanvas else Color(0xFFFFFFFF)
    // Each palette value uses an AppColors token when isDark is true and a fixed ARGB literal
    // otherwise. The dark-prefixed names hold the light-mode values too.
    val darkCard = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val darkBorder = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val darkInsetBg = if (isDark) AppColors.darkInset else Color(0xFFFFFFFF)
    val darkInsetBorder = if (isDark) AppColors.darkInsetBorder else Color(0xFFE2E8F0)

    // Text colors follow the same pattern: the primary color is used for names, values and titles,
    // and the secondary color for labels and hints.
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val emeraldGreen = AppColors.emeraldGreen
    // Tinted background for the header rate badge: emeraldGreen at 15% opacity in dark mode and
    // 10% in light mode.
    val emeraldBg = AppColors.emeraldGreen.copy(alpha = if (isDark) 0.15f else 0.10f)

    // Used only as a remember key below, so a new guardian list rebuilds availableStudents.
    val guardianStudents = state.guardianStudents

    // Student resolution logic
    val availableStudents = remember(guardianStudents, activeWorkspace) {
        // A guardian sees every student in guardianStudents, which may be none.
        if (isGuardian) {
            state.guardianStudents
        } else if (isStudent && activeWorkspace?.studentId != null) {
            // A student gets a one-item list built from the workspace: its studentId,
            // roleDisplayName as the name or a localized fallback, and nulls and zeros for the
            // remaining constructor arguments.
            listOf(
                InstitutionStudent(
                    activeWorkspace.studentId,
                    activeWorkspace.roleDisplayName ?: if (isHindi) "विद्यार्थी" else "Student",
                    null, null,
                    0.0, 0.0, 0.0
                )
            )
        } else {
            // Any other role, or a student workspace with no studentId, yields no selectable
            // students.
            emptyList()
        }
    }

    // Keyed on availableStudents, so each new list resets the selection to its first entry, or to
    // null when the list is empty. Later chip taps overwrite it.
    val selectedStudentId = remember(availableStudents) { mutableStateOf(availableStudents.firstOrNull()?.id) }
    // Filled only by the collecting effect below. It starts empty, so the first frame shows zero
    // counts.
    val attendanceRecords = remember { mutableStateOf<List<LocalStudentAttendanceEntity>>(emptyList()) }
    // Starts true so the empty-state card stays hidden until the first load has finished.
    val isLoading = remember { mutableStateOf(true) }

    // Load records flow
    LaunchedEffect(availableStudents, selectedStudentId.value) {
        // The effect restarts when the student list or the selection changes. Compose cancels the
        // previous run, and with it the previous collect, so only one flow feeds attendanceRecords
        // at a time.
        isLoading.value = true
        // Both the query collection and the state writes below run on Dispatchers.IO.
        withContext(Dispatchers.IO) {
            // Records of the selected child or of the signed-in student
            val currentStudentId = selectedStudentId.value
                ?: availableStudents.firstOrNull()?.id
                ?: activeWorkspace?.studentId
            // Fallback order is the chosen id, then the first available student, then the
            // workspace's own studentId. So a workspace whose role produced no students can still
            // load rows if it carries a studentId.
            val institutionId = state.institutionId
            // The query needs both ids. If either is missing, the screen ends in an empty,
            // non-loading state.
            if (currentStudentId != null && institutionId != null) {
                // collect suspends while the flow stays open, so each later emission for this
                // institution and student replaces the list and clears the loading flag. The call
                // returns only when the effect is cancelled or the flow ends.
                database.dashboardDao().getStudentAttendance(institutionId, currentStudentId).collect { list ->
                    attendanceRecords.value = list
                    isLoading.value = false
                }
            } else {
                // Clears rows left from an earlier student, so every count drops to zero.
                attendanceRecords.value = emptyList()
                isLoading.value = false
            }
        }
    }

    // Compute metrics
    val list = attendanceRecords.value
    // totalDays is the number of rows returned, not a count of distinct dates.
    val totalDays = list.size
    // Status is trimmed and uppercased here, as in the record card, so " P" is counted as present.
    val presentDays = list.count { val s = it.status.trim().uppercase(); s == "PRESENT" || s == "P" }
    // Absent uses the same trim and uppercase step, so "a" and "ABSENT " both count. For example,
    // rows P, " p ", A, HD and L give 2 present, 1 absent and 2 leave/late out of 5.
    val absentDays = list.count { val s = it.status.trim().uppercase(); s == "ABSENT" || s == "A" }
    // The three counts add up to totalDays. Any status other than present or absent, such as "HD"
    // or "L", counts toward leave/late, matching the labels on the record card.
    val leaveDays = totalDays - presentDays - absentDays

    // Integer division truncates: 2 present of 3 gives 200 / 3 = 66. With no rows the rate is 0
    // instead of a division by zero.
    val attendanceRate = if (totalDays > 0) (presentDays * 100 / totalDays) else 0

    // Insets are read in dp so the list padding, the overlaid header and the bottom fade line up
    // with the system bars.
    val topInset = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // Equals the header's statusBarsPadding plus its 56 dp row, so list content can start below
    // the overlay.
    val headerHeight = topInset + 56.dp

    // Progress towards a 200-day session
    val attendanceProgress = (totalDays.toFloat() / 200 * 100).coerceIn(0f, 100f)
    // Exactly 75 counts as meeting the benchmark. The progress value above is clamped to 0..100:
    // 50 rows give 50 / 200 * 100 = 25, and 250 rows would give 125, clamped to 100.
    val isGoodAttendance = attendanceRate >= 75

    // The Box draws its children in order, so the list is painted first and the header and the
    // bottom fade are painted over it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(darkCanvas)
    ) {
        // The top and bottom content padding reserve room for the two overlays. The first item
        // starts below the header, and the last item can scroll clear of the fade.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(darkCanvas),
            contentPadding = PaddingValues(
                start = 14.dp, end = 14.dp,
                top = headerHeight + 12.dp,
                bottom = bottomInset + 28.dp
            ),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // ── 1. CHILD SELECTOR (Guardian only, multi-children) ─────────────────────────
            if (isGuardian && availableStudents.size > 1) {
                // Shown only when a guardian has two or more students; with one student there is
                // nothing to switch between.
                item(key = "child_selector_row") {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Chips scroll sideways. Tapping one writes its id into selectedStudentId,
                        // which restarts the loading effect for that student.
                        availableStudents.forEach { student ->
                            val isSelected = student.id == selectedStudentId.value
                            // The selected chip gets the tinted emeraldGreen fill and border; the
                            // others use the card and border colors.
                            Surface(
                                modifier = Modifier.noRippleClickable { selectedStudentId.value = student.id },
                                shape = RoundedCornerShape(12.dp),
                                color = if (isSelected) emeraldGreen.copy(alpha = if (isDark) 0.15f else 0.10f) else darkCard,
                                border = BorderStroke(1.dp, if (isSelected) emeraldGreen else darkBorder)
                            ) {
                                // Names are cut to one line with an ellipsis, so a long name
                                // cannot change the chip height.
                                Text(
                                    text = student.name,
                                    color = if (isSelected) emeraldGreen else textPrimary,
                                    fontSize = 12.sp,
                                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
                                )
                            }
                        }
                    }
                }
            }

            // ── 2. KPI SUMMARY CARDS ──────────────────────────────────────────────────────
            item(key = "attendance_summary_kpi") {
                // Two rows of two cards. Each card is weighted 1f, so the two cards in a row share
                // its width equally.
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // Rate card: the truncated percentage, plus the raw present and total
                        // counts it was computed from.
                        AttendanceKpiMetricCard(
                            modifier = Modifier.weight(1f),
                            title = if (isHindi) "उपस्थिति दर" else "Attendance Rate",
                            value = "$attendanceRate%",
                            subtitle = if (isHindi) "$presentDays / $totalDays दिन उपस्थित" else "$presentDays of $totalDays days present",
                            icon = Icons.Filled.CheckCircle,
                            iconTint = emeraldGreen,
                            containerColor = darkCard,
                            borderColor = darkBorder,
                            insetBg = darkInsetBg,
                            insetBorder = darkInsetBorder,
                            textPrimary = textPrimary,
                            textSecondary = textSecondary
                        )
                        // Total card: the row count, the same value used for the rate denominator
                        // and the session progress.
                        AttendanceKpiMetricCard(
                            modifier = Modifier.weight(1f),
                            title = if (isHindi) "कुल दिन" else "Total Days",
                            value = "$totalDays",
                            subtitle = if (isHindi) "दर्ज दिन" else "Recorded days",
                            icon = Icons.Filled.DateRange,
                            iconTint = emeraldGreen,
                            containerColor = darkCard,
                            borderColor = darkBorder,
                            insetBg = darkInsetBg,
                            insetBorder = darkInsetBorder,
                            textPrimary = textPrimary,
                            textSecondary = textSecondary
                        )
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // Absent card: the rows whose normalized status is A or ABSENT.
                        AttendanceKpiMetricCard(
                            modifier = Modifier.weight(1f),
                            title = if (isHindi) "अनुपस्थित" else "Absent",
                            value = "$absentDays",
                            subtitle = if (isHindi) "अनुपस्थित दिन" else "Days absent",
                            icon = Icons.Filled.Close,
                            iconTint = textSecondary,
                            containerColor = darkCard,
                            borderColor = darkBorder,
                            insetBg = darkInsetBg,
                            insetBorder = darkInsetBorder,
                            textPrimary = textPrimary,
                            textSecondary = textSecondary
                        )
                        // Shows what is left of totalDays after present and absent, so half day,
                        // late, leave and any unrecognized status all land here.
                        AttendanceKpiMetricCard(
                            modifier = Modifier.weight(1f),
                            title = if (isHindi) "अवकाश / देर" else "Leave / Late",
                            value = "$leaveDays",
                            subtitle = if (isHindi) "अवकाश, आधा दिन, देर" else "Leave, half day, late",
                            icon = Icons.Filled.Info,
                            iconTint = textSecondary,
                            containerColor = darkCard,
                            borderColor = darkBorder,
                            insetBg = darkInsetBg,
                            insetBorder = darkInsetBorder,
                            textPrimary = textPrimary,
                            textSecondary = textSecondary
                        )
                    }
                }
            }

            // ── 3. ATTENDANCE BENCHMARK PROGRESS ──────────────────────────────────────────
            item(key = "session_attendance_benchmark_card") {
                // Benchmark card: a label with the count against 200, a bar for
                // attendanceProgress, and a line comparing the rate with 75%.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = darkCard,
                    border = BorderStroke(1.dp, darkBorder)
                ) {
                    Column(
                        modifier = Modifier.padding(14.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = if (isHindi) "सत्र उपस्थिति मानक" else "Session Attendance Benchmark",
                                color = textPrimary,
                                fontSize = 13.5.sp,
                                fontWeight = FontWeight.SemiBold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.weight(1f)
                            )
                            // The 200 here is the same session length used to compute
                            // attendanceProgress.
                            Text(
                                text = "$totalDays / 200",
                                color = textSecondary,
                                fontSize = 11.sp
                            )
                        }
                        // The track is clipped to rounded corners, so the fill drawn inside it is
                        // cut to the same shape.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(darkInsetBg)
                                .border(1.dp, darkInsetBorder, RoundedCornerShape(4.dp))
                        ) {
                            // The fill width is the progress fraction of the track width: a
                            // progress of 25 becomes fillMaxWidth(0.25f). Because of the clamp the
                            // fill never exceeds the track.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(attendanceProgress / 100f)
                                    .height(8.dp)
                                    .background(emeraldGreen.copy(alpha = if (isDark) 0.9f else 1f))
                            )
                        }
                        // Wording and color both follow isGoodAttendance. With no rows the rate is
                        // 0, so the below-benchmark text is shown.
                        Text(
                            text = if (isGoodAttendance) {
                                if (isHindi) "$attendanceRate% उपस्थिति, 75% मानक पूरा" else "$attendanceRate% attendance meets the 75% benchmark"
                            } else {
                                if (isHindi) "$attendanceRate% उपस्थिति, 75% मानक से कम" else "$attendanceRate% attendance is below the 75% benchmark"
                            },
                            color = if (isGoodAttendance) emeraldGreen else textSecondary,
                            fontSize = 11.sp
                        )
                    }
                }
            }

            // ── 4. SECTION TITLE ───────────────────────────────────────────────────────────
            item(key = "section_header") {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = if (isHindi) "दैनिक लॉग" else "Daily Log",
                        color = textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The entry count is the same totalDays, so it reads 0 while the list is
                    // empty.
                    Text(
                        text = if (isHindi) "$totalDays प्रविष्टियाँ" else "$totalDays entries",
                        color = textSecondary,
                        fontSize = 11.sp
                    )
                }
            }

            // ── 5. DAILY TIMELINE LOG ─────────────────────────────────────────────────────
            if (attendanceRecords.value.isEmpty() && !isLoading.value) {
                // Added only after loading finishes with no rows, so the card does not appear
                // while the first query is still pending.
                item(key = "empty_attendance_state") {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        color = darkCard,
                        border = BorderStroke(1.dp, darkBorder)
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(24.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // A 44 dp circle holding a centered calendar icon in the secondary
                            // text color.
                            Surface(
                                modifier = Modifier.size(44.dp),
                                shape = CircleShape,
                                color = darkInsetBg,
                                border = BorderStroke(1.dp, darkInsetBorder)
                            ) {
                                Box(contentAlignment = Alignment.Center) {
                                    Icon(
                                        imageVector = Icons.Filled.DateRange,
                                        contentDescription = null,
                                        tint = textSecondary
                                    )
                                }
                            }
                            Text(
                                text = if (isHindi) "अभी कोई उपस्थिति रिकॉर्ड नहीं" else "No attendance records yet",
                                color = textPrimary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            Text(
                                text = if (isHindi) "उपस्थिति दर्ज होने पर रिकॉर्ड यहाँ दिखेंगे।" else "Records will appear here once attendance is marked.",
                                color = textSecondary,
                                fontSize = 11.sp
                            )
                        }
                    }
                }
            }

            // One card per record, keyed by entity id so Compose can keep item identity across
            // list updates. LazyColumn requires these keys to be unique within the list.
            items(items = attendanceRecords.value, key = { it.id }) { entity ->
                AttendanceRecordCard(
                    entity = entity,
                    isHindi = isHindi,
                    containerColor = darkCard,
                    borderColor = darkBorder,
                    insetBg = darkInsetBg,
                    insetBorder = darkInsetBorder,
                    textPrimary = textPrimary,
                    textSecondary = textSecondary
                )
            }
        }

        // ── 6. STICKY MODULE HEADER ──────────────────────────────────────────────────────
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .background(darkCanvas.copy(alpha = 0.85f))
                .statusBarsPadding()
        ) {
            // The 56 dp row here is the same height added to topInset for the list's top padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The arrow calls the same onBack as the system back handler.
                Surface(
                    modifier = Modifier
                        .size(36.dp)
                        .noRippleClickable { onBack() },
                    shape = CircleShape,
                    color = darkCard,
                    border = BorderStroke(1.dp, darkBorder)
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = null,
                            tint = textPrimary,
                            modifier = Modifier.size(18.dp)
                        )
                    }
                }

                Spacer(modifier = Modifier.width(12.dp))

                // Weighted 1f so the titles take the free space and ellipsize, and the rate badge
                // keeps its room at the end of the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = if (isHindi) "उपस्थिति रिकॉर्ड" else "Attendance Records",
                        color = textPrimary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        text = if (isHindi) "दैनिक उपस्थिति और मासिक अवलोकन" else "Daily log and monthly overview",
                        color = textSecondary,
                        fontSize = 11.sp,
                        maxLines = 1
                    )
                }
                // The rate badge is hidden when there are no rows, so 0% never appears in the
                // header.
                if (totalDays > 0) {
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = emeraldBg,
                        border = BorderStroke(0.5.dp, emeraldGreen.copy(alpha = 0.3f))
                    ) {
                        Text(
                            text = "$attendanceRate%",
                            color = emeraldGreen,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
                        )
                    }
                }
            }

            // A thin divider at 70% opacity separates the translucent header from the list
            // scrolling beneath it.
            Divider(
                thickness = 0.5.dp,
                color = darkBorder.copy(alpha = 0.7f)
            )
        }

        // Bottom fade with the same height as the list's bottom padding. It runs from transparent
        // to the canvas color, so rows fade out above the navigation bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .height(bottomInset + 28.dp)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            darkCanvas.copy(alpha = 0.75f),
                            darkCanvas
                        )
                    )
                )
        )
    }
}

/**
 * A stateless card for one metric: a title with an icon tile, a large value and a subtitle. Every
 * color is passed in, so the caller's light or dark palette applies. modifier goes on the outer
 * Surface, which is how the weight from the parent Row reaches the card.
 */
@Composable
private fun AttendanceKpiMetricCard(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    subtitle: String,
    icon: ImageVector,
    iconTint: Color,
    containerColor: Color,
    borderColor: Color,
    insetBg: Color,
    insetBorder: Color,
    textPrimary: Color,
    textSecondary: Color
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        color = containerColor,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title takes the free width and ellipsizes, so the 28 dp icon tile keeps its
                // place.
                Text(
                    text = title,
                    color = textSecondary,
                    fontSize = 11.5.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.weight(1f)
                )
                Surface(
                    modifier = Modifier.size(28.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = insetBg,
                    border = BorderStroke(1.dp, insetBorder)
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(
                            imageVector = icon,
                            contentDescription = null,
                            tint = iconTint
                        )
                    }
                }
            }
            // The value is kept to one line, so a long value is cut instead of making one card
            // taller than its neighbor.
            Text(
                text = value,
                color = textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = subtitle,
                color = textSecondary,
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Draws one attendance row: a date block, then the student name, date, class and remarks, then a
 * status badge. The status is trimmed and uppercased before matching, so lowercase or padded
 * values still get the right style.
 */
@Composable
private fun AttendanceRecordCard(
    entity: LocalStudentAttendanceEntity,
    isHindi: Boolean,
    containerColor: Color,
    borderColor: Color,
    insetBg: Color,
    insetBorder: Color,
    textPrimary: Color,
    textSecondary: Color
) {
    // Day, month abbreviation and year of the record date
    val dateParts = formatAttendanceDateParts(entity.attendanceDate, isHindi)

    // Color logic
    val status = entity.status.trim().uppercase()
    // Each branch builds four values, destructured in order as background, border, text color and
    // label. Backgrounds use 12% opacity and borders 30%. Half day and late share one tint. Any
    // status not listed falls to the last branch and is labeled On Leave.
    val (bgColor, badgeBorder, textColor, displayStatus) = when (status) {
        "P", "PRESENT" -> Quad(
            Color(0xFF10B981).copy(alpha = 0.12f),
            Color(0xFF10B981).copy(alpha = 0.30f),
            Color(0xFF10B981),
            if (isHindi) "उपस्थित" else "Present"
        )
        "A", "ABSENT" -> Quad(
            Color(0xFFEF4444).copy(alpha = 0.12f),
            Color(0xFFEF4444).copy(alpha = 0.30f),
            Color(0xFFEF4444),
            if (isHindi) "अनुपस्थित" else "Absent"
        )
        "HD", "HALF DAY", "HALF_DAY" -> Quad(
            Color(0xFFF59E0B).copy(alpha = 0.12f),
            Color(0xFFF59E0B).copy(alpha = 0.30f),
            Color(0xFFF59E0B),
            if (isHindi) "आधा दिन" else "Half Day"
        )
        "L", "LATE" -> Quad(
            Color(0xFFF59E0B).copy(alpha = 0.12f),
            Color(0xFFF59E0B).copy(alpha = 0.30f),
            Color(0xFFF59E0B),
            if (isHindi) "देर से" else "Late"
        )
        else -> Quad(
            Color(0xFF64748B).copy(alpha = 0.12f),
            Color(0xFF64748B).copy(alpha = 0.30f),
            Color(0xFF64748B),
            if (isHindi) "अवकाश" else "On Leave"
        )
    }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = containerColor,
        border = BorderStroke(1.dp, borderColor)
    ) {
        // Inner padding is 12 dp, and the cross-axis centering lines up the date block, the
        // details and the badge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Date block: month strip above the day
            Column(
                modifier = Modifier
                    .width(48.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(insetBg)
                    .border(1.dp, borderColor, RoundedCornerShape(10.dp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The month strip takes the status text color as its background, so the date block
                // matches the badge.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(textColor)
                        .padding(vertical = 2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Month abbreviation in Color.White on the strip, at a small size so it fits
                    // the 48 dp width.
                    Text(
                        text = dateParts.second, // month
                        color = Color.White,
                        fontSize = 8.5.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                }
                // Day of month from the parsed date, or the fallback characters when parsing
                // fails.
                Text(
                    text = dateParts.first, // day
                    color = textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(vertical = 3.dp)
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

            // Middle details
            Column(modifier = Modifier.weight(1f)) {
                // Name, class and remarks are each skipped when null or blank. A record with only
                // a date and a status shows just the date line.
                if (!entity.studentName.isNullOrBlank()) {
                    Text(
                        text = entity.studentName,
                        color = textPrimary,
                        fontSize = 13.5.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The raw date string is shown as stored, next to the formatted block.
                    Text(
                        text = entity.attendanceDate,
                        color = textSecondary,
                        fontSize = 11.5.sp,
                        maxLines = 1
                    )
                    // The class name follows the date, separated by a bullet.
                    if (!entity.className.isNullOrBlank()) {
                        Text(
                            text = "• ${entity.className}",
                            color = textSecondary,
                            fontSize = 11.sp,
                            maxLines = 1
                        )
                    }
                }
                if (!entity.remarks.isNullOrBlank()) {
                    Spacer(modifier = Modifier.height(2.dp))
                    // Remarks get a localized prefix and are cut to one line with an ellipsis.
                    Text(
                        text = (if (isHindi) "टिप्पणी: " else "Note: ") + entity.remarks,
                        color = textSecondary,
                        fontSize = 11.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            // This gap keeps the details column off the badge when its text is long.
            Spacer(modifier = Modifier.width(8.dp))

            // Trailing status badge
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = bgColor,
                border = BorderStroke(1.dp, badgeBorder)
            ) {
                // The badge label comes from the status branch above, so its text and color always
                // match.
                Text(
                    text = displayStatus,
                    color = textColor,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                )
            }
        }
    }
}

/**
 * Splits a yyyy-MM-dd date into (day, month abbreviation, year).
 * e.g. "2025-04-30" -> Triple("30", "APR", "2025")
 */
private fun formatAttendanceDateParts(dateStr: String, isHindi: Boolean): Triple<String, String, String> {
    // The whole parse sits inside try, and any exception gives the same fallback as a date with
    // fewer than three parts.
    return try {
        // Split on hyphens after trimming: "2025-04-30" gives three parts, while "30/04/2025"
        // gives one part and goes to the fallback.
        val parts = dateStr.trim().split("-")
        if (parts.size >= 3) {
            val year = parts[0]
            // A non-numeric month becomes 1, so "2025-xx-05" shows JAN. A number outside 1..12,
            // such as 13, shows the placeholder instead.
            val monthNum = parts[1].toIntOrNull() ?: 1
            // Only the first two characters are kept, so a time suffix, as in "2025-04-30T10:00",
            // still yields "30".
            val day = parts[2].take(2)
            
            // Index monthNum - 1 maps 1..12 onto these twelve entries, so both lists must stay in
            // calendar order with exactly twelve items.
            val engMonths = listOf("JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC")
            val hinMonths = listOf("जन", "फ़र", "मार्च", "अप्रै", "मई", "जून", "जुला", "अग", "सितं", "अक्टू", "नवं", "दिसं")
            
            val month = if (isHindi) {
                if (monthNum in 1..12) hinMonths[monthNum - 1] else "माह"
            } else {
                if (monthNum in 1..12) engMonths[monthNum - 1] else "MON"
            }
            // The year is returned too, but AttendanceRecordCard reads only the day and the month.
            Triple(day, month, year)
        } else {
            // With fewer than three parts, the last two characters serve as the day with a fixed
            // DATE label and no year. For example, "30/04/2025" gives "25".
            Triple(dateStr.takeLast(2), "DATE", "")
        }
    } catch (e: Exception) {
        // Same fallback as the short-input branch, so the card always gets three strings.
        Triple(dateStr.takeLast(2), "DATE", "")
    }
}
