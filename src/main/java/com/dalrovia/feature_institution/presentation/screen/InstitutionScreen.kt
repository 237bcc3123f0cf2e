/*
 * Shows the institute tab: until the view model has an active workspace it shows the connection
 * state and, for links waiting on the user, their approval; after that it shows either a role
 * dashboard or one sub-screen. Which one is shown depends only on the route string in
 * activeSubScreen. Dashboards and sub-screens change it by sending ChangeActiveSubScreen events
 * through go, and back clears it to null, which brings the dashboard back. Workspace loading is
 * keyed on connectionState. Approving a link calls the repository and then loadWorkspaces again,
 * and that is how the screen moves from the connection content to a dashboard.
 */
package com.dalrovia.feature_institution.presentation.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.isDarkTheme
import com.dalrovia.feature_institution.domain.model.ConnectionState
import com.dalrovia.feature_institution.domain.model.PendingApproval
import com.dalrovia.feature_institution.domain.model.Workspace
import com.dalrovia.feature_institution.presentation.component.InstituteToast
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.screen.dashboards.AdminDashboard
import com.dalrovia.feature_institution.presentation.screen.dashboards.DriverDashboard
import com.dalrovia.feature_institution.presentation.screen.dashboards.GeneralStaffDashboard
import com.dalrovia.feature_institution.presentation.screen.dashboards.GuardianDashboard
import com.dalrovia.feature_institution.presentation.screen.dashboards.StudentDashboard
import com.dalrovia.feature_institution.presentation.screen.dashboards.TeacherDashboard
import com.dalrovia.feature_institution.presentation.screen.subscreens.AddAdditionalFeeFabSubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.AddRemarksFabSubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.ApplyLeaveFabSubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.AttendanceSubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.CollectFeeFabSubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.CombinedFeesDetailSubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.HomeLocationSubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.LeaveSubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.MyLogsSubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.PendingSyncsSubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.RemarkShowScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.SalaryPayoutSubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.StaffDirectorySubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.StartTripFabSubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.StudentDetailsSubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.StudentDirectorySubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.TakeAttendanceFabSubScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.TransportSubScreen
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.DashboardRole
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import kotlinx.coroutines.launch

/**
 * The institute tab. Until the user has an approved workspace it shows the connection state and,
 * for links waiting on the user, their approval; then the dashboard of the active workspace's
 * role, or the sub-screen that uiState.activeSubScreen names. The workspaces are (re)loaded at
 * start and whenever the connection state changes, e.g. after an approval. [navTarget], when
 * given, opens that sub-screen.
 */
