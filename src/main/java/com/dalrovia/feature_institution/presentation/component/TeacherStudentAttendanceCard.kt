/*
 * Renders a dashboard card that summarises today's student attendance for an institution and lets
 * the user start marking it. Every figure is derived from the passed InstitutionUiState. Branches
 * come from the state, or are inferred from the students' organization ids, and the branch with
 * the most students becomes the default selection. Present, Absent and Leave records are counted
 * across all students, and the selected branch's students are grouped into per-class summaries.
 * Local Compose state holds only the selected branch id and whether the class-wise section is
 * expanded. The badge, the subtitle and the action button all read the same marked and total class
 * counts, while getOrgShortCode supplies the initials shown beside branch names.
 */
package com.dalrovia.feature_institution.presentation.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.CalendarCheck
import com.composables.icons.lucide.ChevronDown
import com.composables.icons.lucide.ChevronUp
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_institution.domain.model.ChildOrg
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState

// ── Main Component ───────────────────────────────────────────────────────────

@Composable
fun TeacherStudentAttendanceCard(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    onTakeAttendanceClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The palette is chosen from isDark on each composition, and the surfaces below read these
    // values rather than the Material colour scheme, so the card's colours follow only the flag
    // passed in.
    val cardBg           = if (isDark) Color(0xFF1E1E1E) else Color(0xFFF8FAFC)
    val cardBorder       = if (isDark) Color(0xFF2E2E2E) else Color(0xFFE2E8F0)
    val textPrimary      = if (isDark) Color(0xFFF8FAFC) else Color(0xFF0F172A)
    val textMuted        = Color(if (isDark) 0xFF94A3B8 else 0xFF64748B)
    val innerCardBg      = if (isDark) Color(0xFF262626) else Color.White
    val innerCardBorder  = Color(if (isDark) 0xFF333333 else 0xFFE2E8F0)

    // These are the status accents: emerald for present or fully marked, roseAlert for absent or
    // nothing marked, and amthber for leave or partially marked.
    val emerald          = AppColors.EmeraldGreen
    val roseAlert        = Color(0xFFE11D48)
    val amthber          = Color(0xFFF59E0B)

    // ── Resolution of Child Organizations ──────────────────────────────────────
    val allChildOrgs = remember(state.childOrganizations, state.offlineStudents) {
        // Branches supplied by the state take priority; branches are inferred from the students
        // themselves only when that list is empty.
        if (state.childOrganizations.isNotEmpty()) {
            state.childOrganizations
        } else {
            // Blank organization ids are dropped, so students without a branch never produce a
            // chip; distinct keeps one entry per id in first-seen order.
            val inferredIds = state.offlineStudents.map { it.organizationId }.distinct().filter { it.isNotBlank() }
            if (inferredIds.isNotEmpty()) {
                // Inferred branches get a name built from the first four id characters. For
                // example, id "a1b2c3" becomes "Branch A1B2", whose short code later works out to
                // "BA".
                inferredIds.map { id ->
                    ChildOrg(
                        id = id,
                        name = "Branch ${id.take(4).uppercase()}"
                    )
                }
            } else {
                // With no branches at all, activeOrg is null, activeOrgId stays blank and the
                // class breakdown falls back to every student.
                emptyList()
            }
        }
    }

    // Default to the branch with the most students
    val defaultOrgId = remember(allChildOrgs, state.offlineStudents) {
        // An empty id stands for "no branch" for the rest of this function, because later checks
        // use isNotBlank on it.
        if (allChildOrgs.isNotEmpty()) {
            // Students are counted per branch, and maxByOrNull keeps the first branch on ties. For
            // example, counts A=3, B=5 and C=5 select B.
            val branchWithMostStudents = allChildOrgs.maxByOrNull { org ->
                state.offlineStudents.count { it.organizationId == org.id }
            }
            branchWithMostStudents?.id ?: allChildOrgs.first().id
        } else {
            ""
        }
    }

    // The state is keyed on defaultOrgId, so when the state changes which branch has the most
    // students, the user's chip choice is discarded and reset to the new default.
    var selectedOrgId by remember(defaultOrgId) { mutableStateOf(defaultOrgId) }
    // This state is not keyed, so the expanded or collapsed state survives updates to the state
    // for as long as this call stays in the composition.
    var isExpanded by remember { mutableStateOf(false) }

    // ── State Stats & Metrics ──────────────────────────────────────────────────
    val totalStudentsAll = state.offlineStudents.size
    // These totals scan every attendance record for today regardless of the selected branch, so
    // the stat pills always describe all branches. Matching ignores case, so "present" and
    // "Present" both count.
    val presentAll       = state.todayStudentAttendance.count { it.status.equals("PRESENT", ignoreCase = true) }
    val absentAll        = state.todayStudentAttendance.count { it.status.equals("ABSENT", ignoreCase = true) }
    // Leave accepts two spellings. A record with any other status is counted in none of the three
    // pills.
    val leaveAll         = state.todayStudentAttendance.count {
        it.status.equals("LEAVE", ignoreCase = true) || it.status.equals("ON LEAVE", ignoreCase = true)
    }

    // If the remembered id no longer matches a branch, for example after the branch list changed,
    // the first branch is used instead of none.
    val activeOrg = allChildOrgs.find { it.id == selectedOrgId } ?: allChildOrgs.firstOrNull()
    val activeOrgName = activeOrg?.name ?: ""
    // With no branch, the name is empty and the short code falls back to "SCH".
    val activeOrgShortCode = getOrgShortCode(activeOrgName)
    // This id is blank only when there are no branches, since defaultOrgId is then empty too.
    val activeOrgId = activeOrg?.id ?: selectedOrgId

    // Students for the selected organization
    val studentsInActiveOrg = remember(activeOrgId, state.offlineStudents) {
        // A blank id means no branch is known, so every student is included.
        if (activeOrgId.isNotBlank()) {
            state.offlineStudents.filter { it.organizationId == activeOrgId }
        } else {
            state.offlineStudents
        }
    }

    // Map student IDs to today's attendance record
    val attendanceMap = remember(state.todayStudentAttendance) {
        // associateBy keeps the last record per studentId, so a student with two records today is
        // counted once, with the later record's status.
        state.todayStudentAttendance.associateBy { it.studentId }
    }

    // Class-wise breakdown for current active organization
    val classWiseBreakdown = remember(activeOrgId, studentsInActiveOrg, attendanceMap) {
        // Students are grouped by the (class, section) pair rather than by the label, so the label
        // text only affects display and sort order.
        studentsInActiveOrg.groupBy { student ->
            val className = student.className ?: "Class"
            // A missing class name becomes "Class" and a missing section becomes an empty string,
            // so a null section and an empty section share one group.
            val section = student.sectionName ?: ""
            className to section
        }.map { (key, studentsList) ->
            val (className, section) = key
            // For example, ("10", "A") gives "10 - A", while ("10", "") gives just "10".
            val label = if (section.isNotBlank()) "$className - $section" else className
            // Student ids are collected into a set, so a student listed twice in a group is looked
            // up only once.
            val classStudentIds = studentsList.map { it.id }.toSet()
            // Only students who have a record today contribute; students without a record are
            // skipped rather than counted as absent.
            val classAttendance = classStudentIds.mapNotNull { attendanceMap[it] }
            // A class is treated as marked as soon as one of its students has any record, even if
            // the others have none.
            val isClassMarked = classAttendance.isNotEmpty()
            // Only PRESENT records are counted. A class of 30 with 25 present, 3 absent and 2
            // unrecorded shows "25 Present" and is marked.
            val classPresent = classAttendance.count { it.status.equals("PRESENT", ignoreCase = true) }
            // One summary is built per group, and the list is then sorted by title as plain
            // strings, so "10 - A" comes before "9 - A".
            ClassAttendanceSummary(
                title = label,
                totalStudents = studentsList.size,
                presentCount = classPresent,
                isMarked = isClassMarked
            )
        }.sortedBy { it.title }
    }

    // Both counts cover only the active branch, while the stat pills above cover all branches. The
    // badge and the action button label are driven by these two values.
    val markedClassesCount = classWiseBreakdown.count { it.isMarked }
    val totalClassesCount = classWiseBreakdown.size

    // The outer card is a rounded surface with a 1dp border in the card colours chosen from
    // isDark.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = cardBg,
        border = BorderStroke(1.dp, cardBorder)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {

            // ── HEADER ────────────────────────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Left: Icon + Text
                Row(
                    modifier = Modifier.weight(1f, fill = false),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Calendar-check icon
                    Box(
                        modifier = Modifier
                            .size(42.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(emerald.copy(alpha = 0.12f))
                            .border(1.dp, emerald.copy(alpha = 0.25f), RoundedCornerShape(12.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon is decorative, so no content description is given.
                        Icon(
                            imageVector = Lucide.CalendarCheck,
                            contentDescription = null,
                            modifier = Modifier.size(22.dp),
                            tint = emerald
                        )
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    // The weight with fill = false lets the title column shrink and ellipsize when
                    // the badge needs room, instead of pushing the badge off the row.
                    Column(modifier = Modifier.weight(1f, fill = false)) {
                        Text(
                            text = if (isHindi) "दैनिक छात्र उपस्थिति" else "Daily Class Attendance",
                            color = textPrimary,
                            fontSize = 16.5.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The branch-specific subtitle appears only when there is more than one
                        // branch. With zero or one branch it shows the total for every student in
                        // the state, which can include students outside that branch.
                        val subtitleText = if (allChildOrgs.size > 1 && activeOrg != null) {
                            if (isHindi) {
                                "${activeOrg.name} • कुल ${studentsInActiveOrg.size} छात्र"
                            } else {
                                "${activeOrg.name} • ${studentsInActiveOrg.size} Students"
                            }
                        } else {
                            // The all-branch wording uses totalStudentsAll, the same number as the
                            // Total pill below.
                            if (isHindi) {
                                "समस्त शाखाएं • कुल $totalStudentsAll छात्र"
                            } else {
                                "All Branches • $totalStudentsAll Students"
                            }
                        }
                        Text(
                            text = subtitleText,
                            color = textMuted,
                            fontSize = 13.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }

                // This spacer keeps a minimum gap between the title block and the badge.
                Spacer(modifier = Modifier.width(8.dp))

                // Right: Marked Classes Badge
                val badgeColor = when {
                    // The badge is green only when every class is marked and at least one class
                    // exists. With no classes both counts are zero, so the colour falls through to
                    // rose rather than green.
                    markedClassesCount == totalClassesCount && totalClassesCount > 0 -> emerald
                    markedClassesCount > 0 -> amthber
                    else -> roseAlert
                }
                // The zero-class case is checked first, because 0 == 0 would otherwise show "All
                // Marked" for a branch with no students.
                val badgeDesc = when {
                    totalClassesCount == 0 -> if (isHindi) "हाजिरी बाकी" else "Pending"
                    markedClassesCount == totalClassesCount -> {
                        if (isHindi) "✓ सभी दर्ज" else "✓ All Marked"
                    }
                    markedClassesCount > 0 -> {
                        // For example, 3 of 5 classes marked gives "3/5 Marked" in amber.
                        if (isHindi) "$markedClassesCount/$totalClassesCount कक्षाएं दर्ज" else "$markedClassesCount/$totalClassesCount Marked"
                    }
                    else -> if (isHindi) "हाजिरी बाकी" else "Pending"
                }

                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(badgeColor.copy(alpha = 0.12f))
                        .border(1.dp, badgeColor.copy(alpha = 0.3f), RoundedCornerShape(8.dp))
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    // The badge text never wraps, so a long Hindi label widens the badge rather
                    // than adding lines.
                    Text(
                        text = badgeDesc,
                        color = badgeColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        softWrap = false
                    )
                }
            }

            // The divider sits between two equal 14dp gaps and separates the header from the stat
            // row.
            Spacer(modifier = Modifier.height(14.dp))
            Divider(thickness = 0.5.dp, color = cardBorder.copy(alpha = 0.7f))
            Spacer(modifier = Modifier.height(14.dp))

            // ── UNIFIED STAT FLOW ─────────────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Total Pill
                AttendanceMiniStatPill(
                    label = if (isHindi) "कुल छात्र" else "Total",
                    value = totalStudentsAll.toString(),
                    color = textPrimary,
                    bg = innerCardBg,
                    borderCol = innerCardBorder,
                    modifier = Modifier.weight(1f)
                )
                // Present Pill
                AttendanceMiniStatPill(
                    label = if (isHindi) "उपस्थित" else "Present",
                    value = if (presentAll > 0) presentAll.toString() else if (state.todayStudentAttendance.isNotEmpty()) "0" else "—",
                    color = if (presentAll > 0) emerald else textMuted,
                    bg = innerCardBg,
                    borderCol = innerCardBorder,
                    modifier = Modifier.weight(1f)
                )
                // Absent Pill
                AttendanceMiniStatPill(
                    label = if (isHindi) "अनुपस्थित" else "Absent",
                    value = if (absentAll > 0) absentAll.toString() else if (state.todayStudentAttendance.isNotEmpty()) "0" else "—",
                    color = if (absentAll > 0) roseAlert else textMuted,
                    bg = innerCardBg,
                    borderCol = innerCardBorder,
                    modifier = Modifier.weight(1f)
                )
                // Leave Pill
                AttendanceMiniStatPill(
                    label = if (isHindi) "छुट्टी" else "Leave",
                    value = if (leaveAll > 0) leaveAll.toString() else if (state.todayStudentAttendance.isNotEmpty()) "0" else "—",
                    color = if (leaveAll > 0) amthber else textMuted,
                    bg = innerCardBg,
                    borderCol = innerCardBorder,
                    modifier = Modifier.weight(1f)
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            // ── CLASS-WISE BREAKDOWN DROPDOWN ──────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { isExpanded = !isExpanded }
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The whole surrounding row acts as the toggle. It has its own
                // MutableInteractionSource and no indication, so a tap flips isExpanded without a
                // ripple.
                Row(modifier = Modifier.weight(1f, fill = false), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = if (isHindi) "शाखा एवं कक्षा-वार स्थिति" else "Branch & Class-wise Status",
                        color = textMuted,
                        fontSize = 13.5.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The branch tag appears whenever a branch resolves, even when there is only
                    // one, whereas the chips below need more than one.
                    if (activeOrg != null) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(emerald.copy(alpha = 0.12f))
                                .border(0.5.dp, emerald.copy(alpha = 0.3f), RoundedCornerShape(6.dp))
                                .padding(horizontal = 7.dp, vertical = 2.5.dp)
                        ) {
                            // For example, a branch named "Green Valley School" reads "GVS • Green
                            // Valley School".
                            Text(
                                text = "$activeOrgShortCode • ${activeOrg.name}",
                                color = emerald,
                                fontSize = 11.5.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }
                // The chevron only mirrors isExpanded; it has no click handler of its own.
                Icon(
                    imageVector = if (isExpanded) Lucide.ChevronUp else Lucide.ChevronDown,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = textMuted
                )
            }

            // Expandable Class-wise List
            AnimatedVisibility(
                visible = isExpanded,
                enter = expandVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut()
            ) {
                // AnimatedVisibility removes this column from composition once the collapse
                // animation ends, so the chips and class rows exist only while expanded.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // ── BRANCH SELECTOR CHIPS ──
                    if (allChildOrgs.size > 1) {
                        // The chips scroll horizontally inside a weighted inner row, so many
                        // branches never squeeze out the "Branch:" label.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = if (isHindi) "शाखा चुनें:" else "Branch:",
                                color = textMuted,
                                fontSize = 11.5.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Row(
                                modifier = Modifier.weight(1f).horizontalScroll(rememberScrollState()),
                                horizontalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                // Selection is compared against activeOrgId rather than
                                // selectedOrgId, so when the stored id is stale, the fallback
                                // first branch is the one highlighted.
                                allChildOrgs.forEach { org ->
                                    val isSel = org.id == activeOrgId
                                    val shortCd = getOrgShortCode(org.name)
                                    // Tapping a chip only writes selectedOrgId. The active branch,
                                    // its student list and the class breakdown are recomputed from
                                    // it on the next composition.
                                    Box(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(8.dp))
                                            .background(if (isSel) emerald else innerCardBg)
                                            .border(1.dp, if (isSel) emerald else innerCardBorder, RoundedCornerShape(8.dp))
                                            .clickable { selectedOrgId = org.id }
                                            .padding(horizontal = 10.dp, vertical = 5.dp)
                                    ) {
                                        val chipLabel = "$shortCd • ${org.name}"
                                        // Chip text stays on one line, and a long branch name is
                                        // cut off with an ellipsis instead of growing the chip
                                        // vertically.
                                        Text(
                                            text = chipLabel,
                                            fontSize = 11.sp,
                                            fontWeight = FontWeight.ExtraBold,
                                            color = if (isSel) Color.White else textPrimary,
                                            softWrap = false,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // The list is empty when the active branch has no students, or, when there are
                    // no branches, when the state holds no students.
                    if (classWiseBreakdown.isEmpty()) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp))
                                .background(innerCardBg)
                                .border(1.dp, innerCardBorder, RoundedCornerShape(10.dp))
                                .padding(16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = if (isHindi) "कोई छात्र रिकॉर्ड नहीं मिला।" else "No student records found.",
                                color = textMuted,
                                fontSize = 12.5.sp
                            )
                        }
                    } else {
                        // One row is drawn per class summary, in the sorted title order built
                        // above.
                        classWiseBreakdown.forEach { summary ->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(innerCardBg)
                                    .border(1.dp, innerCardBorder, RoundedCornerShape(10.dp))
                                    .padding(12.dp)
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    // weight(1f) gives the title the leftover width so it
                                    // ellipsizes before the status pill is squeezed.
                                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                        Text(
                                            text = summary.title,
                                            color = textPrimary,
                                            fontSize = 13.5.sp,
                                            fontWeight = FontWeight.Bold,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis
                                        )
                                        // The student count is the group size, which includes
                                        // students who have no record today.
                                        Text(
                                            text = if (isHindi) "कुल ${summary.totalStudents} छात्र" else "${summary.totalStudents} Students",
                                            color = textMuted,
                                            fontSize = 11.sp
                                        )
                                    }

                                    // Status / Pill on right
                                    if (summary.isMarked) {
                                        // A marked class shows its present count. "0 Present"
                                        // still appears when records exist but none of them say
                                        // PRESENT.
                                        Box(
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(8.dp))
                                                .background(emerald.copy(alpha = 0.12f))
                                                .border(1.dp, emerald.copy(alpha = 0.25f), RoundedCornerShape(8.dp))
                                                .padding(horizontal = 8.dp, vertical = 4.dp),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            Text(
                                                text = if (isHindi) "${summary.presentCount} उपस्थित" else "${summary.presentCount} Present",
                                                color = emerald,
                                                fontSize = 11.sp,
                                                fontWeight = FontWeight.Bold
                                            )
                                        }
                                    } else {
                                        // Unmarked classes use a fixed slate grey in both themes,
                                        // the same value as the light-mode textMuted.
                                        Box(
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(8.dp))
                                                .background(Color(0xFF64748B).copy(alpha = 0.12f))
                                                .border(1.dp, Color(0xFF64748B).copy(alpha = 0.25f), RoundedCornerShape(8.dp))
                                                .padding(horizontal = 8.dp, vertical = 4.dp),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            Text(
                                                text = if (isHindi) "मार्क नहीं हुआ" else "Not Marked",
                                                color = textMuted,
                                                fontSize = 11.sp,
                                                fontWeight = FontWeight.Bold,
                                                maxLines = 1,
                                                softWrap = false
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // This 14dp gap separates the collapsible section from the action button whether that
            // section is open or closed.
            Spacer(modifier = Modifier.height(14.dp))

            // ── ACTION BUTTON ────────────────────────────────────────────────
            Button(
                onClick = onTakeAttendanceClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(if (isDark) 0xFF262626 else 0xFF0F172A),
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(vertical = 12.dp)
            ) {
                // Any marked class in the active branch switches to the "remaining" wording, so
                // choosing a different chip can change the button label.
                val btnLabel = when {
                    markedClassesCount > 0 -> "Mark Remaining Attendance"
                    else -> "Take Today's Attendance"
                }
                val btnLabelHindi = when {
                    markedClassesCount > 0 -> "बाकी कक्षाओं की हाजिरी लें"
                    else -> "आज की हाजिरी लें"
                }

                // Both language variants are built, and the let returns the Hindi one when isHindi
                // is set.
                Text(
                    text = btnLabel.let { if (isHindi) btnLabelHindi else it },
                    fontWeight = FontWeight.ExtraBold,
                    fontSize = 13.sp,
                    style = MaterialTheme.typography.labelMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false
                )
            }
        }
    }
}

// ── Helper Composables ───────────────────────────────────────────────────────

@Composable
private fun AttendanceMiniStatPill(
    label: String,
    value: String,
    color: Color,
    bg: Color,
    borderCol: Color,
    modifier: Modifier = Modifier
) {
    // The caller passes weight(1f) through modifier, so the four pills split the row evenly.
    // Clipping before background and border keeps both inside the rounded corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(bg)
            .border(1.dp, borderCol, RoundedCornerShape(12.dp))
            .padding(vertical = 11.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The value is "—" when there are no records today, and "0" when records exist but
            // none match this pill's status.
            Text(
                text = value,
                color = color,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
            // The label reuses the value colour at 75% alpha, so a muted "—" pill also gets a
            // muted label.
            Text(
                text = label,
                color = color.copy(alpha = 0.75f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1
            )
        }
    }
}

// Initials of up to three words, or the first three letters of a single word; "SCH" when blank
internal fun getOrgShortCode(name: String): String {
    // Surrounding spaces are trimmed first, so " ab " yields "AB" rather than a code that starts
    // with a space.
    val cleaned = name.trim()
    if (cleaned.isBlank()) return "SCH"
    // The name is split on single spaces and empty pieces are dropped, so double spaces do not
    // create empty words; other whitespace is not treated as a separator.
    val words = cleaned.split(" ").filter { it.isNotBlank() }
    return when {
        // Two or more words give at most three initials. For example, "St Mary Convent School"
        // gives "SMC".
        words.size >= 2 -> words.map { it.first().toString().uppercase() }.take(3).joinToString("")
        // A single word gives its first three letters, so "Delhi" becomes "DEL"; a shorter word
        // such as "Ab" is returned whole as "AB".
        cleaned.length >= 3 -> cleaned.take(3).uppercase()
        else -> cleaned.uppercase()
    }
}
