/*
 * Builds the driver's trip attendance screen as a top bar and a scrolling body. On each
 * composition the body works out every count and the filtered student list from
 * InstitutionUiState, then passes them to the trip card, the search row, the evening filter and
 * the per-student rows. The caller owns the trip type, attendance mode and morning trip choices.
 * StateBridge pairs each value with its change callback so the card can use it as a MutableState.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.feature_institution.domain.model.ParentBusTrip
import com.dalrovia.feature_institution.domain.model.ParentBusTripAttendanceLog
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/** The trip screen's header: back, title and the driver's bus number. */
@Composable
internal fun StartTripFabTopBar(
    canvas: Color,
    border: Color,
    busNumber: String,
    emeraldGreen: Color,
    onBack: () -> Unit,
    card: Color,
    isHindi: Boolean,
    textPrimary: Color
) {
    Surface(color = canvas) {
        SubScreenHeader(
            title = if (isHindi) "यात्रा हाजिरी" else "Trip Attendance",
            subtitle = null,
            titleColor = textPrimary,
            subtitleColor = textPrimary,
            onBack = onBack
        ) {
            // An empty bus number drops the pill entirely instead of drawing an empty outline.
            if (busNumber.isNotEmpty()) {
                Surface(
                    modifier = Modifier.padding(end = 12.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = card,
                    border = BorderStroke(1.dp, border)
                ) {
                    Text(busNumber, color = emeraldGreen, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp))
                }
            }
        }
    }
}

/**
 * The trip screen's body: the trip card (start form, or the running trip's progress), the search
 * row, in an evening drop the filter between the students who boarded in the morning and all, and
 * one card per assigned student with the trip's boarding buttons. The counts are the assigned
 * students' marks in the trip's logs (each student counted once).
 */
