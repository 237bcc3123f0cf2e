/*
 * Builds the bus tracking card for a lazy list item and picks its body from the trip phase flags
 * in InstitutionUiState. A header always shows the bus icon and title, and adds a Live pill while
 * state.isLive is true. The inner column stacks sections in a fixed order: pre-trip setup when not
 * live, progress and stat grid when live or completed, live controls when live, and a completed
 * section when completed. The MutableState holders are handed to the child sections, so a child
 * that writes trip type, morning trip id or the end-trip confirmation flag changes the caller's
 * state.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Bus
import com.composables.icons.lucide.Lucide
import com.dalrovia.feature_institution.domain.model.ParentBusTrip
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/**
 * Does no computation on its colors, ids or counts; each value is only forwarded or used for tint
 * and text. As an extension on LazyItemScope, it can only be called inside a lazy list item block.
 */
@Composable
fun LazyItemScope.StartTripFabCardContent(
    cardBorder: Color,
    cardBg: Color,
    activeTrip: ParentBusTrip?,
    hasCompletedMorningTrip: Boolean,
    isDark: Boolean,
    state: InstitutionUiState,
    innerBg: Color,
    canStartTrip: Boolean,
    emerald: Color,
    context: Context,
    isHindi: Boolean,
    viewModel: InstitutionViewModel,
    parentOrgId: String,
    activeSessionId: String,
    busId: String,
    driverId: String,
    textMuted: Color,
    totalCount: Int,
    completedCount: Int,
    textPrimary: Color,
    textSecondary: Color,
    selectedTripType: MutableState<String>,
    selectedMorningTripId: MutableState<String>,
    morningBoardedCount: Int,
    morningAbsentCount: Int,
    showEndTripConfirmation: MutableState<Boolean>,
    boardedCount: Int,
    droppedCount: Int,
    absentCount: Int,
    remainingCount: Int
) {
    // The card has 16 dp rounded corners and a 1 dp cardBorder outline over cardBg. No color here
    // is chosen from isDark, which is only forwarded to the pre-trip content.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = cardBg,
        border = BorderStroke(1.dp, cardBorder)
    ) {
        Column {
            // ── Header ────────────────────────────────────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The bus icon is emerald only while live and textMuted otherwise.
                Icon(
                    Lucide.Bus, null,
                    Modifier.size(18.dp),
                    tint = if (state.isLive) emerald else textMuted
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    if (isHindi) "बस ट्रैकिंग" else "Bus Tracking",
                    color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp
                )
                if (state.isLive) {
                    // Padding comes before background in the modifier chain, so the 10 dp and 3 dp
                    // act as outer spacing. The 12% emerald tint fills only the dot-and-text row,
                    // and CircleShape rounds its ends into a pill.
                    Box(
                        Modifier.padding(horizontal = 10.dp, vertical = 3.dp)
                            .background(
                                emerald.copy(alpha = 0.12f),
                                CircleShape
                            )
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // A 5 dp solid emerald circle that serves as the live indicator dot.
                            Box(
                                Modifier.size(5.dp).background(emerald, CircleShape)
                            )
                            Spacer(Modifier.width(4.dp))
                            Text(
                                if (isHindi) "चालू" else "Live",
                                color = emerald,
                                fontSize = 9.sp, fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }

            // ── Inner container ───────────────────────────────────
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp)
            ) {
                // Pre-trip: Day Boarding Selection
                if (!state.isLive) {
                    // Its return value is invoked at once by the trailing (), so the pre-trip UI
                    // comes from calling what it returns. A state that is completed but not live
                    // still shows this block, above the progress and completed sections.
                    StartTripFabContent(
                        activeTrip = activeTrip,
                        hasCompletedMorningTrip = hasCompletedMorningTrip,
                        isDark = isDark,
                        state = state,
                        cardBorder = cardBorder,
                        innerBg = innerBg,
                        canStartTrip = canStartTrip,
                        emerald = emerald,
                        context = context,
                        isHindi = isHindi,
                        viewModel = viewModel,
                        parentOrgId = parentOrgId,
                        activeSessionId = activeSessionId,
                        busId = busId,
                        driverId = driverId,
                        textMuted = textMuted,
                        totalCount = totalCount,
                        completedCount = completedCount,
                        textPrimary = textPrimary,
                        textSecondary = textSecondary,
                        selectedTripType = selectedTripType,
                        selectedMorningTripId = selectedMorningTripId,
                        morningBoardedCount = morningBoardedCount,
                        morningAbsentCount = morningAbsentCount,
                        cardBg = cardBg,
                        showEndTripConfirmation = showEndTripConfirmation,
                        boardedCount = boardedCount,
                        droppedCount = droppedCount,
                        absentCount = absentCount,
                        remainingCount = remainingCount
                    )()
                }

                // Live / Completed: Trip progress
                if (state.isLive || state.isCompleted) {
                    // Progress and the stat grid share the live-or-completed condition, so a
                    // finished trip keeps its numbers on screen. The red given here and below is a
                    // fixed color literal, not a caller-supplied theme color.
                    TripProgressCard(
                        state = state, isHindi = isHindi, emerald = emerald, red = Color(0xFFEF4444),
                        totalCount = totalCount, completedCount = completedCount,
                        textPrimary = textPrimary, textSecondary = textSecondary
                    )
                }

                // Live / Completed: Trip stat grid
                if (state.isLive || state.isCompleted) {
                    // The four status counts come in exactly as the caller computed them, and
                    // nothing here checks that they sum to totalCount.
                    TripStatGrid(
                        state = state, isHindi = isHindi, emerald = emerald, red = Color(0xFFEF4444),
                        boardedCount = boardedCount, droppedCount = droppedCount,
                        absentCount = absentCount, remainingCount = remainingCount
                    )
                }

                // Live: End Trip at top + FAB info
                if (state.isLive) {
                    // The live controls get the same selectedTripType, selectedMorningTripId and
                    // showEndTripConfirmation holders as the pre-trip content, so choices made
                    // before starting stay in effect during the trip.
                    LiveButtonsSection(
                        state = state, isHindi = isHindi, red = Color(0xFFEF4444), emerald = emerald,
                        totalCount = totalCount, completedCount = completedCount,
                        textPrimary = textPrimary,
                        selectedTripType = selectedTripType,
                        selectedMorningTripId = selectedMorningTripId,
                        showEndTripConfirmation = showEndTripConfirmation
                    )
                }

                // Completed: Return to Pre-Trip
                if (state.isCompleted) {
                    // The completed section also gets showEndTripConfirmation, the same holder the
                    // live section writes.
                    CompletedSection(
                        state = state, isHindi = isHindi, emerald = emerald,
                        showEndTripConfirmation = showEndTripConfirmation
                    )
                }
            }
        }
    }
}