@Composable
fun InstitutionScreen(
    connectionState: ConnectionState?,
    onApproveConnection: () -> Unit,
    currentLanguage: String,
    currentTheme: String,
    viewModel: InstitutionViewModel,
    navTarget: String?
) {
    // Every branch below reads from this one copy of the view model's current state.
    val state = viewModel.uiState.value
    // Only the code "hi" switches the labels to Hindi; any other language code gets English.
    val isHindi = currentLanguage == "hi"
    val isDark = isDarkTheme(currentTheme)

    // Runs on first composition and again only when connectionState changes, for example from
    // PENDING_APPROVAL to CONNECTED after an approval, so recompositions with the same state do
    // not reload.
    LaunchedEffect(connectionState) { viewModel.loadWorkspaces() }
    // Keyed on navTarget, so the same target arriving twice in a row does not reopen its
    // sub-screen: with "fees" kept after the user goes back, nothing fires.
    LaunchedEffect(navTarget) {
        // A null or blank target leaves the current route unchanged.
        if (!navTarget.isNullOrBlank()) viewModel.onEvent(InstitutionEvent.ChangeActiveSubScreen(navTarget))
    }

    val workspace = state.activeWorkspace
    // Returns early, so the back handler and the route table are not set up while no workspace is
    // open.
    if (workspace == null) {
        ConnectionStatusContent(connectionState, state.isLoading, onApproveConnection, viewModel, isHindi, isDark)
        return
    }

    // Clearing the route to null makes the when below fall through to the role dashboard.
    val back = { viewModel.onEvent(InstitutionEvent.ChangeActiveSubScreen(null)) }
    // Enabled only while a sub-screen is open, so system back on a dashboard goes to the host
    // instead of being consumed here.
    BackHandler(enabled = state.activeSubScreen != null, onBack = back)

    // The sub-screen routes that the tiles, KPI cards, FAB and drawer set. A route without a
    // branch leaves the dashboard showing.
    val go: (String) -> Unit = { route -> viewModel.onEvent(InstitutionEvent.ChangeActiveSubScreen(route)) }
    // Matches on the route string. The student click sends LoadStudentProfileDetails before
    // switching to "student_details", so the profile load is requested before the details screen
    // opens. After submitting, "fab_remark" goes on to "remarks" rather than back.
    when (state.activeSubScreen) {
        "remarks" -> RemarkShowScreen(state, isHindi, isDark, viewModel, onNavigateToAddRemark = { go("fab_remark") }, onBack = back)
        "fab_attendance" -> TakeAttendanceFabSubScreen(state, isHindi, isDark, viewModel, state.userId, onBack = back)
        "attendance" -> AttendanceSubScreen(state, isHindi, isDark, onBack = back)
        "leaves" -> LeaveSubScreen(state, isHindi, isDark, viewModel, state.userId, onBack = back)
        "fab_leave" -> ApplyLeaveFabSubScreen(state, isHindi, isDark, viewModel, state.userId, onBack = back)
        "fab_remark" -> AddRemarksFabSubScreen(state, isHindi, isDark, viewModel, onBack = back, onSubmitted = { go("remarks") })
        "staff" -> StaffDirectorySubScreen(state, isHindi, isDark, viewModel, onBack = back)
        "students" -> StudentDirectorySubScreen(state, isHindi, isDark, onStudentClick = { id ->
            viewModel.onEvent(InstitutionEvent.LoadStudentProfileDetails(id))
            go("student_details")
        }, onBack = back)
        "student_details" -> StudentDetailsSubScreen(state, isHindi, isDark, viewModel, onBack = back)
        "pending_syncs" -> PendingSyncsSubScreen(state, isHindi, isDark, viewModel, onBack = back)
        "logs" -> MyLogsSubScreen(state, isHindi, isDark, onBack = back)
        "notices" -> NoticesSubScreen(state, isHindi, isDark, viewModel, onBack = back)
        "transport" -> TransportSubScreen(state, isHindi, isDark, viewModel, onBack = back)
        "fab_trip" -> StartTripFabSubScreen(state, isHindi, isDark, viewModel, onBack = back)
        "home_location" -> HomeLocationSubScreen(state, isHindi, isDark, viewModel, onBack = back)
        "fab_collect_fee" -> CollectFeeFabSubScreen(state, isHindi, isDark, viewModel, onBack = back)
        "fab_assign_fee" -> AddAdditionalFeeFabSubScreen(state, isHindi, isDark, viewModel, onBack = back)
        "fees" -> CombinedFeesDetailSubScreen(state, isHindi, isDark, viewModel, onBack = back)
        "salary" -> SalaryPayoutSubScreen(state, isHindi, isDark, viewModel, onBack = back)
        else -> RoleDashboard(state, workspace, viewModel, isHindi, isDark, go)
    }
}

