package com.dalrovia.feature_institution.presentation.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrovia.core.network.SafeSupabaseInvoker
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAdditionalFeeEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity
import com.dalrovia.feature_institution.domain.model.BusLiveLocation
import com.dalrovia.feature_institution.domain.model.ParentBusTripAttendanceLog
import com.dalrovia.feature_institution.domain.model.Workspace
import com.dalrovia.feature_institution.domain.repository.InstitutionRepository
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The dashboard group a workspace role belongs to (the role sets the dashboard cards use). */
enum class DashboardRole {
    ADMIN, TEACHER, STUDENT, GUARDIAN, DRIVER, STAFF;

    companion object {
        private val admins = listOf("ADMIN", "PRINCIPAL", "DIRECTOR", "OWNER", "SYSTEM ADMINISTRATOR", "SCHOOL ADMINISTRATOR", "ORG ADMIN")
        private val teachers = listOf("TEACHER", "ASSISTANT TEACHER", "LECTURER", "COACH", "INSTRUCTOR", "PROFESSOR", "EDUCATOR", "FACULTY")

        /** Every role outside the five named groups (clerk, conductor, ...) is general staff. */
        fun of(role: String?): DashboardRole = when (role.orEmpty().trim().uppercase()) {
            in admins -> ADMIN
            in teachers -> TEACHER
            "STUDENT" -> STUDENT
            "GUARDIAN", "PARENT" -> GUARDIAN
            "DRIVER" -> DRIVER
            else -> STAFF
        }
    }
}

/**
 * Holds the signed-in user's workspaces and the data of the active one, and carries out the
 * dashboard's events through [repository]. The state is Compose state, so screens that read
 * uiState.value recompose when it changes.
 */
