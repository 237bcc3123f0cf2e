/*
 * Builds the administrator home screen as one vertically scrolling column of dashboard cards, all
 * fed from a single InstitutionUiState. The active workspace in that state supplies the role, name
 * and image shown, falling back to "Admin" or its Hindi form when absent. Every card receives the
 * same isHindi and isDark flags, and taps leave through the navigation callbacks, so the column
 * keeps no state of its own beyond its scroll position. The cards are stacked in a fixed order and
 * separated by 14 dp spacers.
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
import com.dalrovia.feature_institution.presentation.component.TeacherStudentAttendanceCard
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState

/**
 * Five callbacks have no default (student directory, feed, remarks, transport, take attendance);
 * the others default to empty lambdas, so a card wired to an omitted one does nothing when tapped.
 */
@Composable
fun AdminDashboard(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    onNavigateToStudentDirectory: () -> Unit,
    onNavigateToStaffDirectory: () -> Unit = {},
    onNavigateToNotices: () -> Unit = {},
    onNavigateToMonthlyAttendance: () -> Unit = {},
    onNavigateToFacultyTimetable: () -> Unit = {},
    onNavigateToExams: () -> Unit = {},
    onNavigateToWages: () -> Unit = {},
    onNavigateToResourceLibrary: () -> Unit = {},
    onNavigateToFeed: () -> Unit,
    onNavigateToRemarks: () -> Unit,
    onNavigateToTransport: () -> Unit,
    onNavigateToFacilities: () -> Unit = {},
    onNavigateToTakeAttendance: () -> Unit,
    onNavigateToCollectFee: () -> Unit = {},
    onNavigateToAssignFee: () -> Unit = {},
    onNavigateToLeaves: () -> Unit = {}
) {
    // This may be null; every read below goes through a safe call and falls back to an admin
    // default or to null.
    val activeWorkspace = state.activeWorkspace

    // The scroll modifier comes before padding, so the 16 dp padding sits inside the scrolled
    // content and moves with it rather than framing a fixed viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 1. Welcome Card
        val roleImg = activeWorkspace?.roleImageUrl
        val localPath = activeWorkspace?.roleImageLocalPath
        // The elvis covers both a missing workspace and a null display name; for example, with no
        // workspace and isHindi true, the card receives प्रशासक for both the name and the
        // sub-role.
        val roleName = activeWorkspace?.roleDisplayName ?: if (isHindi) "प्रशासक" else "Admin"
        val subRole = activeWorkspace?.workspaceSubRole ?: if (isHindi) "प्रशासक" else "Admin"

        // No institution logo is passed, workspace switching is turned off, and tapping the avatar
        // is a no-op on this screen.
        DashboardWelcomeCard(
            roleDisplayName = roleName,
            workspaceSubRole = subRole,
            roleImageUrl = roleImg,
            roleImageLocalPath = localPath,
            institutionLogoUrl = null,
            institutionLogoLocalPath = null,
            showSwitchWorkspace = false,
            isHindi = isHindi,
            isDark = isDark,
            onAvatarClick = {}
        )

        Spacer(modifier = Modifier.height(14.dp))

        // 2. KPI Shortcut Cards
        InstitutionKpiSummaryCards(
            state = state,
            role = activeWorkspace?.role ?: "Admin",
            isHindi = isHindi,
            isDark = isDark,
            onStudentsClick = onNavigateToStudentDirectory,
            onStaffClick = onNavigateToStaffDirectory,
            onFeeClick = onNavigateToCollectFee,
            onLeaveClick = onNavigateToLeaves
        )

        // The attendance card gets the whole state but only the take-attendance callback, so that
        // is the one navigation it can trigger.
        Spacer(modifier = Modifier.height(14.dp))

        // 3. Teacher & Student Attendance Card
        TeacherStudentAttendanceCard(
            state = state,
            isHindi = isHindi,
            isDark = isDark,
            onTakeAttendanceClick = onNavigateToTakeAttendance
        )

        // The services grid receives the same role fallback as the KPI cards above, so both get an
        // identical role string when no workspace is set.
        Spacer(modifier = Modifier.height(14.dp))

        // 4. Services Grid
        InstitutionServicesGrid(
            role = activeWorkspace?.role ?: "Admin",
            isHindi = isHindi,
            isDark = isDark,
            onAddFee = onNavigateToCollectFee,
            onAssignFee = onNavigateToAssignFee,
            onSalary = onNavigateToWages,
            onStudents = onNavigateToStudentDirectory,
            onStaff = onNavigateToStaffDirectory,
            onLeaves = onNavigateToLeaves,
            onTransport = onNavigateToTransport,
            onRemarks = onNavigateToRemarks
        )

        // Notices and events of the school (the notices screen).
        Spacer(Modifier.height(14.dp))
        // This builds a one-item quick-action row whose label follows isHindi and whose tap calls
        // onNavigateToFeed.
        DashboardQuickActionsRow(listOf(QuickActionItem(if (isHindi) "सूचनाएँ" else "Notices", Lucide.Bell, onNavigateToFeed)))

        // The bus card is handed the bus, route and location values straight from state, together
        // with the school position and name and the same role fallback.
        Spacer(modifier = Modifier.height(14.dp))

        // 5. Bus Tracking Card
        DashboardBusTrackingCard(
            role = activeWorkspace?.role ?: "Admin",
            studentBuses = state.studentBuses,
            allBuses = state.allBuses,
            activeBusRoutes = state.activeBusRoutes,
            activeBusLocation = state.activeBusLocation,
            isHindi = isHindi,
            isDark = isDark,
            schoolLocation = state.schoolLocation,
            schoolName = state.schoolName,
            onNavigateToTransport = onNavigateToTransport
        )

        // This 104 dp of trailing space lets the last card scroll clear of the bottom edge.
        Spacer(modifier = Modifier.height(104.dp))
    }
}
