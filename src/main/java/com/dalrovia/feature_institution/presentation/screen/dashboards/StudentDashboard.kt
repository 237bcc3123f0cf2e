/*
 * Builds the student home screen as one vertically scrolling column of cards: a welcome header,
 * KPI summaries, a services grid, a single notices quick action and live bus tracking. Every card
 * reads from the shared InstitutionUiState and its active workspace. Taps are handed straight to
 * the navigation callbacks passed in, so the screen keeps no state of its own apart from its
 * scroll position. The only direct view model call is the bus live-location refresh, which is
 * passed down to the tracking card.
 */
package com.dalrovia.feature_institution.presentation.screen.dashboards

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalrovia.feature_institution.presentation.component.DashboardBusTrackingCard
import com.dalrovia.feature_institution.presentation.component.DashboardWelcomeCard
import com.dalrovia.feature_institution.presentation.component.InstitutionKpiSummaryCards
import com.dalrovia.feature_institution.presentation.component.InstitutionServicesGrid
import com.composables.icons.lucide.Bell
import com.composables.icons.lucide.Lucide
import com.dalrovia.feature_institution.presentation.screen.DashboardQuickActionsRow
import com.dalrovia.feature_institution.presentation.screen.QuickActionItem
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/**
 * Callbacks given empty default lambdas make their taps do nothing when a caller leaves them out,
 * for example the attendance KPI, fees, home location and logs.
 */
@Composable
fun StudentDashboard(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    userId: String,
    onNavigateToLeave: () -> Unit,
    onNavigateToAttendance: () -> Unit = {},
    onNavigateToFeed: () -> Unit,
    onNavigateToRemarks: () -> Unit,
    onNavigateToNotices: () -> Unit = {},
    onNavigateToFees: () -> Unit = {},
    onNavigateToSelfProfile: () -> Unit,
    onNavigateToTransport: () -> Unit,
    onNavigateToMore: () -> Unit = {},
    onNavigateToHomeLocation: () -> Unit = {},
    onNavigateToLogs: () -> Unit = {}
) {
    // This may be null, for example when no workspace is active, so every card below falls back to
    // a "Student" value and still renders.
    val activeWorkspace = state.activeWorkspace

    // Because verticalScroll comes before padding, the 16 dp padding sits inside the scrolling
    // content and scrolls with it.
    Column(modifier = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        
        // The two nulls and false are positional and fill the parameters that follow
        // roleImageLocalPath in declaration order. The sub-role fallback here is localized, while
        // the role passed to the later cards always falls back to the English "Student".
        DashboardWelcomeCard(
            roleDisplayName = activeWorkspace?.roleDisplayName ?: if (isHindi) "विद्यार्थी" else "Student",
            workspaceSubRole = activeWorkspace?.role ?: if (isHindi) "विद्यार्थी" else "Student",
            roleImageUrl = activeWorkspace?.roleImageUrl,
            roleImageLocalPath = activeWorkspace?.roleImageLocalPath,
            null,
            null,
            false,
            isHindi = isHindi,
            isDark = isDark,
            onAvatarClick = onNavigateToSelfProfile
        )

        Spacer(modifier = Modifier.height(14.dp))

        InstitutionKpiSummaryCards(
            state = state,
            role = activeWorkspace?.role ?: "Student",
            isHindi = isHindi,
            isDark = isDark,
            onAttendanceClick = onNavigateToAttendance,
            onLeaveClick = onNavigateToLeave,
            onFeeClick = onNavigateToFees,
            onBusClick = onNavigateToTransport
        )

        Spacer(modifier = Modifier.height(14.dp))

        InstitutionServicesGrid(
            role = activeWorkspace?.role ?: "Student",
            isHindi = isHindi,
            isDark = isDark,
            onLeaves = onNavigateToLeave,
            onRemarks = onNavigateToRemarks,
            onSetLocation = onNavigateToHomeLocation,
            onProfile = onNavigateToSelfProfile,
            onFees = onNavigateToFees,
            onTransport = onNavigateToTransport,
            onLogs = onNavigateToLogs
        )

        // Notices and events of the school (the notices screen).
        Spacer(Modifier.height(14.dp))
        // The row holds exactly one item, and tapping it calls onNavigateToFeed.
        DashboardQuickActionsRow(listOf(QuickActionItem(if (isHindi) "सूचनाएँ" else "Notices", Lucide.Bell, onNavigateToFeed)))

        Spacer(modifier = Modifier.height(14.dp))

        // The refresh lambda is wrapped in remember(viewModel), so the same instance is kept
        // across recompositions and rebuilt only when a different view model is passed.
        DashboardBusTrackingCard(
            role = activeWorkspace?.role ?: "Student",
            studentBuses = state.studentBuses,
            allBuses = state.allBuses,
            activeBusRoutes = state.activeBusRoutes,
            activeBusLocation = state.activeBusLocation,
            isHindi = isHindi,
            isDark = isDark,
            schoolLocation = state.schoolLocation,
            schoolName = state.schoolName,
            onNavigateToTransport = onNavigateToTransport,
            refreshBusLocation = remember(viewModel) {
                { id -> viewModel.refreshBusLiveLocation(id) }
            }
        )

        // Adds 104 dp of empty space after the last card at the end of the scrolling content,
        // beyond the 16 dp bottom padding.
        Spacer(modifier = Modifier.height(104.dp))
    }
}