class InstitutionViewModel(
    internal val repository: InstitutionRepository,
    private val userId: String,
) : ViewModel() {
    internal val _uiState: MutableState<InstitutionUiState> = mutableStateOf(InstitutionUiState(userId = userId))
    val uiState: State<InstitutionUiState> get() = _uiState

    /**
     * The view model's own work runs off the main thread, one coroutine at a time, so no two
     * state changes race.
     */
    private val work = Dispatchers.IO.limitedParallelism(1)
    private fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(work, block = block)

    private val tripRunning = MutableStateFlow(false)
    private var uiTimerJob: Job? = null
    private var busTrackingJob: Job? = null
    private var workspaceJob: Job? = null

    init {
        launch { tripRunning.collect(UiTimerCollector(this@InstitutionViewModel)) }
    }

    @Synchronized
    private fun update(change: (InstitutionUiState) -> InstitutionUiState) {
        _uiState.value = change(_uiState.value)
    }

    private fun fail(error: Throwable) = update { it.copy(isLoading = false, errorMessage = error.sanitized()) }

    /**
     * Loads the user's approved workspaces (from the backend, else from the device's cache) and
     * opens the active one, unless it is open already: the one open before, else the first (the
     * repository lists the last active one first).
     */
    fun loadWorkspaces() {
        launch {
            // Only the first load shows as loading; an open dashboard keeps its own loading state.
            val first = _uiState.value.activeWorkspace == null
            if (first) update { it.copy(isLoading = true) }
            val workspaces = repository.getWorkspaces(userId).getOrNull()
                ?: repository.getCachedWorkspaces().getOrElse { fail(it); return@launch }
            val current = _uiState.value.activeWorkspace
            update { it.copy(workspaces = workspaces, isLoading = if (first) false else it.isLoading) }
            // A workspace is its id and role together (one organization may give the user two roles).
            val active = workspaces.firstOrNull { it.id == current?.id && it.role == current.role } ?: workspaces.firstOrNull()
            if (active != null && active != current) openWorkspace(active)
        }
    }

    fun onEvent(event: InstitutionEvent) {
        when (event) {
            is InstitutionEvent.ChangeActiveSubScreen -> {
                update { it.copy(activeSubScreen = event.subScreen) }
                // A sub-screen opening or closing may follow a write kept on the device.
                launch { countUnsynced() }
            }
            is InstitutionEvent.SwitchWorkspace -> {
                // Two roles in one organization share the id: switching then means the other role.
                val matches = _uiState.value.workspaces.filter { it.id == event.workspaceId }
                (matches.firstOrNull { it != _uiState.value.activeWorkspace } ?: matches.firstOrNull())?.let { openWorkspace(it) }
            }
            is InstitutionEvent.SyncAllPending -> syncAllPending()
            is InstitutionEvent.ChangeAttendanceDate ->
                update { it.copy(attendanceDate = event.date, attendanceSubmittedSuccess = false) }
            is InstitutionEvent.LoadAttendanceDropdowns ->
                launch { loadAttendanceDropdowns(silent = false, parentOrgId = event.parentOrgId) }
            is InstitutionEvent.LoadClassTeacherAssignment -> launch {
                if (event.staffOnly && _uiState.value.activeWorkspace?.staffId == null) return@launch
                repository.getClassTeacherAssignment(event.userId, event.parentOrgId)
                    .onSuccess { section -> update { it.copy(assignedSection = section) } }
                    .onFailure(::fail)
            }
            is InstitutionEvent.LoadLeaves -> launch { loadLeaves(event.userId, event.role) }
            is InstitutionEvent.UpdateLeaveStatus -> launch {
                repository.updateLeaveStatus(event.leaveId, event.status, event.remarks, event.actionBy)
                    .onSuccess { loadLeaves(userId, _uiState.value.activeWorkspace?.role.orEmpty()) }
                    .onFailure(::fail)
            }
            is InstitutionEvent.SubmitLeaveRequest -> launch {
                repository.submitLeave(
                    parentOrgId = event.organizationId,
                    orgId = event.childOrgId.orEmpty(),
                    sessionId = event.sessionId,
                    applicantType = event.roleType,
                    staffId = event.staffId,
                    studentId = event.studentId,
                    leaveType = event.leaveType,
                    startDate = event.startDate,
                    endDate = event.endDate,
                    isHalfDay = event.isHalfDay,
                    halfDayPeriod = event.halfDayType,
                    reason = event.reasonStudent,
                    createdBy = event.userId,
                ).onSuccess { loadLeaves(event.userId, _uiState.value.activeWorkspace?.role.orEmpty()); countUnsynced() }
                    .onFailure(::fail).let(event.onResult)
            }
            is InstitutionEvent.LoadRemarks -> launch {
                // The server copy refreshes the device's cache; offline, the cached remarks show.
                repository.fetchRemarksFromServer(event.sessionId, event.parentOrgId)
                val remarks = repository.getRemarks(event.sessionId).getOrElse { fail(it); return@launch }
                val targets = remarks.associate { it.id to repository.getRemarkTargets(it.id).getOrDefault(emptyList()) }
                update { it.copy(remarks = remarks, remarkTargetsMap = targets) }
            }
            is InstitutionEvent.LoadStudentProfileDetails -> {
                // Another student's profile no longer shows while this one loads.
                update { if (it.selectedStudentProfile?.id == event.studentId) it else it.copy(selectedStudentProfile = null) }
                launch {
                    val student = repository.syncStudentProfileDetails(event.studentId).getOrNull()
                        ?: repository.getLocalStudentById(event.studentId).getOrElse { fail(it); return@launch }
                    update { it.copy(selectedStudentProfile = student) }
                    // The student's bus, for the details' transport card: studentBuses holds only a
                    // student's or guardian's own children otherwise.
                    val buses = repository.getStudentBusAssignments(listOf(event.studentId)).getOrDefault(emptyList())
                    update { it.copy(studentBuses = (it.studentBuses + buses).distinct()) }
                }
            }
            is InstitutionEvent.LoadAssignedStudents -> launch {
                repository.getStudentsAssignedToBus(event.busId)
                    .onSuccess { list -> update { it.copy(assignedStudents = list) } }.onFailure(::fail)
            }
            is InstitutionEvent.LoadTodayMorningTrips -> launch {
                repository.getTodayCompletedMorningTrips(event.busId)
                    .onSuccess { trips -> update { it.copy(todayCompletedMorningTrips = trips) } }.onFailure(::fail)
            }
            is InstitutionEvent.LoadTripAttendanceLogs -> launch {
                repository.getBusTripAttendanceLogs(event.tripId)
                    .onSuccess { logs -> update { it.copy(busTripAttendanceLogs = logs) } }.onFailure(::fail)
            }
            is InstitutionEvent.LoadMorningTripLogs -> launch {
                repository.getBusTripAttendanceLogs(event.tripId)
                    .onSuccess { logs -> update { it.copy(morningTripAttendanceLogs = logs) } }.onFailure(::fail)
            }
            is InstitutionEvent.StartBusTrip -> launch {
                repository.startBusTrip(event.parentOrgId, event.sessionId, event.busId, event.driverId, event.tripType, event.linkedMorningTripId)
                    .onSuccess { trip ->
                        update {
                            it.copy(activeBusTrip = trip, isTripActive = true, isLive = true, isCompleted = false,
                                tripDurationSeconds = 0, busTripAttendanceLogs = emptyList())
                        }
                        tripRunning.value = true
                    }.onFailure(::fail)
            }
            is InstitutionEvent.EndBusTrip -> launch {
                repository.endBusTrip(event.tripId).onSuccess {
                    update { it.copy(activeBusTrip = null, isTripActive = false, isLive = false, isCompleted = true) }
                    tripRunning.value = false
                }.onFailure(::fail)
            }
            is InstitutionEvent.MarkStudentTripAttendance -> markTripAttendance(event)
            is InstitutionEvent.UpdateSearchQuery -> update { it.copy(searchQuery = event.query) }
        }
    }

    /** Makes [workspace] the active one and loads what its dashboard shows. */
    private fun openWorkspace(workspace: Workspace) {
        workspaceJob?.cancel()
        workspaceJob = launch {
            // The previous workspace's figures go, so no dashboard shows another workspace's data.
            update {
                InstitutionUiState(userId = userId, workspaces = it.workspaces, activeWorkspace = workspace,
                    isLoading = true, totalUnsyncedCount = it.totalUnsyncedCount)
            }
            repository.setActiveWorkspace(workspace.id)
            val session = repository.getActiveSessionDetails().getOrNull()
            val sessionId = session?.first.orEmpty()
            val (start, end) = repository.getSessionDates(sessionId).getOrDefault("" to "")
            update {
                it.copy(activeSessionId = sessionId, sessionStartDate = start, sessionEndDate = end,
                    institutionId = workspace.childOrgId ?: workspace.parentOrgId)
            }
            repository.syncWorkspaceData(userId, workspace, sessionId).onFailure { error ->
                update { it.copy(errorMessage = error.sanitized()) }
            }
            loadDashboard(workspace)
            update { it.copy(isLoading = false) }
            countUnsynced()
            generateTodayLogs(workspace.role, workspace)
        }
    }

    private suspend fun loadDashboard(ws: Workspace) {
        val parentOrgId = ws.parentOrgId
        repository.getOrganizations(parentOrgId).onSuccess { orgs ->
            val school = orgs.firstOrNull { it.id == ws.childOrgId } ?: orgs.firstOrNull()
            update { it.copy(childOrganizations = orgs, schoolName = school?.name.orEmpty()) }
        }
        repository.getSchoolLocation(parentOrgId).getOrNull()?.let { location -> update { it.copy(schoolLocation = location) } }
        loadLeaves(userId, ws.role)
        when (DashboardRole.of(ws.role)) {
            DashboardRole.ADMIN -> {
                val students = repository.getAllOfflineStudents().getOrDefault(emptyList())
                update { it.copy(offlineStudents = students) }
                loadOfflineStaffNow(parentOrgId)
                repository.getAdminFeeStats(parentOrgId).getOrNull()?.let { (collected, pending) ->
                    update { it.copy(adminTotalCollected = collected, adminTotalPending = pending) }
                }
                loadFeePayments(students.map { it.id })
                loadTodayAttendance()
                loadBuses(parentOrgId, routesOf = null)
            }
            DashboardRole.TEACHER -> {
                val students = repository.getAllOfflineStudents().getOrDefault(emptyList())
                update { it.copy(offlineStudents = students) }
                loadTodayAttendance()
                loadSalary(ws)
            }
            DashboardRole.STUDENT -> loadStudentFigures(listOfNotNull(ws.studentId), parentOrgId)
            DashboardRole.GUARDIAN -> {
                val children = repository.getGuardianStudents(ws.guardianId ?: ws.id).getOrDefault(emptyList())
                update { it.copy(guardianStudents = children, students = children) }
                loadStudentFigures(children.map { it.id }, parentOrgId)
            }
            DashboardRole.DRIVER -> {
                repository.getDriverBusDetails(ws.id).getOrNull()?.let { bus -> update { it.copy(driverBusDetails = bus) } }
                loadBuses(parentOrgId, routesOf = null)
                ws.staffId?.let { staffId ->
                    repository.getActiveBusTrip(staffId).getOrNull()?.let { trip ->
                        update { it.copy(activeBusTrip = trip, isTripActive = true, isLive = true) }
                        tripRunning.value = true
                    }
                }
                loadSalary(ws)
            }
            DashboardRole.STAFF -> loadSalary(ws)
        }
    }

    /** The section's students with their marks on [date], and whether the section is marked that day. */
    fun loadStudentsForAttendance(orgId: String, classId: String, sectionId: String, date: String) {
        launch {
            update { it.copy(isLoading = true, studentsForAttendance = emptyList(), isAttendanceAlreadyMarked = false, isAttendanceEditEnabled = false) }
            val students = repository.getStudentsForAttendance(orgId, classId, sectionId, date).getOrElse { fail(it); return@launch }
            val marked = repository.checkIfAttendanceMarked(orgId, classId, sectionId, date).getOrDefault(students.any { it.status != null })
            update { it.copy(isLoading = false, studentsForAttendance = students, isAttendanceAlreadyMarked = marked) }
        }
    }

    /** Sets one student's status in the list that [submitStudentAttendance] saves. */
    fun setStudentAttendanceStatus(studentId: String, status: String) = update { s ->
        s.copy(studentsForAttendance = s.studentsForAttendance.map { if (it.studentId == studentId) it.copy(status = status) else it })
    }

    /** Saves the list's marks for the attendance date (kept pending when offline), then reads today's marks again. */
    fun submitStudentAttendance(orgId: String, parentOrgId: String, staffUserId: String) {
        launch {
            val state = _uiState.value
            update { it.copy(isLoading = true, attendanceSubmittedSuccess = false, errorMessage = null) }
            repository.submitStudentAttendance(orgId, state.attendanceDate, state.studentsForAttendance, staffUserId, parentOrgId)
                .onSuccess {
                    update { it.copy(isLoading = false, attendanceSubmittedSuccess = true, isAttendanceAlreadyMarked = true, isAttendanceEditEnabled = false) }
                    loadTodayAttendance()
                }.onFailure(::fail)
        }
    }

    /** Counts the writes kept on the device for the drawer's badge and the pending-syncs screen. */
    private suspend fun countUnsynced() {
        repository.getUnsyncedCount().onSuccess { count -> update { it.copy(totalUnsyncedCount = count) } }
    }

    private suspend fun loadLeaves(userId: String, role: String) {
        repository.getLeaves(userId, role).onSuccess { leaves -> update { it.copy(leaves = leaves) } }.onFailure(::fail)
    }

    private suspend fun loadFeePayments(studentIds: List<String>) {
        if (studentIds.isEmpty()) return
        repository.getFeePayments(studentIds).onSuccess { payments -> update { it.copy(feePayments = payments) } }
    }

    private suspend fun loadTodayAttendance() {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        repository.getTodayStudentAttendance(today).onSuccess { rows -> update { it.copy(todayStudentAttendance = rows) } }
    }

    /** Attendance, fees and buses of the given students (a student's own, or a guardian's children). */
    private suspend fun loadStudentFigures(studentIds: List<String>, parentOrgId: String) {
        if (studentIds.isEmpty()) return
        repository.getStudentAttendance(studentIds).onSuccess { rows -> update { it.copy(studentAttendance = rows) } }
        loadFeePayments(studentIds)
        val assignments = repository.getStudentBusAssignments(studentIds).getOrDefault(emptyList())
        update { it.copy(studentBuses = assignments) }
        loadBuses(parentOrgId, routesOf = assignments.map { it.busId }.toSet())
    }

    /** The organization's buses, and the routes of [routesOf] (of every bus when null). */
    private suspend fun loadBuses(parentOrgId: String, routesOf: Set<String>?) {
        val buses = repository.getParentBuses(parentOrgId).getOrDefault(emptyList())
        val routes = buses.filter { routesOf == null || it.id in routesOf }
            .associate { it.id to repository.getBusRoute(it.id).getOrDefault(emptyList()) }
        update { it.copy(allBuses = buses, activeBusRoutes = routes) }
    }

    /** The month's salary overviews (which bring the staff's payments onto the device), then the user's own salary. */
    private suspend fun loadSalary(ws: Workspace) {
        val now = Calendar.getInstance()
        loadSalaryOverviewsNow(ws.parentOrgId, now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR))
        repository.getStaffSalaryDetails(userId, ws.parentOrgId).onSuccess { details ->
            update { it.copy(monthlySalary = details.monthlySalary, totalSalaryPaid = details.totalPaid) }
        }
    }

    private suspend fun loadSalaryOverviewsNow(parentOrgId: String, month: Int, year: Int) {
        repository.getStaffSalaryOverviews(parentOrgId, month, year)
            .onSuccess { overviews -> update { it.copy(salaryOverviews = overviews) } }
    }

    /** Shows the salary overviews of [month] (1-12) of [year] for the active workspace's organization. */
    fun loadSalaryOverviews(month: Int, year: Int) {
        val ws = _uiState.value.activeWorkspace ?: return
        launch { loadSalaryOverviewsNow(ws.parentOrgId, month, year) }
    }

    /** Records a salary payment to [staffId]; on success the overviews of [month] of [year] are read again. */
    suspend fun recordStaffSalaryPayment(staffId: String, amount: Double, paymentMode: String, paymentDate: String, month: Int, year: Int): Result<Unit> =
        withContext(work) {
            val ws = _uiState.value.activeWorkspace ?: return@withContext Result.failure(IllegalStateException("No workspace is open"))
            repository.recordStaffSalaryPayment(ws.parentOrgId, _uiState.value.activeSessionId, staffId, amount, paymentMode, paymentDate, userId = userId)
                .onSuccess { loadSalaryOverviewsNow(ws.parentOrgId, month, year) }
        }

    private suspend fun loadOfflineStaffNow(parentOrgId: String) {
        repository.getOfflineStaff(parentOrgId).onSuccess { staff -> update { it.copy(offlineStaff = staff) } }.onFailure(::fail)
    }

    fun loadOfflineStaff(parentOrgId: String) {
        launch { loadOfflineStaffNow(parentOrgId) }
    }

    /** Sends every record kept on the device while offline, then counts what is still pending. */
    private fun syncAllPending() {
        launch {
            update { it.copy(isSyncingLogs = true) }
            val results = listOf(
                repository.syncLeavesOffline(),
                repository.syncRemarksOffline(),
                repository.syncStudentFeePaymentsOffline(),
                repository.syncStudentAttendanceOffline(),
                repository.syncOfflineAttendanceLogs(),
            )
            val error = results.firstNotNullOfOrNull { it.exceptionOrNull() }
            countUnsynced()
            update { it.copy(isSyncingLogs = false, errorMessage = error?.sanitized() ?: it.errorMessage) }
        }
    }

    private fun markTripAttendance(event: InstitutionEvent.MarkStudentTripAttendance) {
        val state = _uiState.value
        val trip = state.activeBusTrip ?: return
        val ws = state.activeWorkspace ?: return
        val log = ParentBusTripAttendanceLog(
            id = UUID.randomUUID().toString(),
            parentOrgId = ws.parentOrgId,
            orgId = ws.childOrgId.orEmpty(),
            sessionId = state.activeSessionId,
            tripId = trip.id,
            studentId = event.studentId,
            status = event.status,
            scannedAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(Date()),
            scannedByStaffId = event.driverId ?: ws.staffId.orEmpty(),
            scanLatitude = event.latitude,
            scanLongitude = event.longitude,
        )
        launch {
            repository.submitBusAttendanceLog(log).onSuccess { saved ->
                update { s -> s.copy(busTripAttendanceLogs = s.busTripAttendanceLogs.filter { it.studentId != saved.studentId } + saved) }
            }.onFailure(::fail)
        }
    }

    /** Fetches the bus's last reported position, shows it as the active bus location and returns it. */
    suspend fun refreshBusLiveLocation(busId: String): BusLiveLocation? = withContext(work) {
        val location = repository.getBusLiveLocation(busId).getOrNull()
        if (location != null) update { it.copy(activeBusLocation = location) }
        location
    }

    /** Polls the bus's position every few seconds until [stopBusLocationTracking]. */
    fun startBusLocationTracking(busId: String) {
        busTrackingJob?.cancel()
        busTrackingJob = launch {
            if (busId !in _uiState.value.activeBusRoutes) {
                val stops = repository.getBusRoute(busId).getOrDefault(emptyList())
                update { it.copy(activeBusRoutes = it.activeBusRoutes + (busId to stops)) }
            }
            while (isActive) {
                refreshBusLiveLocation(busId)
                delay(BUS_POLL_MILLIS)
            }
        }
    }

    fun stopBusLocationTracking() {
        busTrackingJob?.cancel()
        busTrackingJob = null
    }

    /** Records a fee payment; on success the fee figures are read again. */
    suspend fun collectStudentFeePayment(payment: LocalStudentFeePaymentEntity): Result<Unit> = withContext(work) {
        val result = repository.insertStudentFeePayment(payment)
        if (result.isSuccess) {
            loadAdminFeeStats()
            loadFeePayments(_uiState.value.feePayments.map { it.studentId }.plus(payment.studentId).distinct())
        }
        result
    }

    /** Assigns a student's additional fee (or updates it); on success the admin's fee figures are read again. */
    suspend fun submitAdditionalFee(fee: LocalStudentAdditionalFeeEntity): Result<Unit> = withContext(work) {
        repository.submitAdditionalFee(fee).onSuccess { loadAdminFeeStats() }
    }

    private suspend fun loadAdminFeeStats() {
        val ws = _uiState.value.activeWorkspace
        if (ws != null && DashboardRole.of(ws.role) == DashboardRole.ADMIN) {
            repository.getAdminFeeStats(ws.parentOrgId, forceRefresh = true).getOrNull()?.let { (collected, pending) ->
                update { it.copy(adminTotalCollected = collected, adminTotalPending = pending) }
            }
        }
    }

    /** Counts the running trip's seconds while the trip runs. */
    fun startUiTimer() {
        if (uiTimerJob?.isActive == true) return
        uiTimerJob = launch {
            while (isActive) {
                delay(1000)
                update { it.copy(tripDurationSeconds = it.tripDurationSeconds + 1) }
            }
        }
    }

    fun stopUiTimer() {
        uiTimerJob?.cancel()
        uiTimerJob = null
    }

    private companion object {
        const val BUS_POLL_MILLIS = 10_000L
    }
}

/** The text a screen shows for a failure: the backend's own message, never an address or token. */
internal fun Throwable.sanitized(): String {
    val safe = if (this is Exception) SafeSupabaseInvoker.sanitizeException(this) else this
    return safe.message?.takeIf { it.isNotBlank() } ?: "Something went wrong. Please try again."
}
