/*
 * Builds the guardian's home dashboard as one scrolling column that reads the shared
 * InstitutionUiState and passes taps on to navigation callbacks from the caller. The cards come in
 * a fixed order: welcome, KPI summary, services grid, a notices shortcut, then bus tracking. When
 * no active workspace exists, each card falls back to a "Guardian" role. Only the bus card calls
 * into the view model, through a refresh lambda kept across recompositions.
 */
package com.dalrovia.feature_institution.presentation.screen.dashboards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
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
 * Callbacks with an empty-lambda default can be left out by callers, but then their targets do
 * nothing; for example, the set-location tile stays inert unless onNavigateToHomeLocation is
 * supplied.
 */
@Composable
fun GuardianDashboard(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    userId: String,
    onNavigateToLeave: () -> Unit,
    onNavigateToFees: () -> Unit,
    onNavigateToAttendance: () -> Unit,
    onNavigateToTransport: () -> Unit,
    onNavigateToFeed: () -> Unit,
    onNavigateToRemarks: () -> Unit,
    onNavigateToServiceA: () -> Unit = {},
    onNavigateToServiceB: () -> Unit = {},
    onNavigateToChildProfiles: () -> Unit,
    onNavigateToServiceC: () -> Unit = {},
    onNavigateToHomeLocation: () -> Unit = {}
) {
    // This can be null, and every role and image value below is then replaced by its fallback or
    // null.
    val active = state.activeWorkspace
    // Padding comes after verticalScroll, so the 16dp inset belongs to the scrolled content and
    // moves with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The role name and sub-role each fall back on their own. If a workspace exists but
        // roleDisplayName is null, the localized "Guardian" is still shown. The avatar tap is an
        // empty lambda.
        DashboardWelcomeCard(
            roleDisplayName = active?.roleDisplayName ?: if (isHindi) "अभिभावक" else "Guardian",
            workspaceSubRole = active?.role ?: if (isHindi) "अभिभावक" else "Guardian",
            roleImageUrl = active?.roleImageUrl,
            roleImageLocalPath = active?.roleImageLocalPath,
            null,
            null,
            false,
            isHindi = isHindi,
            isDark = isDark,
            onAvatarClick = {}
        )
        
        Spacer(modifier = Modifier.height(14.dp))
        
        // The role fallback here is the English "Guardian" whatever isHindi is, unlike the welcome
        // card. The attendance, fees and transport callbacks are shared with the services grid, so
        // both entry points open the same screens.
        InstitutionKpiSummaryCards(
            state = state,
            role = active?.role ?: "Guardian",
            isHindi = isHindi,
            isDark = isDark,
            onStudentsClick = onNavigateToChildProfiles,
            onFeeClick = onNavigateToFees,
            onAttendanceClick = onNavigateToAttendance,
            onBusClick = onNavigateToTransport
        )
        
        Spacer(modifier = Modifier.height(14.dp))
        
        InstitutionServicesGrid(
            role = active?.role ?: "Guardian",
            isHindi = isHindi,
            isDark = isDark,
            onAttendance = onNavigateToAttendance,
            onLeaves = onNavigateToLeave,
            onRemarks = onNavigateToRemarks,
            onSetLocation = onNavigateToHomeLocation,
            onFees = onNavigateToFees,
            onTransport = onNavigateToTransport,
            onChildren = onNavigateToChildProfiles
        )

        // Notices and events of the school (the notices screen).
        Spacer(Modifier.height(14.dp))
        // The shortcut row gets a one-item list, and its label alone switches language.
        DashboardQuickActionsRow(listOf(QuickActionItem(if (isHindi) "सूचनाएँ" else "Notices", Lucide.Bell, onNavigateToFeed)))
        
        Spacer(modifier = Modifier.height(14.dp))
        
        // remember(viewModel) keeps one refresh lambda instance until the view model changes, so
        // the card does not get a new function object on each recomposition.
        DashboardBusTrackingCard(
            role = active?.role ?: "Guardian",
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
                { busId -> viewModel.refreshBusLiveLocation(busId) }
            }
        )

        // This 104dp spacer extends the scroll range past the bus card.
        Spacer(modifier = Modifier.height(104.dp))
    }
}
