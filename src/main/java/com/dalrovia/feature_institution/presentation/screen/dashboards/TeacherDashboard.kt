/*
 * Builds a teacher's dashboard screen from the institution UI state. It stacks a welcome card, KPI
 * summaries, student attendance, a services grid and a salary overview in one scrolling column.
 * Each card's clicks go to the navigation callbacks the caller passes in. One keyed effect sends
 * startup events to the shared view model once the workspace's parent organisation id is known,
 * and the cards read the resulting state.
 */
package com.dalrovia.feature_institution.presentation.screen.dashboards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.unit.dp

import com.dalrovia.feature_institution.presentation.component.DashboardSalaryOverviewCard
import com.dalrovia.feature_institution.presentation.component.DashboardWelcomeCard
import com.dalrovia.feature_institution.presentation.component.InstitutionKpiSummaryCards
import com.dalrovia.feature_institution.presentation.component.InstitutionServicesGrid
import com.dalrovia.feature_institution.presentation.component.TeacherStudentAttendanceCard
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Navigation callbacks are plain lambdas the caller owns; the last four default to empty lambdas,
 * so a tap does nothing unless the caller supplies one.
 */
@Composable
fun TeacherDashboard(
    state: InstitutionUiState,
    useHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    userId: String,
    onNavigateToLeave: () -> Unit,
    onNavigateToTakeAttendance: () -> Unit,
    onNavigateToSalary: () -> Unit,
    onNavigateToRemarks: () -> Unit,
    onNavigateToTimetable: () -> Unit = {},
    onNavigateToDresscode: () -> Unit = {},
    onNavigateToQuery: () -> Unit = {},
    onNavigateToStudents: () -> Unit = {}
) {
    val activeWorkspace = state.activeWorkspace
    // Becomes an empty string when there is no active workspace or it has no parent organisation
    // id, and the effect below treats that as not ready.
    val parentOrgId = activeWorkspace?.parentOrgId.orEmpty()
    
    // Once the organisation is known: set today's attendance date, load attendance dropdowns and the class-teacher assignment
    LaunchedEffect(parentOrgId) {
        // Skips all loading while the id is empty; because the effect is keyed on the id, it runs
        // again once a real id arrives and again whenever the id changes.
        if (parentOrgId.isNotEmpty()) {
            // Locale.US keeps the digits ASCII whatever the device locale is, so the date always
            // has the form four-digit year, two-digit month, two-digit day.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // Today's date is sent before the loads, so any attendance work triggered by them can
            // see the current date in state.
            viewModel.onEvent(InstitutionEvent.ChangeAttendanceDate(sdf.format(Date())))
            // Dropdowns and the class-teacher assignment are both loaded for the same organisation
            // id.
            viewModel.onEvent(InstitutionEvent.LoadAttendanceDropdowns(parentOrgId))
            viewModel.onEvent(InstitutionEvent.LoadClassTeacherAssignment(userId, parentOrgId, staffOnly = true))
        }
    }

    // Padding comes after verticalScroll in the chain, so the 16 dp inset scrolls along with the
    // content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 1. Dynamic Identity Card
        DashboardWelcomeCard(
            roleDisplayName = activeWorkspace?.roleDisplayName ?: if(useHindi)"शिक्षक" else "Teacher",
            workspaceSubRole = activeWorkspace?.workspaceSubRole ?: if(useHindi)"शिक्षक" else "Teacher",
            roleImageUrl = activeWorkspace?.roleImageUrl,
            roleImageLocalPath = activeWorkspace?.roleImageLocalPath,
            null,
            null,
            false,
            isHindi = useHindi,
            isDark = isDark,
            {}
        )
        // Fixed 16 dp gaps separate the cards.
        Spacer(modifier = Modifier.height(16.dp))

        // 2. KPI summary cards
        InstitutionKpiSummaryCards(
            state = state,
            role = activeWorkspace?.role ?: "Teacher",
            isHindi = useHindi,
            isDark = isDark,
            onLeaveClick = onNavigateToLeave,
            onDueClick = onNavigateToSalary
        )
        Spacer(modifier = Modifier.height(16.dp))

        // 3. Student attendance card
        TeacherStudentAttendanceCard(
            state = state,
            isHindi = useHindi,
            isDark = isDark,
            onTakeAttendanceClick = onNavigateToTakeAttendance
        )
        // Like the KPI cards, the services grid below uses the role "Teacher" when there is no
        // active workspace.
        Spacer(modifier = Modifier.height(16.dp))

        // 3.5 Services & Shortcuts
        InstitutionServicesGrid(
            role = activeWorkspace?.role ?: "Teacher",
            isHindi = useHindi,
            isDark = isDark,
            onAttendance = onNavigateToTakeAttendance,
            onLeaves = onNavigateToLeave,
            onRemarks = onNavigateToRemarks,
            onSalary = onNavigateToSalary,
            onStudents = onNavigateToStudents
        )
        Spacer(modifier = Modifier.height(16.dp))

        // 4. Salary overview card
        DashboardSalaryOverviewCard(
            state = state,
            isHindi = useHindi,
            isDark = isDark,
            onNavigateToSalary = onNavigateToSalary
        )
        // The taller spacer adds 112 dp of empty scrollable space after the salary card, the last
        // item in the column.
        Spacer(modifier = Modifier.height(112.dp))
    }
}