/** The dashboard of [workspace]'s role; [go] opens a sub-screen route. */
@Composable
private fun RoleDashboard(
    state: InstitutionUiState,
    workspace: Workspace,
    viewModel: InstitutionViewModel,
    isHindi: Boolean,
    isDark: Boolean,
    go: (String) -> Unit
) {
    // The same user id is passed to every dashboard except the admin one, which does not take it.
    val userId = state.userId
    // Each role from DashboardRole.of gets its own dashboard. Several callbacks share a route; for
    // example, notices and feed both open "notices".
    when (DashboardRole.of(workspace.role)) {
        // The admin has the most entry points, including fee collection, fee assignment and
        // transport. Wages open the "salary" route.
        DashboardRole.ADMIN -> AdminDashboard(
            state = state,
            isHindi = isHindi,
            isDark = isDark,
            onNavigateToStudentDirectory = { go("students") },
            onNavigateToStaffDirectory = { go("staff") },
            onNavigateToNotices = { go("notices") },
            onNavigateToWages = { go("salary") },
            onNavigateToFeed = { go("notices") },
            onNavigateToRemarks = { go("remarks") },
            onNavigateToTransport = { go("transport") },
            onNavigateToTakeAttendance = { go("fab_attendance") },
            onNavigateToCollectFee = { go("fab_collect_fee") },
            onNavigateToAssignFee = { go("fab_assign_fee") },
            onNavigateToLeaves = { go("leaves") }
        )
        // This dashboard takes the language flag under the name useHindi.
        DashboardRole.TEACHER -> TeacherDashboard(
            state = state,
            useHindi = isHindi,
            isDark = isDark,
            viewModel = viewModel,
            userId = userId,
            onNavigateToLeave = { go("leaves") },
            onNavigateToTakeAttendance = { go("fab_attendance") },
            onNavigateToSalary = { go("salary") },
            onNavigateToRemarks = { go("remarks") },
            onNavigateToStudents = { go("students") }
        )
        // The self-profile link goes straight to "student_details" without the
        // LoadStudentProfileDetails event that the directory click sends.
        DashboardRole.STUDENT -> StudentDashboard(
            state = state,
            isHindi = isHindi,
            isDark = isDark,
            viewModel = viewModel,
            userId = userId,
            onNavigateToLeave = { go("leaves") },
            onNavigateToAttendance = { go("attendance") },
            onNavigateToFeed = { go("notices") },
            onNavigateToRemarks = { go("remarks") },
            onNavigateToNotices = { go("notices") },
            onNavigateToFees = { go("fees") },
            onNavigateToSelfProfile = { go("student_details") },
            onNavigateToTransport = { go("transport") },
            onNavigateToHomeLocation = { go("home_location") },
            onNavigateToLogs = { go("logs") }
        )
        // Child profiles open the "students" directory, where tapping a child loads that child's
        // details.
        DashboardRole.GUARDIAN -> GuardianDashboard(
            state = state,
            isHindi = isHindi,
            isDark = isDark,
            viewModel = viewModel,
            userId = userId,
            onNavigateToLeave = { go("leaves") },
            onNavigateToFees = { go("fees") },
            onNavigateToAttendance = { go("attendance") },
            onNavigateToTransport = { go("transport") },
            onNavigateToFeed = { go("notices") },
            onNavigateToRemarks = { go("remarks") },
            onNavigateToChildProfiles = { go("students") },
            onNavigateToHomeLocation = { go("home_location") }
        )
        // Student attendance for the driver is the "fab_trip" route, which is the start-trip
        // sub-screen. The bus route is the "transport" route.
        DashboardRole.DRIVER -> DriverDashboard(
            state = state,
            isHindi = isHindi,
            isDark = isDark,
            viewModel = viewModel,
            userId = userId,
            onNavigateToLeave = { go("leaves") },
            onNavigateToSalary = { go("salary") },
            onNavigateToFeed = { go("notices") },
            onNavigateToDriverStudentAttendance = { go("fab_trip") },
            onNavigateToRemarks = { go("remarks") },
            onNavigateToBusRoute = { go("transport") }
        )
        // General staff get only leave, salary, feed and remarks.
        DashboardRole.STAFF -> GeneralStaffDashboard(
            state = state,
            isHindi = isHindi,
            isDark = isDark,
            viewModel = viewModel,
            userId = userId,
            onNavigateToLeave = { go("leaves") },
            onNavigateToSalary = { go("salary") },
            onNavigateToFeed = { go("notices") },
            onNavigateToRemarks = { go("remarks") }
        )
    }
}

/**
 * The user has no workspace open yet: loading, not linked, or linked and waiting for the user's
 * approval, with each pending link and an approve-all button.
 */
