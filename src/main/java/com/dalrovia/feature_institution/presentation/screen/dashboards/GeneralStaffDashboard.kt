/*
 * Builds the general staff dashboard as one scrolling column of cards that all read the same
 * InstitutionUiState. Display labels come from the active workspace, with Hindi or English
 * fallbacks picked by isHindi when fields are missing. Navigation lambdas are handed straight to
 * the KPI cards, services grid, quick action row and salary card, so every tap leaves the screen
 * through the caller.
 */
package com.dalrovia.feature_institution.presentation.screen.dashboards

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalrovia.feature_institution.presentation.component.DashboardSalaryOverviewCard
import com.dalrovia.feature_institution.presentation.component.DashboardWelcomeCard
import com.dalrovia.feature_institution.presentation.component.InstitutionKpiSummaryCards
import com.dalrovia.feature_institution.presentation.component.InstitutionServicesGrid
import com.composables.icons.lucide.Bell
import com.composables.icons.lucide.Lucide
import com.dalrovia.feature_institution.presentation.screen.DashboardQuickActionsRow
import com.dalrovia.feature_institution.presentation.screen.QuickActionItem
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

@Composable
fun GeneralStaffDashboard(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    userId: String,
    onNavigateToLeave: () -> Unit,
    onNavigateToSalary: () -> Unit,
    onNavigateToFeed: () -> Unit,
    onNavigateToRemarks: () -> Unit,
    onNavigateToAttendance: () -> Unit = {},
    onNavigateToProfile: () -> Unit = {},
    onNavigateToNotices: () -> Unit = {}
) {
    val ws = state.activeWorkspace
    // With no active workspace, the greeting name falls back to a localized generic label.
    val name = ws?.roleDisplayName ?: if (isHindi) "कर्मचारी" else "Staff Member"
    // Prefers a non-blank sub-role, then the role, then a localized label; for example a sub-role
    // of "" with role "Librarian" yields "Librarian".
    val school = ws?.workspaceSubRole?.takeIf { it.isNotBlank() } ?: ws?.role ?: if (isHindi) "कर्मचारी" else "Staff"
    val roleImageUrl = ws?.roleImageUrl
    val roleImageLocalPath = ws?.roleImageLocalPath
    // Unlike the display labels, this fallback is not localized, so the KPI cards and services
    // grid receive the same role value in either language.
    val role = ws?.role ?: "Staff"

    // Padding comes after verticalScroll, so the 16dp inset sits inside the scrolling content and
    // moves with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The trailing empty lambda makes the card's callback do nothing on this dashboard.
        DashboardWelcomeCard(name, school, roleImageUrl, roleImageLocalPath, null, null, false, isHindi, isDark, {})
        Spacer(Modifier.height(14.dp))

        InstitutionKpiSummaryCards(
            state = state,
            role = role,
            isHindi = isHindi,
            isDark = isDark,
            onLeaveClick = onNavigateToLeave,
            onDueClick = onNavigateToSalary
        )
        
        Spacer(Modifier.height(14.dp))

        InstitutionServicesGrid(
            role = role,
            isHindi = isHindi,
            isDark = isDark,
            onLeaves = onNavigateToLeave,
            onRemarks = onNavigateToRemarks,
            onSalary = onNavigateToSalary
        )

        // Notices and events of the school (the notices screen).
        Spacer(Modifier.height(14.dp))
        // A single-item row whose Notices action calls onNavigateToFeed.
        DashboardQuickActionsRow(listOf(QuickActionItem(if (isHindi) "सूचनाएँ" else "Notices", Lucide.Bell, onNavigateToFeed)))

        Spacer(Modifier.height(14.dp))

        DashboardSalaryOverviewCard(state, isHindi, isDark, onNavigateToSalary)
        // The trailing gap lets the content scroll 104dp past the salary card.
        Spacer(Modifier.height(104.dp))
    }
}
