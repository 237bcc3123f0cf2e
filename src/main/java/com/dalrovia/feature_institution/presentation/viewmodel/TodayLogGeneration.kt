/*
 * Builds the day's personal log feed from the current UI state and writes it back as personalLogs.
 * The role, matched case-insensitively, picks the branch for each of four sections, added in this
 * order: attendance, leave, fee and bus. Students, leaves, fee totals and the bus trip are read
 * from whatever is already in state when it is called. The result replaces any earlier list,
 * including one set by updateDynamicTodayLogs.
 */
package com.dalrovia.feature_institution.presentation.viewmodel

import com.dalrovia.feature_institution.domain.model.Workspace
import com.dalrovia.feature_institution.presentation.state.TodayLogItem

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Generate personal logs dynamically based on role and real data.
 */
internal fun InstitutionViewModel.generateTodayLogs(role: String, workspace: Workspace?) {
    // Today's date in the device's default time zone. Locale.US keeps the digits ASCII, so it can
    // be compared as text with the stored dates below.
    val todayDateStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    
    val isStudent = role.equals("Student", ignoreCase = true)
    val isParent = role.equals("Guardian", ignoreCase = true)
    // A role that is none of these (for example "Teacher") gets the class attendance summary but
    // the non-admin leave and fee entries.
    val isAdmin = role.equals("Principal", ignoreCase = true) || 
                  role.equals("Admin", ignoreCase = true) || 
                  role.equals("Director", ignoreCase = true) ||
                  role.equals("Owner", ignoreCase = true)

    val logs = mutableListOf<TodayLogItem>()

    // 1. ATTENDANCE LOG
    if (!isStudent && !isParent) {
        val children = _uiState.value.studentsForAttendance
        // Only students with a recorded status count towards the percentage
        val markedCount = children.count { it.status != null }
        // Integer division truncates: 2 present of 3 marked gives 66. No summary is shown when no
        // student is marked.
        val presentCountStr = if (markedCount > 0) {
            val present = children.count { it.status.equals("Present", true) }
            present * 100 / markedCount
        } else null
        
        if (presentCountStr != null) logs.add(
            TodayLogItem(
                id = "att_summary",
                title = "$presentCountStr% students present today",
                titleHindi = "आज $presentCountStr% छात्र उपस्थित हैं",
                timeOrStatus = "09:00 AM",
                type = "ATTENDANCE",
                iconType = "user"
            )
        )
    } else {
        // Student or guardian: the child is said present only when today's mark says so.
        val studentName = _uiState.value.guardianStudents.firstOrNull()?.name
            ?: workspace?.roleDisplayName ?: "Student"
        // A record counts only if it has this id, today's date and a "Present" status, ignoring
        // case.
        val studentId = _uiState.value.guardianStudents.firstOrNull()?.id ?: workspace?.studentId
        val isPresentToday = _uiState.value.studentAttendance.any {
            it.studentId == studentId && it.attendanceDate == todayDateStr && it.status.equals("Present", true)
        }
        if (isPresentToday) logs.add(
            TodayLogItem(
                id = "att_child",
                title = "$studentName present at school",
                titleHindi = "$studentName आज विद्यालय में उपस्थित है",
                timeOrStatus = "08:45 AM",
                type = "ATTENDANCE",
                iconType = "user"
            )
        )
    }

    // 2. LEAVE LOG
    val fetchedLeaves = _uiState.value.leaves
    // yyyy-MM-dd strings sort in date order, so text comparison works here. A leave from
    // 2024-05-01 to 2024-05-03 is kept when today is 2024-05-02 and dropped when today is
    // 2024-05-04.
    val relevantLeaves = fetchedLeaves.filter { l ->
        // Only keep if it involves today or future
        l.endDate >= todayDateStr || l.startDate >= todayDateStr
    }
    
    if (isAdmin) {
        // Status is matched case-sensitively here, unlike the attendance status checks.
        val pendingRequests = relevantLeaves.filter { it.status == "Pending" }
        if (pendingRequests.isNotEmpty()) {
            // A single entry carries the count. For 3 pending requests the title reads "3 pending
            // leave request waiting for approval".
            logs.add(
                TodayLogItem(
                    id = "leave_pending_admin",
                    title = "${pendingRequests.size} pending leave request waiting for approval",
                    titleHindi = "${pendingRequests.size} छुट्टी का आवेदन स्वीकृति हेतु लंबित है",
                    timeOrStatus = "Today",
                    type = "LEAVE",
                    iconType = "calendar"
                )
            )
        }
    } else {
        // Non-admin roles: log recent leave decisions
        val activeOrRecentLeaves = relevantLeaves.filter { it.status != "Pending" }.take(2)
        // Only the first two decided leaves in list order are shown. Any status other than
        // "Approved" is labelled Rejected.
        activeOrRecentLeaves.forEach { leave ->
            val statusEn = if (leave.status == "Approved") "Approved" else "Rejected"
            val statusHi = if (leave.status == "Approved") "स्वीकृत हो गया है" else "अस्वीकृत हो गया है"
            logs.add(
                TodayLogItem(
                    id = "leave_${leave.id}",
                    title = "${leave.leaveType} request is $statusEn",
                    titleHindi = "${leave.leaveType} आवेदन $statusHi",
                    timeOrStatus = leave.startDate,
                    type = "LEAVE",
                    iconType = "calendar"
                )
            )
        }
    }

    // 3. FEE LOG
    if (isAdmin) {
        val collectedAmt = _uiState.value.adminTotalCollected
        // A zero or negative collected total is shown as 0.
        val todayCollected = if (collectedAmt > 0) collectedAmt else 0.0
        // "%,.0f" rounds to whole rupees and adds grouping separators for the default locale. For
        // example, 12345.6 becomes "12,346" under a US locale.
        logs.add(
            TodayLogItem(
                id = "fee_summary_admin",
                title = "Today's fee collection: ₹${String.format("%,.0f", todayCollected)}",
                titleHindi = "आज प्राप्त हुई कुल फीस: ₹${String.format("%,.0f", todayCollected)}",
                timeOrStatus = "Today",
                type = "FEE",
                iconType = "card"
            )
        )
    } else {
        val studentName = _uiState.value.guardianStudents.firstOrNull()?.name
            ?: workspace?.roleDisplayName ?: "Child"
        // This entry is added for every non-admin role, with a fixed amount and term, whatever
        // data is loaded.
        logs.add(
            TodayLogItem(
                id = "fee_due_child",
                title = "$studentName's Term 2 fee due: ₹5,000",
                titleHindi = "$studentName की टर्म 2 फीस देय है: ₹5,000",
                timeOrStatus = "Due Soon",
                type = "FEE",
                iconType = "card"
            )
        )
    }

    // 4. BUS LOG
    val activeBus = _uiState.value.activeBusTrip
    // With no active trip, a fixed Route 4 entry is shown instead.
    if (activeBus != null) {
        logs.add(
            TodayLogItem(
                id = "bus_trip_active",
                title = "Bus Route ${activeBus.busId}: ${activeBus.status} trip in progress",
                titleHindi = "बस रूट ${activeBus.busId}: ${activeBus.status} यात्रा चालू है",
                timeOrStatus = "Live",
                type = "BUS",
                iconType = "bus"
            )
        )
    } else {
        logs.add(
            TodayLogItem(
                id = "bus_drop_completed",
                title = "School Bus Route 4: Morning drop completed",
                titleHindi = "स्कूल बस रूट 4: सुबह की पिकअप यात्रा पूरी हुई",
                timeOrStatus = "08:30 AM",
                type = "BUS",
                iconType = "bus"
            )
        )
    }

    // Writes the whole list in one copy, so the previous personal logs are discarded rather than
    // merged.
    _uiState.value = _uiState.value.copy(personalLogs = logs)
}