@Composable
private fun ConnectionStatusContent(
    connectionState: ConnectionState?,
    isLoading: Boolean,
    onApproveConnection: () -> Unit,
    viewModel: InstitutionViewModel,
    isHindi: Boolean,
    isDark: Boolean
) {
    // Coroutines for the approve buttons live in this scope, which is tied to this composable's
    // place in the composition.
    val scope = rememberCoroutineScope()
    val userId = viewModel.uiState.value.userId
    // Remembered across recompositions and starts empty, so no rows show until the fetch below
    // returns.
    var pending by remember { mutableStateOf(emptyList<PendingApproval>()) }
    // Fetches again each time connectionState changes, but only while it is PENDING_APPROVAL.
    // forceRefresh asks the repository for fresh rows, and a failed fetch yields an empty list.
    LaunchedEffect(connectionState) {
        if (connectionState == ConnectionState.PENDING_APPROVAL) {
            pending = viewModel.repository.getPendingApprovals(userId, forceRefresh = true).getOrDefault(emptyList())
        }
    }
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textMuted = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The loading case is checked first, so PENDING_APPROVAL with isLoading true shows
        // "Loading your workspaces" with an empty body. The else case covers CONNECTED while no
        // workspace has been opened yet.
        val (title, body) = when {
            connectionState == null || isLoading ->
                (if (isHindi) "लोड हो रहा है" else "Loading your workspaces") to ""
            connectionState == ConnectionState.PENDING_APPROVAL ->
                (if (isHindi) "स्वीकृति बाकी" else "Approval pending") to
                    (if (isHindi) "आपके संस्थान ने आपका खाता जोड़ा है। डैशबोर्ड खोलने के लिए इसे स्वीकार करें।"
                    else "Your institution has linked your account. Approve the link to open your dashboard.")
            connectionState == ConnectionState.NOT_CONNECTED ->
                (if (isHindi) "किसी संस्थान से नहीं जुड़ा" else "Not connected") to
                    (if (isHindi) "आपका खाता अभी किसी संस्थान से नहीं जुड़ा है। अपने संस्थान से इसे जोड़ने को कहें।"
                    else "Your account is not linked to an institution yet. Ask your institution to link it.")
            else -> (if (isHindi) "कोई कार्यक्षेत्र नहीं" else "No workspace yet") to ""
        }
        // The spinner appears under exactly the same condition as the loading title.
        if (connectionState == null || isLoading) CircularProgressIndicator(color = AppColors.emeraldGreen)
        Spacer(Modifier.height(16.dp))
        Text(title, color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        // An empty body, as in the loading and no-workspace cases, also drops the spacer above it.
        if (body.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text(body, color = textMuted, fontSize = 14.sp, textAlign = TextAlign.Center)
        }
        // The per-link rows and the approve-all button appear only once loading has finished, so
        // they are never shown under the loading title.
        if (connectionState == ConnectionState.PENDING_APPROVAL && !isLoading) {
            Spacer(Modifier.height(16.dp))
            // One row for each pending link. A missing name shows as an empty line, and the role
            // line is left out when the role is null.
            pending.forEach { approval ->
                Surface(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC),
                    border = BorderStroke(1.dp, if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0))
                ) {
                    Row(modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(approval.name.orEmpty(), color = textPrimary, fontWeight = FontWeight.SemiBold)
                            approval.role?.let { Text(it, color = textMuted, fontSize = 12.sp) }
                        }
                        TextButton(onClick = {
                            scope.launch {
                                // Approves this one link by its id and table. On success the
                                // workspaces are reloaded, and once an active workspace is set the
                                // screen switches away from this content; the pending list itself
                                // is fetched again only when connectionState changes. On failure a
                                // toast shows the exception message.
                                viewModel.repository.approveSpecificConnection(approval.linkId, approval.tableName)
                                    .onSuccess { viewModel.loadWorkspaces() }
                                    .onFailure { InstituteToast.showError(if (isHindi) "स्वीकृति विफल" else "Approval failed", it.message) }
                            }
                        }) { Text(if (isHindi) "स्वीकारें" else "Approve", color = AppColors.emeraldGreen) }
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            // Approving all the links is handled by the host through onApproveConnection; this
            // screen does not reload anything itself for that button.
            Button(
                onClick = onApproveConnection,
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.emeraldGreen, contentColor = Color.White)
            ) { Text(if (isHindi) "सभी स्वीकारें" else "Approve all") }
        }
    }
}