@Composable
internal fun StartTripFabScaffoldContent(
    paddingValues: PaddingValues,
    activeBusId: String,
    canvas: Color,
    state: InstitutionUiState,
    activeTrip: ParentBusTrip?,
    border: Color,
    card: Color,
    isHindi: Boolean,
    textPrimary: Color,
    textSecondary: Color,
    inset: Color,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    context: Context,
    parentOrgId: String,
    activeSessionId: String,
    driverId: String,
    textMuted: Color,
    selectedTripType: String,
    onTripTypeChange: (String) -> Unit,
    selectedAttendanceMode: String,
    onAttendanceModeChange: (String) -> Unit,
    emeraldGreen: Color,
    selectedMorningTripId: String?,
    onMorningTripIdChange: (String) -> Unit,
    onShowConfirm: () -> Unit
) {
    val students = state.assignedStudents
    // Counts assigned students who have at least one log with the given status, so two Boarded
    // logs for one student add only 1. A student with both Boarded and Dropped logs counts in both
    // tallies, and logs for unassigned students are ignored.
    fun marked(logs: List<ParentBusTripAttendanceLog>, status: String) =
        students.count { student -> logs.any { it.studentId == student.id && it.status == status } }
    val totalCount = students.size
    val boardedCount = marked(state.busTripAttendanceLogs, "Boarded")
    val droppedCount = marked(state.busTripAttendanceLogs, "Dropped")
    val absentCount = marked(state.busTripAttendanceLogs, "Absent")
    // Any log, whatever its status, makes a student completed. remainingCount is total minus this
    // count, and since both come from the same list it cannot go negative.
    val completedCount = students.count { student -> state.busTripAttendanceLogs.any { it.studentId == student.id } }
    val morningBoardedCount = marked(state.morningTripAttendanceLogs, "Boarded")
    val morningAbsentCount = marked(state.morningTripAttendanceLogs, "Absent")
    val hasCompletedMorningTrip = state.todayCompletedMorningTrips.isNotEmpty()
    // A bus must be chosen, and Evening_Drop also needs a morning trip completed today. So
    // Evening_Drop with no completed morning trip gives false, while any other type with a bus
    // gives true.
    val canStartTrip = activeBusId.isNotEmpty() && (selectedTripType != "Evening_Drop" || hasCompletedMorningTrip)
    // A running trip's own type takes precedence over the picker, so changing the picker mid-trip
    // does not turn the evening filter on or off.
    val isEveningMode = (activeTrip?.tripType ?: selectedTripType) == "Evening_Drop"

    val query = state.searchQuery.trim()
    // Both conditions must hold. First, the name contains the trimmed query (case-insensitive) or
    // the roll number equals it exactly: "12" matches roll 12 but not roll 120. Second, only in
    // evening mode with BOARDED_ONLY selected, the student must have a Boarded log from the
    // morning trip.
    val shown = students.filter { student ->
        (query.isEmpty() || student.name.contains(query, ignoreCase = true) || student.rollNumber?.toString() == query) &&
            (!isEveningMode || selectedAttendanceMode != "BOARDED_ONLY" ||
                state.morningTripAttendanceLogs.any { it.studentId == student.id && it.status == "Boarded" })
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(canvas).padding(paddingValues),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            // showEndTripConfirmation only passes one way: writing true calls onShowConfirm,
            // writing false does nothing, and reading always gives false. A null morning trip id
            // reaches the card as an empty string.
            StartTripFabCardContent(
                cardBorder = border, cardBg = card, activeTrip = activeTrip,
                hasCompletedMorningTrip = hasCompletedMorningTrip, isDark = isDark, state = state, innerBg = inset,
                canStartTrip = canStartTrip, emerald = emeraldGreen, context = context, isHindi = isHindi,
                viewModel = viewModel, parentOrgId = parentOrgId, activeSessionId = activeSessionId,
                busId = activeBusId, driverId = driverId, textMuted = textMuted, totalCount = totalCount,
                completedCount = completedCount, textPrimary = textPrimary, textSecondary = textSecondary,
                selectedTripType = StateBridge(selectedTripType, onTripTypeChange),
                selectedMorningTripId = StateBridge(selectedMorningTripId.orEmpty(), onMorningTripIdChange),
                morningBoardedCount = morningBoardedCount, morningAbsentCount = morningAbsentCount,
                showEndTripConfirmation = StateBridge(false) { if (it) onShowConfirm() },
                boardedCount = boardedCount, droppedCount = droppedCount, absentCount = absentCount,
                remainingCount = totalCount - completedCount
            )
        }
        item {
            with(StartTripFabSearchItem(card, border, textSecondary, state, inset, viewModel, isHindi, textPrimary)) { invoke() }
        }
        // The filter row is shown only in evening mode, which is also the only mode in which the
        // BOARDED_ONLY condition above has any effect.
        if (isEveningMode) {
            item {
                startTripFabFilterRowItem(
                    emeraldGreen, card, border, textPrimary, StateBridge(selectedAttendanceMode, onAttendanceModeChange),
                    textSecondary, isHindi, morningBoardedCount, totalCount
                )(this)
            }
        }
        // One TripStudentItem serves every row of the filtered list. An empty driverId is passed
        // to it as null.
        val tripStudentItem = TripStudentItem(
            shown, state, activeTrip, border, card, isHindi, inset, isDark, emeraldGreen,
            textSecondary, textPrimary, isEveningMode, viewModel, driverId.ifEmpty { null }
        )
        // Student ids are the keys, and LazyColumn requires them to be unique among the shown
        // items.
        items(shown.size, key = { shown[it].id }) { index -> tripStudentItem(this, index) }
        // The empty message is added after the zero-length range, so it appears directly below the
        // search and filter rows.
        if (shown.isEmpty()) {
            item {
                Text(if (isHindi) "कोई विद्यार्थी नहीं मिला" else "No students found", color = textMuted, fontSize = 13.sp)
            }
        }
    }
}

/**
 * The MutableState that the trip card's sections read and write, over a value that the screen
 * keeps ([current]) and the callback that changes it there.
 */
private class StateBridge<T>(private val current: T, private val change: (T) -> Unit) : MutableState<T> {
    /**
     * A read returns the value captured at construction. A write only forwards to the callback, so
     * reading right after a write still gives the old value until the screen builds a new bridge.
     */
    override var value: T
        get() = current
        set(value) = change(value)

    override fun component1(): T = current
    override fun component2(): (T) -> Unit = change
}
