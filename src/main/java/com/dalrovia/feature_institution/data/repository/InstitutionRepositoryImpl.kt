package com.dalrovia.feature_institution.data.repository

import android.content.Context
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.core.network.SafeSupabaseInvoker
import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.local.InstitutionDatabase
import com.dalrovia.feature_institution.data.local.dao.InstitutionDao
import com.dalrovia.feature_institution.data.local.entity.LocalChildOrgSetupEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentBusEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentBusTripAttendanceLogWithStudentInfo
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAdditionalFeeEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAttendanceEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentUserLinkEntity
import com.dalrovia.feature_institution.data.local.entity.WorkspaceEntity
import com.dalrovia.feature_institution.data.remote.datasource.FetchExamSubjectSettingsResult
import com.dalrovia.feature_institution.data.remote.datasource.FetchExamsResult
import com.dalrovia.feature_institution.data.remote.datasource.FetchGlobalStaffRolesResult
import com.dalrovia.feature_institution.data.remote.datasource.FetchGuardianWorkspacesResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchBusLiveLocationResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchBusRoutesResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchBusTripAttendanceLogsResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchCalendarEventsResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchGuardiansByIdsResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchLeavesResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchLinkedStudentsResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchParentBusTripsResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchParentBusesResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchParentOrgLocationResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchRemarksResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchStaffAttendanceResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchStaffProfilesResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchStaffWorkspacesResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchStudentAdditionalDetailsResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchStudentAdditionalFeesBulkResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchStudentAdditionalFeesResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchStudentAttendanceResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchStudentBusAssignmentsResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchStudentQrIdentitiesResult
import com.dalrovia.feature_institution.data.remote.datasource.fetchStudentWorkspaces
import com.dalrovia.feature_institution.data.remote.datasource.fetchStudents
import com.dalrovia.feature_institution.data.remote.datasource.selectRows
import com.dalrovia.feature_institution.data.remote.datasource.updateRows
import com.dalrovia.feature_institution.data.remote.datasource.upsertBusAttendanceLogs
import com.dalrovia.feature_institution.data.remote.datasource.upsertBusLiveLocation
import com.dalrovia.feature_institution.data.remote.datasource.upsertBusTripRequest
import com.dalrovia.feature_institution.data.remote.datasource.upsertCalendarEventRequest
import com.dalrovia.feature_institution.data.remote.datasource.upsertLeavesRequest
import com.dalrovia.feature_institution.data.remote.datasource.upsertRemarksRequest
import com.dalrovia.feature_institution.data.remote.datasource.upsertStaffAttendanceRequest
import com.dalrovia.feature_institution.data.remote.datasource.upsertStudentAttendanceRequest
import com.dalrovia.feature_institution.data.remote.datasource.upsertStudentExamMarksRequest
import com.dalrovia.feature_institution.data.remote.dto.BusLiveLocationDto
import com.dalrovia.feature_institution.data.remote.dto.GlobalClassMapDto
import com.dalrovia.feature_institution.data.remote.dto.GlobalIdNameDto
import com.dalrovia.feature_institution.data.remote.dto.OrgBoardMapDto
import com.dalrovia.feature_institution.data.remote.dto.OrgFeeAssignmentDto
import com.dalrovia.feature_institution.data.remote.dto.OrgLanguageMapDto
import com.dalrovia.feature_institution.data.remote.dto.OrgMediumMapDto
import com.dalrovia.feature_institution.data.remote.dto.OrgNameDto
import com.dalrovia.feature_institution.data.remote.dto.OrgProfileSetupDto
import com.dalrovia.feature_institution.data.remote.dto.OrgSessionClassMapDto
import com.dalrovia.feature_institution.data.remote.dto.OrgSessionSectionMapDto
import com.dalrovia.feature_institution.data.remote.dto.OrganizationLeaveDto
import com.dalrovia.feature_institution.data.remote.dto.OrganizationRemarkDto
import com.dalrovia.feature_institution.data.remote.dto.OrganizationRemarkTargetInsertDto
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffBusEnrollmentDto
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffLeaveQuotaDto
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffSalaryDto
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffSalaryPaymentDto
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffSalaryPayoutDto
import com.dalrovia.feature_institution.data.remote.dto.ParentBusTripDto
import com.dalrovia.feature_institution.data.remote.dto.RoleNameDto
import com.dalrovia.feature_institution.data.remote.dto.StaffAudioBeaconDto
import com.dalrovia.feature_institution.data.remote.dto.StaffIdNameDto
import com.dalrovia.feature_institution.data.remote.dto.StaffRoleIdDto
import com.dalrovia.feature_institution.data.remote.dto.StudentAttendanceDto
import com.dalrovia.feature_institution.data.remote.dto.StudentDto
import com.dalrovia.feature_institution.data.remote.dto.StudentExamMarkDto
import com.dalrovia.feature_institution.data.remote.dto.StudentFeePaymentDto
import com.dalrovia.feature_institution.data.remote.dto.WorkspaceLinkDto
import com.dalrovia.feature_institution.domain.model.AssignedSection
import com.dalrovia.feature_institution.domain.model.BusLiveLocation
import com.dalrovia.feature_institution.domain.model.BusRouteStop
import com.dalrovia.feature_institution.domain.model.CalendarEvent
import com.dalrovia.feature_institution.domain.model.ChildOrg
import com.dalrovia.feature_institution.domain.model.ConnectionState
import com.dalrovia.feature_institution.domain.model.ContentFeedItem
import com.dalrovia.feature_institution.domain.model.DriverBusDetails
import com.dalrovia.feature_institution.domain.model.ExamSubjectSetting
import com.dalrovia.feature_institution.domain.model.FeePayment
import com.dalrovia.feature_institution.domain.model.GlobalStaffRole
import com.dalrovia.feature_institution.domain.model.InstitutionStudent
import com.dalrovia.feature_institution.domain.model.Leave
import com.dalrovia.feature_institution.domain.model.OrgClass
import com.dalrovia.feature_institution.domain.model.OrgSection
import com.dalrovia.feature_institution.domain.model.OrganizationExam
import com.dalrovia.feature_institution.domain.model.ParentBusTrip
import com.dalrovia.feature_institution.domain.model.ParentBusTripAttendanceLog
import com.dalrovia.feature_institution.domain.model.PendingApproval
import com.dalrovia.feature_institution.domain.model.Remark
import com.dalrovia.feature_institution.domain.model.RemarkTarget
import com.dalrovia.feature_institution.domain.model.StaffAttendance
import com.dalrovia.feature_institution.domain.model.StaffSalaryDetails
import com.dalrovia.feature_institution.domain.model.StaffSalaryOverview
import com.dalrovia.feature_institution.domain.model.StudentAttendance
import com.dalrovia.feature_institution.domain.model.StudentAttendanceInfo
import com.dalrovia.feature_institution.domain.model.StudentBusAssignment
import com.dalrovia.feature_institution.domain.model.StudentExamMark
import com.dalrovia.feature_institution.domain.model.StudentHomeLocation
import com.dalrovia.feature_institution.domain.model.StudentSearchResult
import com.dalrovia.feature_institution.domain.model.Workspace
import com.dalrovia.feature_institution.domain.repository.InstitutionRepository
import io.github.jan.supabase.auth.auth
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import io.github.jan.supabase.postgrest.query.filter.PostgrestFilterBuilder
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import com.dalrovia.feature_institution.data.remote.datasource.insertStudentFeePayment as insertStudentFeePaymentRequest
import com.dalrovia.feature_institution.data.remote.datasource.softDeleteRemark as softDeleteRemarkRequest

/**
 * The institution data behind every dashboard: read from Supabase through the fetch helpers beside
 * it, cached in the signed-in user's Room database, and served from that cache when the server
 * can't be reached (or, where a call takes forceRefresh, when it is false and the cache holds
 * rows). Writes go to the server; leaves, remarks, fee payments, student attendance and bus trip
 * logs written while it can't be reached are kept with sync_state [SYNC_PENDING] until the
 * sync*Offline methods push them. Every failure comes back as a failed Result.
 *
 * The cache holds what [syncWorkspaceData] and the reads fetched for the active workspace;
 * [getWorkspaces] (or [checkConnectionStatus]) fills the workspaces first, and the reads that take
 * no organization (students, remarks, ...) rely on the active one.
 */
class InstitutionRepositoryImpl(context: Context) : InstitutionRepository {
    private val appContext = context.applicationContext
    private val sessionManager = SessionManager(appContext)

    /** Looked up on each use: the database is the signed-in user's (SessionManager.databaseName). */
    private val dao: InstitutionDao get() = InstitutionDatabase.getDatabase(appContext).institutionDao()

    @Volatile private var staffRoles: List<GlobalStaffRole> = emptyList()

    // ── Result helpers ─────────────────────────────────────────────────────────

    /** Work on the device's cache only. */
    private suspend fun <T> local(block: suspend () -> T): Result<T> = SafeSupabaseInvoker.safeSupabaseCall(false, block)

    /** [fetch] from the server; when it can't be reached, [cached] answers instead. */
    private suspend fun <T> remoteOr(fetch: suspend () -> T, cached: suspend () -> T): Result<T> {
        val fetched = SafeSupabaseInvoker.safeSupabaseCall { fetch() }
        return if (fetched.exceptionOrNull() is IOException) local(cached) else fetched
    }

    /** [cached] when [useCache] and it holds rows; else [fetch], falling back to [cached] when offline. */
    private suspend fun <T> cachedOrRemote(useCache: Boolean, cached: suspend () -> List<T>, fetch: suspend () -> List<T>): Result<List<T>> {
        if (useCache) local(cached).getOrNull()?.takeIf { it.isNotEmpty() }?.let { return Result.success(it) }
        return remoteOr(fetch, cached)
    }

    /** As [cachedOrRemote], where [refresh] stores the server's rows in the cache that [cached] reads. */
    private suspend fun <T> cachedOrFetched(useCache: Boolean, cached: suspend () -> List<T>, refresh: suspend () -> Unit) =
        cachedOrRemote(useCache, cached) { refresh(); cached() }

    /** [refresh] the cache, then answer from it; offline, the cache answers as it is. */
    private suspend fun <T> fetchedOrCached(refresh: suspend () -> Unit, read: suspend () -> T): Result<T> =
        remoteOr({ refresh(); read() }, read)

    /**
     * Pushes a write; [keep] stores it in the cache, with [SYNC_PENDING] when the server can't be
     * reached (the sync*Offline methods push it later), else [SYNC_SYNCED]. Any other failure is
     * returned and nothing is kept.
     */
    private suspend fun writeOrKeepPending(push: suspend () -> Unit, keep: suspend (syncState: String) -> Unit): Result<Unit> {
        val error = SafeSupabaseInvoker.safeSupabaseCall { push() }.exceptionOrNull()
        if (error != null && error !is IOException) return Result.failure(error)
        return local { keep(if (error == null) SYNC_SYNCED else SYNC_PENDING) }
    }

    /** Hands the pending rows to [push] (which stores them synced once sent); returns how many. */
    private suspend fun <T> pushPending(pending: suspend () -> List<T>, push: suspend (List<T>) -> Unit): Result<Int> =
        SafeSupabaseInvoker.safeSupabaseCall { pending().also { if (it.isNotEmpty()) push(it) }.size }

    // ── CONNECTIONS, ORGANIZATIONS & LOCATIONS ───────────────────────────────

    override suspend fun checkConnectionStatus(userId: String): Result<ConnectionState> =
        fetchedOrCached({ refreshWorkspaces(userId) }) {
            val rows = dao.getWorkspaces()
            when {
                rows.any { it.isApproved } -> ConnectionState.CONNECTED
                rows.isNotEmpty() -> ConnectionState.PENDING_APPROVAL
                else -> ConnectionState.NOT_CONNECTED
            }
        }

    /** Always asks the server (the cache knows only the user's own branches), else the cached workspaces' branches. */
    override suspend fun getOrganizations(parentOrgId: String, forceRefresh: Boolean): Result<List<ChildOrg>> =
        remoteOr({ childOrgs(parentOrgId).map { ChildOrg(it.id, it.name) } }) {
            dao.getWorkspaces().filter { it.parentOrganizationId == parentOrgId && it.childOrganizationId != null }
                .map { ChildOrg(it.childOrganizationId!!, it.childOrganizationName.orEmpty()) }.distinct()
        }

    /** The user's own links that still wait for approval (the server's, as the cache keeps no link ids). */
    override suspend fun getPendingApprovals(userId: String, forceRefresh: Boolean): Result<List<PendingApproval>> =
        SafeSupabaseInvoker.safeSupabaseCall {
            val pending = userLinks(userId).flatMap { (table, links) -> links.filter { !it.is_approved }.map { table to it } }
            val orgIds = pending.mapNotNull { it.second.organization_id }.distinct()
            val names = if (orgIds.isEmpty()) emptyMap() else fetchChildOrgs(orgIds).associate { it.id to it.name }
            pending.map { (table, link) -> PendingApproval(link.id, table, names[link.organization_id], LINK_ROLES[table]) }
        }

    /** Approves every link of the user that waits, then reloads the workspaces. */
    override suspend fun approveConnection(userId: String): Result<Unit> = SafeSupabaseInvoker.safeSupabaseCall {
        LINK_TABLES.forEach { table ->
            updateRows(table, approval(userId)) { eq("user_id", userId); eq("is_approved", false); eq("is_deleted", false) }
        }
        refreshWorkspaces(userId)
    }

    override suspend fun approveSpecificConnection(linkId: String, tableName: String): Result<Unit> =
        SafeSupabaseInvoker.safeSupabaseCall {
            require(tableName in LINK_TABLES) { "Not a workspace link table: $tableName" }
            updateRows(tableName, approval(currentUserId())) { eq("id", linkId) }
            Unit
        }

    override suspend fun loadGlobalStaffRolesFromServer(): Result<Unit> = SafeSupabaseInvoker.safeSupabaseCall {
        staffRoles = FetchGlobalStaffRolesResult()().map { GlobalStaffRole(it.id, it.name) }
    }

    /** The roles loaded by [loadGlobalStaffRolesFromServer], loading them first if none are. */
    override suspend fun getGlobalStaffRoles(): Result<List<GlobalStaffRole>> {
        if (staffRoles.isEmpty()) loadGlobalStaffRolesFromServer().onFailure { return Result.failure(it) }
        return Result.success(staffRoles)
    }

    /** The class and section whose class teacher the user's staff member is in the active session. */
    override suspend fun getClassTeacherAssignment(userId: String, parentOrgId: String): Result<AssignedSection?> =
        SafeSupabaseInvoker.safeSupabaseCall {
            val ws = staffWorkspace(userId, parentOrgId, refresh = true)
            val orgId = ws?.childOrganizationId ?: return@safeSupabaseCall null
            val section = selectRows<OrgSessionSectionMapDto>(
                "organization_session_sections", "organization_session_class_id, organization_section_id, class_teacher_id",
            ) {
                eq("class_teacher_id", ws.staffId!!); eq("organization_id", orgId); eq("is_deleted", false)
                eq("active_session_id", ws.childOrgActiveSessionId ?: ws.parentOrgActiveSessionId)
            }.firstOrNull() ?: return@safeSupabaseCall null
            val sessionClass = selectRows<OrgSessionClassMapDto>("organization_session_classes", "id, organization_class_id") {
                eq("id", section.organization_session_class_id)
            }.firstOrNull() ?: return@safeSupabaseCall null
            val classId = sessionClass.organization_class_id
            AssignedSection(
                orgId, classId, section.organization_section_id,
                fetchOrgClass(classId)?.let { fetchGlobalClass(it) }?.name,
                fetchOrganizationSection(section.organization_section_id)?.name,
            )
        }

    override suspend fun getStudentHomeLocation(studentId: String): Result<StudentHomeLocation?> = remoteOr({
        fetchStudentHomeLocation(studentId)?.also { keepHome(studentId, it.latitude, it.longitude) }
    }) {
        dao.getStudentById(studentId)?.let { s ->
            val lat = s.homeLatitude
            val lng = s.homeLongitude
            if (lat != null && lng != null) StudentHomeLocation(s.id, s.organizationId, lat, lng) else null
        }
    }

    override suspend fun saveStudentHomeLocation(
        organizationId: String,
        studentId: String,
        latitude: Double,
        longitude: Double,
        userId: String,
    ): Result<Unit> = SafeSupabaseInvoker.safeSupabaseCall {
        saveStudentHomeLocationRequest(buildJsonObject {
            put("organization_id", organizationId); put("student_id", studentId)
            put("latitude", latitude); put("longitude", longitude); put("updated_by", userId)
        })
        keepHome(studentId, latitude, longitude)
    }

    private suspend fun keepHome(studentId: String, latitude: Double, longitude: Double) {
        dao.getStudentById(studentId)?.let { dao.upsertStudents(listOf(it.copy(homeLatitude = latitude, homeLongitude = longitude))) }
    }

    override suspend fun getBusRoute(busId: String, forceRefresh: Boolean): Result<List<BusRouteStop>> =
        cachedOrFetched(!forceRefresh, {
            dao.getBusRoute(busId).filter { it.isActive && !it.isDeleted }.map { it.toDomain() }
        }) { refreshRoutes(dao.getBusById(busId)?.parentOrganizationId ?: activeWorkspace().parentOrganizationId) }

    /** The staff member's audio code while the beacon is active and valid. */
    override suspend fun getStaffAudioBeacon(staffId: String): Result<String?> = remoteOr({
        selectRows<StaffAudioBeaconDto>("organization_staff_audio_beacons") { eq("staff_id", staffId) }.firstOrNull()
            ?.also { dao.upsertStaffAudioBeacons(listOf(it.toEntity())) }
            ?.takeIf { it.is_active && (it.valid_until.isEmpty() || it.valid_until > nowIso()) }?.audio_code
    }) {
        dao.getStaffAudioBeacon(staffId)?.takeIf { it.isActive && (it.validUntil.isEmpty() || it.validUntil > nowIso()) }?.audioCode
    }

    override suspend fun getSchoolLocation(parentOrgId: String): Result<Pair<Double, Double>?> = remoteOr({
        fetchParentOrgLocationResult(parentOrgId)?.let { pairOrNull(it.latitude, it.longitude) }
    }) {
        dao.getWorkspaces().firstOrNull { it.parentOrganizationId == parentOrgId }?.let { pairOrNull(it.parentOrgLatitude, it.parentOrgLongitude) }
    }

    // ── ATTENDANCE & LEAVE ─────────────────────────────────────────────────────

    /** The organization's classes in class order; cached, the classes its cached students are in. */
    override suspend fun getClasses(orgId: String, forceRefresh: Boolean): Result<List<OrgClass>> =
        cachedOrRemote(!forceRefresh, {
            dao.searchStudentsOffline("").filter { it.organizationId == orgId && it.classId != null && !it.isDeleted }
                .distinctBy { it.classId }.map { OrgClass(it.classId!!, it.className ?: it.classId) }.sortedBy { it.name }
        }) {
            orgClassNames(selectRows("organization_classes", "id, class_id, custom_class_name") {
                eq("organization_id", orgId); eq("is_deleted", false)
            }).map { (id, name) -> OrgClass(id, name) }
        }

    override suspend fun getSections(orgId: String, classId: String, forceRefresh: Boolean): Result<List<OrgSection>> =
        cachedOrRemote(!forceRefresh, {
            dao.searchStudentsOffline("").filter { it.organizationId == orgId && it.classId == classId && it.sectionId != null && !it.isDeleted }
                .distinctBy { it.sectionId }.map { OrgSection(it.sectionId!!, it.sectionName ?: it.sectionId) }.sortedBy { it.name }
        }) {
            selectRows<SectionWithIdDto>("organization_sections", "id, name", orderBy = "name") {
                eq("organization_id", orgId); eq("organization_class_id", classId); eq("is_deleted", false)
            }.map { OrgSection(it.id, it.name) }
        }

    /** The section's students with their mark on [date] and whether a leave covers that date. */
    override suspend fun getStudentsForAttendance(orgId: String, classId: String, sectionId: String, date: String): Result<List<StudentAttendanceInfo>> =
        fetchedOrCached({
            if (classStudents(orgId, classId, sectionId).isEmpty()) refreshStudents(fetchStudents(orgId))
            val ids = classStudents(orgId, classId, sectionId).map { it.id }
            if (ids.isNotEmpty()) {
                cacheAttendance(fetchStudentAttendanceRecords(date, ids))
                refreshLeaves(LeaveScope(parentOf(orgId), "student", studentIds = ids))
            }
        }) {
            val marks = dao.getAttendanceByDate(date).filter { !it.isDeleted }.associateBy { it.studentId }
            val leaves = dao.getLeavesByOrganization(orgId).filter { !it.isDeleted && it.startDate <= date && date <= it.endDate }
            classStudents(orgId, classId, sectionId).map { s ->
                val own = leaves.filter { it.studentId == s.id }
                StudentAttendanceInfo(
                    s.id, s.name, s.srNumber, marks[s.id]?.status,
                    isLeaveApproved = own.any { it.status.equals("Approved", true) },
                    isLeavePending = own.any { it.status.equals("Pending", true) },
                )
            }
        }

    override suspend fun checkIfAttendanceMarked(orgId: String, classId: String, sectionId: String, date: String): Result<Boolean> =
        remoteOr({
            if (classStudents(orgId, classId, sectionId).isEmpty()) refreshStudents(fetchStudents(orgId))
            val ids = classStudents(orgId, classId, sectionId).map { it.id }
            ids.isNotEmpty() && fetchStudentAttendanceRecords(date, ids).any { !it.is_deleted }
        }) { dao.getAttendanceByClassSection(orgId, classId, sectionId, date).any { !it.isDeleted } }

    /** Unmarked students (status null) are left out; a student's earlier mark that day is replaced. */
    override suspend fun submitStudentAttendance(
        orgId: String,
        date: String,
        attendanceList: List<StudentAttendanceInfo>,
        staffUserId: String,
        parentOrgId: String,
    ): Result<Unit> {
        val rows = local {
            val staffId = staffWorkspace(staffUserId, parentOrgId, refresh = false)?.staffId
            val earlier = dao.getAttendanceByDate(date).associateBy { it.studentId }
            attendanceList.filter { it.status != null }.map { info ->
                val student = dao.getStudentById(info.studentId)
                StudentAttendanceDto(
                    id = earlier[info.studentId]?.id ?: UUID.randomUUID().toString(), organization_id = orgId,
                    active_session_id = student?.activeSessionId ?: sessionOf(activeWorkspace()), student_id = info.studentId,
                    attendance_date = date, status = info.status!!, marked_by_staff_id = staffId,
                ) to student
            }
        }.getOrElse { return Result.failure(it) }
        return writeOrKeepPending({ upsertStudentAttendanceRequest(rows.map { it.first }) }) { state ->
            dao.upsertStudentAttendance(rows.map { (dto, student) -> dto.toEntity(student, state) })
        }
    }

    override suspend fun submitStaffAttendance(attendanceList: List<StaffAttendance>): Result<Unit> =
        SafeSupabaseInvoker.safeSupabaseCall {
            val rows = attendanceList.map { it.toDto() }
            upsertStaffAttendanceRequest(rows)
            dao.upsertStaffAttendance(rows.map { it.toEntity(dao.getStaffById(it.staff_id)) })
        }

    /**
     * The leaves [role] sees in the user's workspace of that role: an admin all of the parent
     * organization's, a student its own, a guardian its children's, other staff their own.
     */
    override suspend fun getLeaves(userId: String, role: String, forceRefresh: Boolean): Result<List<Leave>> {
        val scope = local { leaveScope(roleWorkspace(role)) }.getOrElse { return Result.failure(it) }
            ?: return Result.success(emptyList())
        return cachedOrFetched(!forceRefresh, {
            dao.getLeavesByOrganization(scope.parentOrgId).filter { !it.isDeleted && scope.covers(it.applicantType, it.staffId, it.studentId) }
                .map { it.toDomain() }
        }) { refreshLeaves(scope) }
    }

    /** The staff member's leave quota in the active session (0 when none is set). */
    override suspend fun getLeaveQuotas(staffId: String): Result<Double> =
        remoteOr({ staffMember(staffId).totalLeaves }) { dao.getStaffById(staffId)?.totalLeaves ?: error("Staff member $staffId is not cached") }

    override suspend fun submitLeave(
        parentOrgId: String,
        orgId: String,
        sessionId: String,
        applicantType: String,
        staffId: String?,
        studentId: String?,
        leaveType: String,
        startDate: String,
        endDate: String,
        isHalfDay: Boolean,
        halfDayPeriod: String?,
        reason: String,
        createdBy: String,
    ): Result<Unit> {
        val leave = local {
            val staff = staffId?.let { dao.getStaffById(it) }
            val staffWs = staffId?.let { id -> dao.getWorkspaces().firstOrNull { it.staffId == id } }
            val student = studentId?.let { dao.getStudentById(it) }
            OrganizationLeaveDto(
                id = UUID.randomUUID().toString(), parent_organization_id = parentOrgId, organization_id = orgId.ifBlank { null },
                active_session_id = sessionId, applicant_type = applicantType, staff_id = staffId,
                staff_name = staff?.name ?: staffWs?.roleDisplayName, staff_role_name = staff?.roleName ?: staffWs?.workspaceRole,
                student_id = studentId, student_name = student?.name, class_name = student?.className,
                section_name = student?.sectionName, leave_type = leaveType, start_date = startDate, end_date = endDate,
                is_half_day = isHalfDay, half_day_period = halfDayPeriod.takeIf { isHalfDay }, reason = reason,
                status = "Pending", created_by = createdBy,
            )
        }.getOrElse { return Result.failure(it) }
        return writeOrKeepPending({ upsertLeavesRequest(listOf(leave)) }) { dao.upsertLeaves(listOf(leave.toEntity(it))) }
    }

    override suspend fun updateLeaveStatus(leaveId: String, status: String, remarks: String?, actionBy: String): Result<Unit> {
        val now = nowIso()
        return writeOrKeepPending({ UpdateLeaveStatusCall(status, remarks, actionBy, now, leaveId)() }) { state ->
            val leave = dao.getLeaveById(leaveId) ?: return@writeOrKeepPending check(state == SYNC_SYNCED) { "Leave $leaveId is not cached" }
            dao.upsertLeaves(listOf(leave.copy(
                status = status, actionRemarks = remarks?.takeIf { it.isNotBlank() }.orEmpty(), actionBy = actionBy,
                actionAt = now, lastSyncedAt = System.currentTimeMillis(),
                syncState = if (leave.syncState == SYNC_PENDING) SYNC_PENDING else state,
            )))
        }
    }

    // ── EXAM & EXAM SUBJECTS ───────────────────────────────────────────────────

    override suspend fun getExamSubjectSettings(orgId: String, sessionId: String, forceRefresh: Boolean): Result<List<ExamSubjectSetting>> =
        cachedOrFetched(!forceRefresh, {
            dao.getExamSubjectSettings(orgId, sessionId).filter { !it.isDeleted }.map { it.toDomain() }
        }) { dao.upsertExamSubjectSettings(FetchExamSubjectSettingsResult(orgId, sessionId)().map { it.toEntity() }) }

    override suspend fun getOrganizationExams(orgId: String, sessionId: String, forceRefresh: Boolean): Result<List<OrganizationExam>> =
        cachedOrFetched(!forceRefresh, {
            dao.getOrganizationExams(orgId, sessionId).filter { it.isActive && !it.isDeleted }.map { it.toDomain() }
        }) { dao.upsertOrganizationExams(FetchExamsResult(orgId, sessionId)().map { it.toEntity() }) }

    override suspend fun getStudentExamMarks(examId: String, classId: String, subjectId: String, forceRefresh: Boolean): Result<List<StudentExamMark>> =
        cachedOrFetched(!forceRefresh, {
            dao.getStudentExamMarks(examId, classId, subjectId).filter { !it.isDeleted }.map { it.toDomain() }
        }) {
            dao.upsertStudentExamMarks(selectRows<StudentExamMarkDto>("organization_student_exam_marks") {
                eq("exam_id", examId); eq("class_id", classId); eq("subject_id", subjectId)
            }.map { it.toEntity(dao.getStudentById(it.student_id)) })
        }

    override suspend fun submitStudentExamMarks(marksList: List<StudentExamMark>): Result<Unit> = SafeSupabaseInvoker.safeSupabaseCall {
        val rows = marksList.map { it.toDto() }
        upsertStudentExamMarksRequest(rows)
        dao.upsertStudentExamMarks(rows.map { it.toEntity(dao.getStudentById(it.student_id)) })
    }

    // ── FEES ───────────────────────────────────────────────────────────────────

    override suspend fun getFeePayments(studentIds: List<String>, forceRefresh: Boolean): Result<List<FeePayment>> =
        cachedOrFetched(!forceRefresh, {
            dao.getStudentFeePayments(studentIds).filter { !it.isDeleted }.map { FeePayment(it.id, it.studentId, it.amountPaid) }
        }) { refreshFeePayments(studentIds) }

    /** The payment is stored as given, with the sync state set here: pending when the server can't be reached. */
    override suspend fun insertStudentFeePayment(payment: LocalStudentFeePaymentEntity): Result<Unit> =
        writeOrKeepPending({ insertStudentFeePaymentRequest(payment.toDto()) }) { state ->
            dao.upsertFeePayments(listOf(payment.copy(syncState = state, lastSyncedAt = System.currentTimeMillis())))
        }

    override suspend fun syncStudentAdditionalFees(studentId: String): Result<List<LocalStudentAdditionalFeeEntity>> = remoteOr({
        dao.upsertAdditionalFees(fetchStudentAdditionalFeesResult(studentId).map { it.toEntity() })
        dao.getStudentAdditionalFees(studentId)
    }) { dao.getStudentAdditionalFees(studentId) }

    /** A fee head already assigned to the student in that session keeps its row, which is updated. */
    override suspend fun submitAdditionalFee(fee: LocalStudentAdditionalFeeEntity): Result<Unit> = SafeSupabaseInvoker.safeSupabaseCall {
        val id = dao.getStudentAdditionalFees(fee.studentId)
            .firstOrNull { it.globalFeeHeadId == fee.globalFeeHeadId && it.activeSessionId == fee.activeSessionId }?.id ?: fee.id
        val row = fee.copy(id = id, syncState = SYNC_SYNCED, lastSyncedAt = System.currentTimeMillis())
        submitAdditionalFeeRequest(row.toDto())
        dao.upsertAdditionalFees(listOf(row))
    }

    /**
     * (collected, pending) over the cached students of the parent organization's branches: what
     * was paid, and what is still owed after class fees, additional fees, fines and discounts.
     * Null when no students are cached.
     */
    override suspend fun getAdminFeeStats(parentOrgId: String, forceRefresh: Boolean): Result<Pair<Double, Double>?> =
        cachedOrFetched(!forceRefresh, { listOfNotNull(feeStats()) }) {
            val orgIds = childOrgs(parentOrgId).map { it.id }
            val students = orgIds.flatMap { fetchStudents(it) }
            refreshStudents(students)
            orgIds.forEach { refreshChildOrgSetup(it, students.firstOrNull { s -> s.organization_id == it }?.active_session_id) }
            refreshFees(students.map { it.id })
        }.map { it.firstOrNull() }

    // ── STUDENTS & LOCAL DATABASE ──────────────────────────────────────────────

    /** The guardian's children with their attendance percentage, fees paid and fees still due. */
    override suspend fun getGuardianStudents(guardianLinkId: String, forceRefresh: Boolean): Result<List<InstitutionStudent>> =
        cachedOrFetched(!forceRefresh, {
            dao.getStudentsByGuardian(guardianLinkId).filter { !it.isDeleted }.map { s ->
                val marks = dao.getAttendanceForStudents(listOf(s.id)).filter { !it.isDeleted }
                val present = marks.count { it.status.equals("Present", true) }
                val balance = feeBalance(s)
                InstitutionStudent(
                    s.id, s.name, s.className, s.sectionName,
                    attendancePercentage = if (marks.isEmpty()) 0.0 else present * 100.0 / marks.size,
                    feesPaid = balance.paid, feesDue = balance.due,
                )
            }
        }) {
            val students = fetchLinkedStudentsResult(guardianLinkId)
            refreshStudents(students)
            val ids = students.map { it.id }
            if (ids.isNotEmpty()) cacheAttendance(fetchStudentAttendanceResult(ids))
            students.distinctBy { it.organization_id }.forEach { refreshChildOrgSetup(it.organization_id, it.active_session_id) }
            refreshFees(ids)
        }

    override suspend fun getTodayStudentAttendance(date: String): Result<List<LocalStudentAttendanceEntity>> =
        fetchedOrCached({
            val ids = dao.searchStudentsOffline("").map { it.id }
            if (ids.isNotEmpty()) cacheAttendance(fetchStudentAttendanceRecords(date, ids))
        }) { dao.getAttendanceByDate(date).filter { !it.isDeleted } }

    override suspend fun getAllOfflineStudents(): Result<List<LocalStudentEntity>> =
        local { dao.searchStudentsOffline("").filter { !it.isDeleted } }

    /** The cached staff, fetched first when none is cached. */
    override suspend fun getOfflineStaff(parentOrgId: String): Result<List<LocalParentStaffEntity>> =
        cachedOrFetched(true, { dao.getStaffByParentOrg(parentOrgId).filter { !it.isDeleted } }) { refreshStaff(parentOrgId) }

    /** A blank query or filter (or "All") matches everything; filters compare names, ignoring case. */
    override suspend fun searchStudentsOffline(query: String, classFilterName: String, sectionFilterName: String): Result<List<StudentSearchResult>> =
        local {
            fun matches(filter: String, value: String?) = filter.isBlank() || filter.equals("All", true) || filter.equals(value, true)
            dao.searchStudentsOffline(if (query.isBlank()) "" else "%${query.trim()}%")
                .filter { !it.isDeleted && matches(classFilterName, it.className) && matches(sectionFilterName, it.sectionName) }
                .map { StudentSearchResult(it.id, it.name, it.srNumber, it.className, it.sectionName) }
        }

    override suspend fun getCachedWorkspaces(): Result<List<Workspace>> = local { cachedWorkspaces() }

    override suspend fun syncRemarksOffline(): Result<Unit> = pushPending({ dao.getRemarksBySyncState(SYNC_PENDING) }) { rows ->
        upsertRemarksRequest(rows.distinctBy { it.id }.map { it.toRemarkDto() }, rows.map { it.toTargetDto() })
        dao.upsertRemarks(rows.map { it.copy(syncState = SYNC_SYNCED, lastSyncedAt = System.currentTimeMillis()) })
    }.map { }

    override suspend fun syncLeavesOffline(): Result<Unit> = pushPending({ dao.getLeavesBySyncState(SYNC_PENDING) }) { rows ->
        upsertLeavesRequest(rows.map { it.toDto() })
        dao.upsertLeaves(rows.map { it.copy(syncState = SYNC_SYNCED, lastSyncedAt = System.currentTimeMillis()) })
    }.map { }

    /** Drops the cached rows of the workspace left behind; writes still to be pushed stay. */
    override suspend fun clearWorkspaceSpecificData(): Result<Unit> = local {
        with(dao) {
            clearStudents(); clearStudentAttendance(SYNC_SYNCED); clearLeaves(SYNC_SYNCED); clearRemarks(SYNC_SYNCED)
            clearFeePayments(SYNC_SYNCED); clearAdditionalFees(); clearStaff(); clearBuses()
        }
    }

    /** The student's whole profile: the row, its additional details and the names of what it refers to. */
    override suspend fun syncStudentProfileDetails(studentId: String): Result<LocalStudentEntity> = remoteOr({
        val dto = selectRows<StudentDto>("organization_students") { eq("id", studentId) }.firstOrNull()
            ?: error("Student $studentId not found")
        refreshStudents(listOf(dto))
        val guardian = fetchGuardiansByIdsResult(listOf(dto.guardian_id)).firstOrNull()
        val home = fetchStudentHomeLocation(studentId)
        var student = dao.getStudentById(studentId)!!.copy(
            categoryName = dto.category_id?.let { fetchGlobalStudentCategoryName(it)?.name },
            bloodGroupName = dto.blood_group_id?.let { fetchGlobalBloodGroupName(it)?.name },
            studentStatusName = dto.student_status_id?.let { fetchGlobalStatusName(it)?.name },
            addressAreaName = dto.address_area_id?.let { fetchGlobalAreaName(it)?.name },
            guardianRelationshipName = guardian?.relationship_type_id?.let { fetchGlobalRelationshipType(it)?.name },
            homeLatitude = home?.latitude, homeLongitude = home?.longitude,
        )
        fetchStudentAdditionalDetailsResult(listOf(studentId)).firstOrNull()?.let { d ->
            student = student.withDetails(
                d, d.mother_tongue_id?.let { fetchGlobalLanguage(it)?.name }, d.permanent_address_area_id?.let { fetchGlobalArea(it)?.name },
            )
        }
        dao.upsertStudents(listOf(student))
        student
    }) { dao.getStudentById(studentId) ?: error("Student $studentId is not cached") }

    // ── TRANSPORT & SALARY MANAGEMENT ──────────────────────────────────────────

    override suspend fun getLocalStudentById(studentId: String): Result<LocalStudentEntity?> = local { dao.getStudentById(studentId) }

    /** Looked up in the cache, so that boarding scans work offline. */
    override suspend fun getStudentByQrHash(hash: String): Result<LocalStudentEntity?> = local { dao.getStudentByQrHash(hash) }

    override suspend fun syncOfflineAttendanceLogs(): Result<Int> =
        pushPending({ dao.getBusTripAttendanceLogsBySyncState(SYNC_PENDING) }) { rows ->
            upsertBusAttendanceLogs(rows.map { it.toDto() })
            dao.upsertBusTripAttendanceLogs(rows.map { it.copy(syncState = SYNC_SYNCED, lastSyncedAt = System.currentTimeMillis()) })
        }

    /** The bus that the staff member of the workspace drives; null when the workspace has none. */
    override suspend fun getDriverBusDetails(workspaceId: String, forceRefresh: Boolean): Result<DriverBusDetails?> {
        val ws = local { dao.getWorkspaces().firstOrNull { it.workspaceId == workspaceId && it.staffId != null } }
            .getOrElse { return Result.failure(it) } ?: return Result.success(null)
        return cachedOrFetched(!forceRefresh, { listOfNotNull(dao.getBusByDriver(ws.staffId!!)?.takeIf { !it.isDeleted }) }) {
            refreshBuses(ws.parentOrganizationId)
        }.map { buses ->
            buses.firstOrNull()?.let { DriverBusDetails(it.id, ws.parentOrganizationId, sessionOf(ws), it.busNumber, it.routeName) }
        }
    }

    /** The driver's trip that has started and not ended. */
    override suspend fun getActiveBusTrip(driverId: String): Result<ParentBusTrip?> = fetchedOrCached({ refreshTrips(driverId) }) {
        dao.getBusTripsForDriver(driverId).firstOrNull { it.endTime == null && !it.isDeleted && it.status != TRIP_COMPLETED }?.toDomain()
    }

    override suspend fun getTodayCompletedMorningTrips(busId: String): Result<List<ParentBusTrip>> =
        fetchedOrCached({ dao.getBusById(busId)?.driverId?.let { refreshTrips(it) } }) {
            val today = nowIso().take(10)
            dao.getBusTripsForBus(busId).filter {
                it.tripType == "Morning_Pickup" && it.status == TRIP_COMPLETED && !it.isDeleted && it.startTime.orEmpty().startsWith(today)
            }.map { it.toDomain() }
        }

    override suspend fun getStudentsAssignedToBus(busId: String): Result<List<LocalStudentEntity>> = fetchedOrCached({
        if (dao.searchStudentsOffline("").isEmpty()) {
            val parentOrgId = dao.getBusById(busId)?.parentOrganizationId ?: activeWorkspace().parentOrganizationId
            refreshStudents(childOrgs(parentOrgId).flatMap { fetchStudents(it.id) })
        }
        refreshBusAssignments(dao.searchStudentsOffline("").map { it.id })
    }) { dao.getStudentsAssignedToBus(busId).filter { !it.isDeleted } }

    /**
     * What each active staff member is still owed for the month: the locked payout (salary + bonus
     * - deduction), else the monthly salary less the bus fares deducted from it, less what was paid
     * in that month.
     */
    override suspend fun getStaffSalaryOverviews(parentOrgId: String, month: Int, year: Int): Result<List<StaffSalaryOverview>> =
        fetchedOrCached({
            refreshStaff(parentOrgId)
            dao.upsertStaffSalaryPayouts(selectRows<ParentStaffSalaryPayoutDto>("organization_parent_staff_salary_payouts") {
                eq("parent_organization_id", parentOrgId); eq("payout_month", month); eq("payout_year", year)
            }.map { it.toEntity() })
            refreshSalaryPayments(parentOrgId)
        }) {
            val payouts = dao.getStaffSalaryPayouts(parentOrgId, month, year).filter { !it.isDeleted }.associateBy { it.staffId }
            val monthPrefix = String.format(Locale.US, "%04d-%02d", year, month)
            val paid = dao.getStaffSalaryPayments(parentOrgId).filter { !it.isDeleted && it.paymentDate.startsWith(monthPrefix) }
                .groupBy { it.staffId }
            dao.getStaffByParentOrg(parentOrgId).filter { it.isActive && !it.isDeleted }.map { staff ->
                val payable = payouts[staff.id]?.let { it.salaryAmount + it.bonus - it.deduction }
                    ?: (staff.monthlySalary - dao.getStaffBusEnrollments(staff.id)
                        .filter { it.isActive && !it.isDeleted && it.autoDeductFromSalary }.sumOf { it.monthlyFare })
                StaffSalaryOverview(staff, payable - paid[staff.id].orEmpty().sumOf { it.amountPaid })
            }
        }

    /** The user's own monthly salary and everything paid to them. */
    override suspend fun getStaffSalaryDetails(userId: String, parentOrgId: String, forceRefresh: Boolean): Result<StaffSalaryDetails> {
        val staffId = local { staffWorkspace(userId, parentOrgId, refresh = false)?.staffId }.getOrElse { return Result.failure(it) }
            ?: return Result.failure(IllegalStateException("No staff workspace in $parentOrgId"))
        return cachedOrFetched(!forceRefresh, {
            listOfNotNull(dao.getStaffById(staffId)?.let { staff ->
                StaffSalaryDetails(staffId, staff.monthlySalary,
                    dao.getStaffSalaryPayments(parentOrgId).filter { it.staffId == staffId && !it.isDeleted }.sumOf { it.amountPaid })
            })
        }) { refreshStaff(parentOrgId); refreshSalaryPayments(parentOrgId) }
            .mapCatching { it.firstOrNull() ?: error("Staff member $staffId not found") }
    }

    override suspend fun recordStaffSalaryPayment(
        parentOrgId: String,
        sessionId: String,
        staffId: String,
        amountPaid: Double,
        paymentMode: String,
        paymentDate: String,
        chequeNumber: String?,
        chequeDate: String?,
        chequeBankName: String?,
        onlineTransactionId: String?,
        onlinePaymentApp: String?,
        remarks: String?,
        userId: String,
    ): Result<Unit> = SafeSupabaseInvoker.safeSupabaseCall {
        val payment = ParentStaffSalaryPaymentDto(
            UUID.randomUUID().toString(), parentOrgId, staffId, paymentDate, amountPaid, paymentMode,
            cash_paid_by_user_id = userId.takeIf { paymentMode.equals("Cash", true) }, cheque_number = chequeNumber,
            cheque_date = chequeDate, cheque_bank_name = chequeBankName, online_transaction_id = onlineTransactionId,
            online_payment_app = onlinePaymentApp, remarks = remarks,
        )
        recordStaffSalaryPaymentRequest(payment)
        dao.upsertStaffSalaryPayments(listOf(payment.toEntity()))
    }

    /** Replaces the staff member's salary row (the one on the server, else a new one). */
    override suspend fun setStaffBaseSalary(
        parentOrgId: String,
        sessionId: String,
        staffId: String,
        monthlySalary: Double,
        bankName: String?,
        accountNumber: String?,
        ifscCode: String?,
        upiId: String?,
        userId: String,
    ): Result<Unit> = SafeSupabaseInvoker.safeSupabaseCall {
        val id = selectRows<ParentStaffSalaryDto>("organization_parent_staff_salaries", "id, parent_organization_id, staff_id") {
            eq("staff_id", staffId); eq("is_deleted", false)
        }.firstOrNull()?.id ?: UUID.randomUUID().toString()
        val salary = ParentStaffSalaryDto(id, parentOrgId, staffId, monthlySalary, bankName, accountNumber, ifscCode, upiId)
        setStaffBaseSalaryRequest(salary)
        dao.upsertStaffSalaries(listOf(salary.toEntity()))
        dao.getStaffById(staffId)?.let {
            dao.upsertStaff(listOf(it.copy(salaryId = id, monthlySalary = monthlySalary, bankName = bankName,
                bankAccountNumber = accountNumber, ifscCode = ifscCode, upiId = upiId)))
        }
    }

    // ── WORKSPACES, CALENDAR, BUS TRIPS & REMARKS ──────────────────────────────

    /**
     * The user's approved workspaces, read from the three link tables and stored in `workspaces`
     * (the active one first); offline, the stored ones.
     */
    override suspend fun getWorkspaces(userId: String): Result<List<Workspace>> =
        fetchedOrCached({ refreshWorkspaces(userId) }) { cachedWorkspaces() }

    override suspend fun setActiveWorkspace(workspaceId: String): Result<Unit> = local { dao.setActiveWorkspace(workspaceId) }

    /** (session id, session name) of the active workspace: its branch's session, else its parent's. */
    override suspend fun getActiveSessionDetails(forceRefresh: Boolean): Result<Pair<String, String>> {
        val cached: suspend () -> Pair<String, String> = {
            val ws = activeWorkspace()
            val id = sessionOf(ws)
            val name = (if (ws.childOrgActiveSessionId != null) ws.childOrgActiveSessionName else ws.parentOrgActiveSessionName)
                ?: dao.getGlobalSession(id)?.name ?: error("Session $id is not cached")
            id to name
        }
        if (!forceRefresh) local(cached).onSuccess { return Result.success(it) }
        return remoteOr({
            val ws = dao.getActiveWorkspace()
            val id = ws?.childOrganizationId?.let { fetchOrganizationActiveSession(it)?.active_session_id }
                ?: ws?.let { fetchParentOrganizationActiveSession(it.parentOrganizationId)?.active_session_id }
            val session = id?.let { fetchGlobalSession(it) } ?: fetchGlobalActiveSession() ?: error("No active session")
            session.id to session.name
        }, cached)
    }

    /** From the global sessions cached with the workspaces. */
    override suspend fun getSessionDates(sessionId: String): Result<Pair<String, String>> =
        local { dao.getGlobalSession(sessionId).let { it?.startingDate.orEmpty() to it?.endingDate.orEmpty() } }

    /** Fills the cache with what the workspace's dashboards read: setup, students, staff, buses, leaves, remarks, events. */
    override suspend fun syncWorkspaceData(userId: String, workspace: Workspace, sessionId: String): Result<Unit> =
        SafeSupabaseInvoker.safeSupabaseCall {
            val parentOrgId = workspace.parentOrgId
            val orgIds = workspace.childOrgId?.let { listOf(it) } ?: childOrgs(parentOrgId).map { it.id }
            orgIds.forEach { refreshChildOrgSetup(it, sessionId) }
            val students = when {
                workspace.studentId != null -> {
                    dao.upsertStudentUserLinks(listOf(LocalStudentUserLinkEntity(userId, workspace.studentId)))
                    selectRows<StudentDto>("organization_students") { eq("id", workspace.studentId) }
                }
                workspace.guardianId != null -> fetchLinkedStudentsResult(workspace.guardianId)
                else -> orgIds.flatMap { fetchStudents(it) }
            }
            refreshStudents(students)
            val ids = students.map { it.id }
            if (ids.isNotEmpty()) {
                cacheAttendance(fetchStudentAttendanceResult(ids))
                refreshFees(ids)
                refreshBusAssignments(ids)
            }
            refreshBuses(parentOrgId)
            refreshRoutes(parentOrgId)
            dao.getWorkspaces().firstOrNull { it.workspaceId == workspace.id && it.workspaceRole == workspace.role }
                ?.let { leaveScope(it) }?.let { refreshLeaves(it) }
            refreshRemarks(sessionId, parentOrgId)
            refreshCalendar(parentOrgId)
        }

    /** The workspace's public remarks and its calendar events, newest first. */
    override suspend fun getContentFeed(workspace: Workspace, sessionId: String, forceRefresh: Boolean): Result<List<ContentFeedItem>> =
        cachedOrFetched(!forceRefresh, {
            val remarks = dao.getRemarksBySession(sessionId).filter { !it.isDeleted && it.visibilityType == "Public" }.distinctBy { it.id }
                .map { ContentFeedItem(it.id, "Remark", it.category, it.content, it.createdAt) }
            val events = dao.getCalendarEvents(workspace.parentOrgId, sessionId).filter { !it.isDeleted }
                .map { ContentFeedItem(it.id, it.eventType, it.name, it.description, it.startDate) }
            (remarks + events).sortedByDescending { it.date.orEmpty() }
        }) { refreshRemarks(sessionId, workspace.parentOrgId); refreshCalendar(workspace.parentOrgId) }

    override suspend fun getCalendarEvents(parentOrgId: String, sessionId: String, forceRefresh: Boolean): Result<List<CalendarEvent>> =
        cachedOrFetched(!forceRefresh, {
            dao.getCalendarEvents(parentOrgId, sessionId).filter { it.isActive && !it.isDeleted }.map { it.toDomain() }
        }) { refreshCalendar(parentOrgId) }

    override suspend fun addCalendarEvent(event: CalendarEvent): Result<Unit> = SafeSupabaseInvoker.safeSupabaseCall {
        upsertCalendarEventRequest(event.toDto())
        dao.upsertCalendarEvents(listOf(event.toDto().toEntity()))
    }

    /** (quota, remaining) of the user's staff member: the quota less the approved leave days (half days count 0.5). */
    override suspend fun getStaffLeaveQuotaAndRemaining(userId: String, parentOrgId: String, forceRefresh: Boolean): Result<Pair<Double?, Double?>> {
        val ws = local { staffWorkspace(userId, parentOrgId, refresh = false) }.getOrElse { return Result.failure(it) }
            ?: return Result.success(null to null)
        val staffId = ws.staffId!!
        return cachedOrFetched(!forceRefresh, {
            listOfNotNull(dao.getStaffById(staffId)?.let { staff ->
                val used = dao.getLeavesByOrganization(parentOrgId).filter {
                    it.staffId == staffId && !it.isDeleted && it.status.equals("Approved", true) && it.activeSessionId == sessionOf(ws)
                }.sumOf { if (it.isHalfDay) 0.5 else daysBetween(it.startDate, it.endDate) }
                val quota = staff.totalLeaves.takeIf { staff.leaveQuotaId != null }
                quota to quota?.let { it - used }
            })
        }) { refreshStaff(parentOrgId); refreshLeaves(LeaveScope(parentOrgId, "staff", staffId = staffId)) }
            .map { it.firstOrNull() ?: (null to null) }
    }

    override suspend fun getParentBuses(parentOrgId: String, forceRefresh: Boolean): Result<List<LocalParentBusEntity>> =
        cachedOrFetched(!forceRefresh, { dao.getBusesByParentOrg(parentOrgId).filter { !it.isDeleted } }) { refreshBuses(parentOrgId) }

    override suspend fun getStudentLinkByUserId(userId: String): Result<LocalStudentUserLinkEntity?> =
        cachedOrFetched(true, { listOfNotNull(dao.getStudentLinkByUserId(userId)) }) {
            dao.upsertStudentUserLinks(fetchStudentWorkspaces(userId).mapNotNull { link ->
                link.student_id?.let { LocalStudentUserLinkEntity(userId, it) }
            })
        }.map { it.firstOrNull() }

    override suspend fun getParentBusTripsForDriver(driverId: String): Result<List<ParentBusTrip>> =
        fetchedOrCached({ refreshTrips(driverId) }) { dao.getBusTripsForDriver(driverId).filter { !it.isDeleted }.map { it.toDomain() } }

    override suspend fun startBusTrip(
        parentOrgId: String,
        sessionId: String,
        busId: String,
        driverId: String,
        tripType: String,
        linkedMorningTripId: String?,
    ): Result<ParentBusTrip> = SafeSupabaseInvoker.safeSupabaseCall {
        val trip = ParentBusTripDto(
            UUID.randomUUID().toString(), parentOrgId, sessionId, busId, driverId, tripType, TRIP_STARTED,
            start_time = nowIso(), linked_morning_trip_id = linkedMorningTripId,
        )
        upsertBusTripRequest(trip)
        trip.toEntity(dao.getBusById(busId)).also { dao.upsertBusTrips(listOf(it)) }.toDomain()
    }

    override suspend fun endBusTrip(tripId: String): Result<Unit> = SafeSupabaseInvoker.safeSupabaseCall {
        val trip = dao.getBusTripById(tripId) ?: error("Trip $tripId is not cached")
        val ended = trip.copy(status = TRIP_COMPLETED, endTime = nowIso(), lastSyncedAt = System.currentTimeMillis())
        upsertBusTripRequest(ended.toDto())
        dao.upsertBusTrips(listOf(ended))
    }

    override suspend fun getBusTripAttendanceLogs(tripId: String, forceRefresh: Boolean): Result<List<ParentBusTripAttendanceLog>> =
        cachedOrFetched(!forceRefresh, {
            dao.getBusTripAttendanceLogs(tripId).filter { !it.isDeleted }.map { it.toDomain() }
        }) {
            val pending = dao.getBusTripAttendanceLogsBySyncState(SYNC_PENDING).map { it.id }.toSet()
            dao.upsertBusTripAttendanceLogs(fetchBusTripAttendanceLogsResult(tripId).filter { it.id !in pending }
                .map { it.toEntity(dao.getStudentById(it.student_id), SYNC_SYNCED) })
        }

    override suspend fun getBusTripAttendanceLogsWithStudentInfo(tripId: String): Result<List<LocalParentBusTripAttendanceLogWithStudentInfo>> =
        local { dao.getBusTripAttendanceLogsWithStudentInfo(tripId).filter { !it.log.isDeleted } }

    override suspend fun submitBusAttendanceLog(log: ParentBusTripAttendanceLog): Result<ParentBusTripAttendanceLog> {
        val row = log.toDto()
        return writeOrKeepPending({ upsertBusAttendanceLogs(listOf(row)) }) { state ->
            dao.upsertBusTripAttendanceLogs(listOf(row.toEntity(dao.getStudentById(log.studentId), state)))
        }.map { log }
    }

    override suspend fun updateBusLiveLocation(
        busId: String,
        parentOrgId: String,
        latitude: Double,
        longitude: Double,
        speed: Double,
        sessionId: String,
    ): Result<Unit> = SafeSupabaseInvoker.safeSupabaseCall {
        upsertBusLiveLocation(BusLiveLocationDto(busId, parentOrgId, sessionId, latitude, longitude, speed, nowIso()))
        keepBusPosition(busId, latitude, longitude, System.currentTimeMillis())
    }

    /** Live while the last report is under two minutes old; offline, the last position the cache has. */
    override suspend fun getBusLiveLocation(busId: String): Result<BusLiveLocation?> = remoteOr({
        fetchBusLiveLocationResult(busId)?.let { row ->
            val at = parseIso(row.updated_at)
            keepBusPosition(busId, row.latitude, row.longitude, at)
            BusLiveLocation(row.latitude, row.longitude, System.currentTimeMillis() - at < LIVE_WINDOW_MS, at)
        }
    }) {
        dao.getBusById(busId)?.let { bus ->
            val lat = bus.lastLatitude
            val lng = bus.lastLongitude
            if (lat != null && lng != null) BusLiveLocation(lat, lng, false, bus.lastLocationUpdatedAt ?: 0L) else null
        }
    }

    override suspend fun syncStudentAttendanceOffline(): Result<Unit> =
        pushPending({ dao.getStudentAttendanceBySyncState(SYNC_PENDING) }) { rows ->
            upsertStudentAttendanceRequest(rows.map { it.toDto() })
            dao.upsertStudentAttendance(rows.map { it.copy(syncState = SYNC_SYNCED, lastSyncedAt = System.currentTimeMillis()) })
        }.map { }

    /** Inserts the pending payments one by one, each marked synced once the server has it. */
    override suspend fun syncStudentFeePaymentsOffline(): Result<Unit> =
        pushPending({ dao.getFeePaymentsBySyncState(SYNC_PENDING) }) { rows ->
            rows.forEach { payment ->
                insertStudentFeePaymentRequest(payment.toDto())
                dao.upsertFeePayments(listOf(payment.copy(syncState = SYNC_SYNCED, lastSyncedAt = System.currentTimeMillis())))
            }
        }.map { }

    override suspend fun getStudentAttendance(studentIds: List<String>, forceRefresh: Boolean): Result<List<StudentAttendance>> =
        cachedOrFetched(!forceRefresh, {
            dao.getAttendanceForStudents(studentIds).filter { !it.isDeleted }.map { StudentAttendance(it.studentId, it.attendanceDate, it.status) }
        }) { if (studentIds.isNotEmpty()) cacheAttendance(fetchStudentAttendanceResult(studentIds)) }

    override suspend fun getStudentBusAssignments(studentIds: List<String>, forceRefresh: Boolean): Result<List<StudentBusAssignment>> =
        cachedOrFetched(!forceRefresh, {
            dao.getStudentBusAssignments(studentIds).filter { it.isActive && !it.isDeleted }.mapNotNull { a ->
                dao.getBusById(a.busId)?.let { StudentBusAssignment(a.studentId, it.id, it.busNumber, it.busName, it.routeName, a.pickupStop) }
            }
        }) {
            refreshBusAssignments(studentIds)
            val missing = dao.getStudentBusAssignments(studentIds).filter { dao.getBusById(it.busId) == null }
            missing.map { parentOf(it.organizationId) }.distinct().forEach { refreshBuses(it) }
        }

    override suspend fun getStaffAttendance(parentOrgId: String, date: String, forceRefresh: Boolean): Result<List<StaffAttendance>> =
        cachedOrFetched(!forceRefresh, {
            dao.getStaffAttendance(parentOrgId, date).filter { !it.isDeleted }.map { it.toDomain() }
        }) {
            dao.upsertStaffAttendance(fetchStaffAttendanceResult(parentOrgId, date).map { it.toEntity(dao.getStaffById(it.staff_id)) })
        }

    /** The cached remarks of the session (fetchRemarksFromServer refreshes them). */
    override suspend fun getRemarks(sessionId: String): Result<List<Remark>> =
        local { dao.getRemarksBySession(sessionId).filter { !it.isDeleted }.distinctBy { it.id }.map { it.toDomain() } }

    /**
     * Writes the remark in the active workspace's organization and session: its title is the
     * category, its description the text. With no targets it is addressed to all.
     */
    override suspend fun addRemark(remark: Remark, targets: List<RemarkTarget>): Result<Unit> {
        val rows = local {
            val ws = activeWorkspace()
            val now = nowIso()
            OrganizationRemarkDto(
                id = remark.id, parent_organization_id = ws.parentOrganizationId, organization_id = ws.childOrganizationId,
                active_session_id = sessionOf(ws), content = remark.description.orEmpty(), category = remark.title ?: "General",
                priority = remark.priority, creator_user_id = remark.creatorUserId, creator_user_name = remark.createdBy,
                creator_role_name = remark.creatorWorkspaceRoleId, visibility_type = remark.visibilityType,
                is_pinned = remark.isPinned, created_at = remark.createdAt.ifBlank { now }, updated_at = now,
            ).toEntities(targets.map { remarkTarget(remark.id, it) }, SYNC_PENDING)
        }.getOrElse { return Result.failure(it) }
        return writeOrKeepPending({ upsertRemarksRequest(listOf(rows.first().toRemarkDto()), rows.map { it.toTargetDto() }) }) { state ->
            dao.upsertRemarks(rows.map { it.copy(syncState = state) })
        }
    }

    override suspend fun softDeleteRemark(remarkId: String): Result<Unit> = SafeSupabaseInvoker.safeSupabaseCall {
        softDeleteRemarkRequest(remarkId)
        dao.upsertRemarks(dao.getRemarkRows(remarkId).map { it.copy(isDeleted = true) })
    }

    override suspend fun getRemarkTargets(remarkId: String): Result<List<RemarkTarget>> = local {
        dao.getRemarkRows(remarkId).filter { !it.isDeleted }.map { it.toTarget() }
            .filter { it.targetStudentId != null || it.targetGuardianId != null || it.targetStaffId != null }
    }

    override suspend fun fetchRemarksFromServer(sessionId: String, parentOrgId: String): Result<Unit> =
        SafeSupabaseInvoker.safeSupabaseCall { refreshRemarks(sessionId, parentOrgId) }

    // ── Reading the server into the cache ──────────────────────────────────────

    /** The user's links: staff, student and guardian, each with the table it comes from. */
    private suspend fun userLinks(userId: String): List<Pair<String, List<WorkspaceLinkDto>>> = listOf(
        STAFF_LINKS to fetchStaffWorkspacesResult(userId),
        STUDENT_LINKS to fetchStudentWorkspaces(userId),
        GUARDIAN_LINKS to FetchGuardianWorkspacesResult(userId)(),
    )

    /**
     * One workspace per link: the branch (else the parent organization) under the link's role (the
     * staff member's global role, "Student" or "Guardian"), with names and active sessions. The
     * active workspace stays active; else the first approved one becomes it.
     */
    private suspend fun refreshWorkspaces(userId: String) {
        val links = userLinks(userId).flatMap { it.second }
        val parentIds = links.mapNotNull { it.parent_organization_id }.distinct()
        val childIds = links.mapNotNull { it.organization_id }.distinct()
        val children = if (childIds.isEmpty()) emptyMap() else fetchChildOrgs(childIds).associateBy { it.id }
        val parentNames = if (parentIds.isEmpty()) emptyMap() else fetchParentOrgNames(parentIds).associate { it.id to it.name }
        val profiles = if (parentIds.isEmpty()) emptyMap() else fetchParentProfiles(parentIds).associateBy { it.parent_organization_id }
        val childSessions = childIds.associateWith { fetchOrganizationActiveSession(it)?.active_session_id }
        val sessions = SyncWorkspaceGlobalSessionsFetch()().also { dao.upsertGlobalSessions(it.map { s -> s.toEntity() }) }
        val sessionNames = sessions.associate { it.id to it.name }
        val staff = idsOf(links) { it.staff_id }.let { ids ->
            if (ids.isEmpty()) emptyMap() else selectRows<StaffRoleIdDto>("organization_parent_staff", "id, role_id, name") { isIn("id", ids) }.associateBy { it.id }
        }
        val roles = staff.values.mapNotNull { it.role_id }.distinct().let { ids ->
            if (ids.isEmpty()) emptyMap() else selectRows<RoleNameDto>("global_staff_roles", "id, name") { isIn("id", ids) }.associate { it.id to it.name }
        }
        val studentNames = idsOf(links) { it.student_id }.let { ids ->
            if (ids.isEmpty()) emptyMap() else selectRows<StaffIdNameDto>("organization_students", "id, name") { isIn("id", ids) }.associate { it.id to it.name }
        }
        val guardianNames = idsOf(links) { it.guardian_id }.let { ids -> if (ids.isEmpty()) emptyMap() else fetchGuardianNames(ids).associate { it.id to it.name } }
        val rows = links.mapNotNull { link ->
            val child = link.organization_id?.let { children[it] }
            val parentId = link.parent_organization_id ?: child?.parent_organization_id ?: return@mapNotNull null
            val (role, name) = when {
                link.staff_id != null -> (staff[link.staff_id]?.role_id?.let { roles[it] } ?: "Staff") to staff[link.staff_id]?.name
                link.student_id != null -> "Student" to studentNames[link.student_id]
                else -> "Guardian" to guardianNames[link.guardian_id]
            }
            val parentSession = profiles[parentId]?.active_session_id ?: sessions.firstOrNull { it.is_active }?.id.orEmpty()
            val childSession = link.organization_id?.let { childSessions[it] }
            WorkspaceEntity(
                workspaceId = link.organization_id ?: parentId, workspaceRole = role,
                workspaceSubRole = child?.name ?: parentNames[parentId] ?: role, parentOrganizationId = parentId,
                parentOrganizationName = parentNames[parentId], parentOrgActiveSessionId = parentSession,
                parentOrgActiveSessionName = sessionNames[parentSession], parentOrgLatitude = profiles[parentId]?.latitude,
                parentOrgLongitude = profiles[parentId]?.longitude, childOrganizationId = link.organization_id,
                childOrganizationName = child?.name, childOrgActiveSessionId = childSession,
                childOrgActiveSessionName = childSession?.let { sessionNames[it] }, staffId = link.staff_id,
                studentId = link.student_id, guardianId = link.guardian_id, roleDisplayName = name,
                isApproved = link.is_approved, approvedBy = link.approved_by, approvedAt = link.approved_at, isActiveNow = false,
            )
        }
        val previous = dao.getActiveWorkspace()
        val active = rows.firstOrNull { it.isApproved && it.workspaceId == previous?.workspaceId && it.workspaceRole == previous?.workspaceRole }
            ?: rows.firstOrNull { it.isApproved }
        dao.clearWorkspaces()
        dao.upsertWorkspaces(rows.map { it.copy(isActiveNow = it === active) })
        dao.upsertStudentUserLinks(links.mapNotNull { link -> link.student_id?.let { LocalStudentUserLinkEntity(userId, it) } })
    }

    /** Caches [students] with their class and section names, guardian and QR identity. */
    private suspend fun refreshStudents(students: List<StudentDto>) {
        if (students.isEmpty()) return
        val classNames = idsOf(students) { it.class_id }.let { ids ->
            if (ids.isEmpty()) emptyMap() else orgClassNames(selectRows("organization_classes", "id, class_id, custom_class_name") { isIn("id", ids) }).toMap()
        }
        val sectionNames = idsOf(students) { it.section_id }.let { ids ->
            if (ids.isEmpty()) emptyMap() else selectRows<SectionWithIdDto>("organization_sections", "id, name") { isIn("id", ids) }.associate { it.id to it.name }
        }
        val guardians = fetchGuardiansByIdsResult(idsOf(students) { it.guardian_id }).associateBy { it.id }
        val qr = fetchStudentQrIdentitiesResult(students.map { it.id }).associateBy { it.student_id }
        val old = dao.searchStudentsOffline("").associateBy { it.id }
        dao.upsertStudents(students.map {
            it.toEntity(old[it.id], classNames[it.class_id], sectionNames[it.section_id], guardians[it.guardian_id], qr[it.id])
        })
    }

    /** (organization class id, name) of [orgClasses] in class order: the custom name, else the global class's. */
    private suspend fun orgClassNames(orgClasses: List<OrgClassWithIdDto>): List<Pair<String, String>> {
        if (orgClasses.isEmpty()) return emptyList()
        val global = selectRows<GlobalClassMapDto>("global_classes", "id, name", orderBy = "class_order") {
            isIn("id", orgClasses.map { it.class_id }.distinct())
        }
        return global.flatMap { g -> orgClasses.filter { it.class_id == g.id }.map { it.id to (it.custom_class_name ?: g.name) } }
    }

    /** Caches the server's attendance rows, except where a mark of the same student and day waits to be pushed. */
    private suspend fun cacheAttendance(rows: List<StudentAttendanceDto>) {
        val pending = dao.getStudentAttendanceBySyncState(SYNC_PENDING).map { it.studentId to it.attendanceDate }.toSet()
        val students = dao.searchStudentsOffline("").associateBy { it.id }
        dao.upsertStudentAttendance(rows.filter { (it.student_id to it.attendance_date) !in pending }
            .map { it.toEntity(students[it.student_id], SYNC_SYNCED) })
    }

    private suspend fun refreshLeaves(scope: LeaveScope) {
        val pending = dao.getLeavesBySyncState(SYNC_PENDING).map { it.id }.toSet()
        dao.upsertLeaves(fetchLeavesResult(scope.parentOrgId, scope.applicantType, scope.staffId, scope.studentId, scope.studentIds)
            .filter { it.id !in pending }.map { it.toEntity(SYNC_SYNCED) })
    }

    private suspend fun refreshFeePayments(studentIds: List<String>) {
        if (studentIds.isEmpty()) return
        val pending = dao.getFeePaymentsBySyncState(SYNC_PENDING).map { it.id }.toSet()
        dao.upsertFeePayments(selectRows<StudentFeePaymentDto>("organization_student_fee_payments") { isIn("student_id", studentIds) }
            .filter { it.id !in pending }.map { it.toEntity() })
    }

    /** The students' payments and active additional fees. */
    private suspend fun refreshFees(studentIds: List<String>) {
        if (studentIds.isEmpty()) return
        refreshFeePayments(studentIds)
        dao.upsertAdditionalFees(fetchStudentAdditionalFeesBulkResult(studentIds).map { it.toEntity() })
    }

    private suspend fun refreshBusAssignments(studentIds: List<String>) {
        if (studentIds.isNotEmpty()) dao.upsertStudentBusAssignments(fetchStudentBusAssignmentsResult(studentIds).map { it.toEntity() })
    }

    /**
     * Caches the parent organization's staff with their role, subject, area, salary, leave quota
     * (of the parent's active session) and bus, and the salaries and bus enrollments themselves.
     */
    private suspend fun refreshStaff(parentOrgId: String) {
        val staff = fetchStaffProfilesResult(parentOrgId)
        val roles = globalNames("global_staff_roles", idsOf(staff) { it.role_id })
        val subjects = globalNames("global_subjects", idsOf(staff) { it.subject_id })
        val areas = globalNames("global_areas", idsOf(staff) { it.address_area_id })
        val session = dao.getWorkspaces().firstOrNull { it.parentOrganizationId == parentOrgId }?.parentOrgActiveSessionId
        val salaries = selectRows<ParentStaffSalaryDto>("organization_parent_staff_salaries") {
            eq("parent_organization_id", parentOrgId); eq("is_deleted", false)
        }
        val quotas = selectRows<ParentStaffLeaveQuotaDto>("organization_parent_staff_leave_quotas") {
            eq("parent_organization_id", parentOrgId); eq("is_active", true); eq("is_deleted", false)
            if (session != null) eq("active_session_id", session)
        }
        val buses = fetchParentBusesResult(parentOrgId).filter { !it.is_deleted }
        val enrollments = selectRows<ParentStaffBusEnrollmentDto>("organization_parent_staff_bus_enrollments") {
            eq("parent_organization_id", parentOrgId); eq("is_deleted", false)
        }
        dao.upsertStaffSalaries(salaries.map { it.toEntity() })
        dao.upsertStaffBusEnrollments(enrollments.map { it.toEntity() })
        dao.upsertStaff(staff.map { s ->
            val enrollment = enrollments.firstOrNull { it.staff_id == s.id && it.is_active }
            val bus = buses.firstOrNull { it.driver_id == s.id } ?: buses.firstOrNull { it.conductor_id == s.id }
                ?: enrollment?.let { e -> buses.firstOrNull { it.id == e.bus_id } }
            s.toEntity(roles[s.role_id], subjects[s.subject_id], areas[s.address_area_id], salaries.firstOrNull { it.staff_id == s.id },
                quotas.firstOrNull { it.staff_id == s.id }, bus, enrollment.takeIf { bus?.id == it?.bus_id })
        })
    }

    private suspend fun refreshSalaryPayments(parentOrgId: String) {
        dao.upsertStaffSalaryPayments(selectRows<ParentStaffSalaryPaymentDto>("organization_parent_staff_salary_payments") {
            eq("parent_organization_id", parentOrgId)
        }.map { it.toEntity() })
    }

    /** Caches the parent organization's buses with their crew's names (the staff is fetched first if not cached). */
    private suspend fun refreshBuses(parentOrgId: String) {
        val staff = dao.getStaffByParentOrg(parentOrgId).ifEmpty { refreshStaff(parentOrgId); dao.getStaffByParentOrg(parentOrgId) }
            .associateBy { it.id }
        val old = dao.getBusesByParentOrg(parentOrgId).associateBy { it.id }
        dao.upsertBuses(fetchParentBusesResult(parentOrgId).map { it.toEntity(old[it.id], staff) })
    }

    private suspend fun refreshRoutes(parentOrgId: String) {
        dao.upsertBusRoutes(fetchBusRoutesResult(parentOrgId).map { it.toEntity() })
    }

    private suspend fun refreshTrips(driverId: String) {
        dao.upsertBusTrips(fetchParentBusTripsResult(driverId).map { it.toEntity(dao.getBusById(it.bus_id)) })
    }

    private suspend fun refreshCalendar(parentOrgId: String) {
        dao.upsertCalendarEvents(fetchCalendarEventsResult(parentOrgId).map { it.toEntity() })
    }

    /** The session's remarks of the parent organization with their targets, except those with a write still to be pushed. */
    private suspend fun refreshRemarks(sessionId: String, parentOrgId: String) {
        val pending = dao.getRemarksBySyncState(SYNC_PENDING).map { it.id }.toSet()
        val remarks = fetchRemarksResult(parentOrgId).filter { it.active_session_id == sessionId && it.id !in pending }
        if (remarks.isEmpty()) return
        val targets = selectRows<OrganizationRemarkTargetInsertDto>("organization_remark_targets") { isIn("remark_id", remarks.map { it.id }) }
            .groupBy { it.remark_id }
        dao.upsertRemarks(remarks.flatMap { it.toEntities(targets[it.id].orEmpty(), SYNC_SYNCED) })
    }

    /**
     * Caches the branch's setup in [sessionId]: its boards, mediums and languages, its classes with
     * their sections and class teachers, and its class fees (the fee screens read fees_structure_json).
     */
    private suspend fun refreshChildOrgSetup(orgId: String, sessionId: String?) {
        val session = sessionId ?: fetchOrganizationActiveSession(orgId)?.active_session_id ?: return
        fun PostgrestFilterBuilder.inSession() { eq("organization_id", orgId); eq("active_session_id", session) }
        val profile = selectRows<OrgProfileSetupDto>("organization_profiles", "is_setup_complete") { eq("organization_id", orgId) }.firstOrNull()
        val boards = selectRows<OrgBoardMapDto>("organization_boards", "board_id") { eq("organization_id", orgId) }.map { it.board_id }
        val mediums = selectRows<OrgMediumMapDto>("organization_mediums", "medium_id") { eq("organization_id", orgId) }.map { it.medium_id }
        val languages = selectRows<OrgLanguageMapDto>("organization_languages", "language_id") { eq("organization_id", orgId) }.map { it.language_id }
        val classes = selectRows<OrgSessionClassMapDto>("organization_session_classes", "id, organization_class_id") { inSession() }
        val sections = selectRows<OrgSessionSectionMapDto>(
            "organization_session_sections", "organization_session_class_id, organization_section_id, class_teacher_id",
        ) { inSession() }
        val classNames = idsOf(classes) { it.organization_class_id }.let { ids ->
            if (ids.isEmpty()) emptyMap() else orgClassNames(selectRows("organization_classes", "id, class_id, custom_class_name") { isIn("id", ids) }).toMap()
        }
        val sectionNames = idsOf(sections) { it.organization_section_id }.let { ids ->
            if (ids.isEmpty()) emptyMap() else selectRows<SectionWithIdDto>("organization_sections", "id, name") { isIn("id", ids) }.associate { it.id to it.name }
        }
        val fees = selectRows<OrgFeeAssignmentDto>("organization_fee_assignments", "id, organization_class_id, fee_head_id, amount") { inSession() }
        val structure = buildJsonArray {
            classes.forEach { c ->
                addJsonObject {
                    put("organization_class_id", c.organization_class_id); put("class_name", classNames[c.organization_class_id])
                    putJsonArray("sections") {
                        sections.filter { it.organization_session_class_id == c.id }.forEach { s ->
                            addJsonObject {
                                put("organization_section_id", s.organization_section_id); put("name", sectionNames[s.organization_section_id])
                                put("class_teacher_id", s.class_teacher_id)
                            }
                        }
                    }
                }
            }
        }
        dao.upsertChildOrgSetups(listOf(LocalChildOrgSetupEntity(
            organizationId = orgId, organizationName = fetchChildOrgs(listOf(orgId)).firstOrNull()?.name, sessionId = session,
            sessionName = fetchGlobalSession(session)?.name ?: session, boardsJson = Json.encodeToString(boards),
            mediumsJson = Json.encodeToString(mediums), languagesJson = Json.encodeToString(languages),
            classStructureJson = structure.toString(), periodsJson = "[]", feesStructureJson = Json.encodeToString(fees),
            isSetupComplete = profile?.is_setup_complete ?: false,
        )))
    }

    // ── Reading the cache ──────────────────────────────────────────────────────

    private suspend fun cachedWorkspaces() =
        dao.getWorkspaces().filter { it.isApproved }.sortedByDescending { it.isActiveNow }.map { it.toDomain() }

    private suspend fun activeWorkspace(): WorkspaceEntity = dao.getActiveWorkspace() ?: error("No active workspace")

    /** The user's workspace of [role], the active one when it has that role. */
    private suspend fun roleWorkspace(role: String): WorkspaceEntity =
        dao.getWorkspaces().filter { it.workspaceRole.equals(role, true) }.maxByOrNull { it.isActiveNow }
            ?: error("No $role workspace")

    /** The user's staff workspace in the parent organization (the workspaces are fetched first when [refresh] and none are cached). */
    private suspend fun staffWorkspace(userId: String, parentOrgId: String, refresh: Boolean): WorkspaceEntity? {
        if (refresh && dao.getWorkspaces().isEmpty()) refreshWorkspaces(userId)
        return dao.getWorkspaces().filter { it.parentOrganizationId == parentOrgId && it.staffId != null }.maxByOrNull { it.isActiveNow }
    }

    /** The cached staff member, fetched with the parent organization's staff when not cached. */
    private suspend fun staffMember(staffId: String): LocalParentStaffEntity = dao.getStaffById(staffId) ?: run {
        refreshStaff(dao.getWorkspaces().firstOrNull { it.staffId == staffId }?.parentOrganizationId ?: activeWorkspace().parentOrganizationId)
        dao.getStaffById(staffId) ?: error("Staff member $staffId not found")
    }

    /** The branch's parent organization: from the workspaces, else the server. */
    private suspend fun parentOf(orgId: String): String =
        dao.getWorkspaces().firstOrNull { it.childOrganizationId == orgId }?.parentOrganizationId
            ?: fetchChildOrgs(listOf(orgId)).firstOrNull()?.parent_organization_id ?: orgId

    private suspend fun childOrgs(parentOrgId: String) = selectRows<OrgNameDto>("organizations", "id, name, parent_organization_id") {
        eq("parent_organization_id", parentOrgId); eq("is_deleted", false)
    }

    private suspend fun classStudents(orgId: String, classId: String, sectionId: String) =
        dao.getStudentsByClassSection(orgId, classId, sectionId).filter { it.isActive && !it.isDeleted }

    private suspend fun globalNames(table: String, ids: List<String>): Map<String, String> =
        if (ids.isEmpty()) emptyMap() else selectRows<GlobalIdNameDto>(table, "id, name") { isIn("id", ids) }.associate { it.id to it.name }

    /** Which leaves a workspace sees; null when it sees none (a guardian with no cached children). */
    private suspend fun leaveScope(ws: WorkspaceEntity): LeaveScope? = when {
        ws.workspaceRole.uppercase() in ADMIN_ROLES -> LeaveScope(ws.parentOrganizationId, null)
        ws.studentId != null -> LeaveScope(ws.parentOrganizationId, "student", studentId = ws.studentId)
        ws.guardianId != null -> dao.getStudentsByGuardian(ws.guardianId).map { it.id }
            .ifEmpty { fetchLinkedStudentsResult(ws.guardianId).also { refreshStudents(it) }.map { it.id } }
            .takeIf { it.isNotEmpty() }?.let { LeaveScope(ws.parentOrganizationId, "student", studentIds = it) }
        else -> LeaveScope(ws.parentOrganizationId, "staff", staffId = ws.staffId)
    }

    private data class Balance(val paid: Double, val due: Double)

    /**
     * What the student paid, and what is still owed: its class fees (the branch's setup) and active
     * additional fees, plus fines, less payments and discounts; never below zero.
     */
    private suspend fun feeBalance(student: LocalStudentEntity): Balance {
        val payments = dao.getStudentFeePayments(listOf(student.id)).filter { !it.isDeleted }
        val classFees = dao.getChildOrgSetup(student.organizationId)?.feesStructureJson?.let { json ->
            runCatching { feeJson.decodeFromString<List<OrgFeeAssignmentDto>>(json) }.getOrDefault(emptyList())
        }.orEmpty().filter { it.organization_class_id == student.classId }.sumOf { it.amount }
        val additional = dao.getStudentAdditionalFees(student.id).filter { it.isActive && !it.isDeleted }.sumOf { it.amount }
        val paid = payments.sumOf { it.amountPaid }
        val owed = classFees + additional + payments.sumOf { it.fineAmount } - paid - payments.sumOf { it.discountAmount }
        return Balance(paid, owed.coerceAtLeast(0.0))
    }

    private suspend fun feeStats(): Pair<Double, Double>? {
        val students = dao.searchStudentsOffline("").filter { !it.isDeleted }
        if (students.isEmpty()) return null
        val balances = students.map { feeBalance(it) }
        return balances.sumOf { it.paid } to balances.sumOf { it.due }
    }

    private suspend fun remarkTarget(remarkId: String, target: RemarkTarget): OrganizationRemarkTargetInsertDto {
        val student = target.targetStudentId?.let { dao.getStudentById(it) }
        val staff = target.targetStaffId?.let { dao.getStaffById(it) }
        return OrganizationRemarkTargetInsertDto(
            id = UUID.randomUUID().toString(), remark_id = remarkId,
            target_type = when {
                target.targetStudentId != null -> "Student"
                target.targetGuardianId != null -> "Guardian"
                target.targetStaffId != null -> "Staff"
                else -> "All"
            },
            target_student_id = target.targetStudentId, target_student_name = student?.name,
            target_class_name = student?.className, target_section_name = student?.sectionName,
            target_guardian_id = target.targetGuardianId,
            target_guardian_name = student?.guardianName?.takeIf { student.guardianId == target.targetGuardianId },
            target_staff_id = target.targetStaffId, target_staff_name = staff?.name,
        )
    }

    private suspend fun keepBusPosition(busId: String, latitude: Double, longitude: Double, at: Long) {
        dao.getBusById(busId)?.let { dao.upsertBuses(listOf(it.copy(lastLatitude = latitude, lastLongitude = longitude, lastLocationUpdatedAt = at))) }
    }

    private fun currentUserId(): String =
        SupabaseClient.client.auth.currentUserOrNull()?.id ?: sessionManager.getUserId() ?: error("Not signed in")

    private fun approval(approvedBy: String) = buildJsonObject {
        put("is_approved", true); put("approved_by", approvedBy); put("approved_at", nowIso())
    }

    /** Which leaves a role sees: null filters add no condition (as fetchLeavesResult takes them). */
    private data class LeaveScope(
        val parentOrgId: String,
        val applicantType: String?,
        val staffId: String? = null,
        val studentId: String? = null,
        val studentIds: List<String>? = null,
    ) {
        fun covers(type: String, staff: String?, student: String?) =
            (applicantType == null || applicantType == type) && (staffId == null || staffId == staff) &&
                (studentId == null || studentId == student) && (studentIds == null || student in studentIds)
    }

    companion object {
        /** sync_state of a cached row that the server has. */
        const val SYNC_SYNCED = "SYNCED"

        /** sync_state of a write kept on the device until a sync*Offline method pushes it. */
        const val SYNC_PENDING = "PENDING"

        private const val TRIP_STARTED = "Started"
        private const val TRIP_COMPLETED = "Completed"
        private const val LIVE_WINDOW_MS = 2 * 60 * 1000L

        private const val STAFF_LINKS = "organization_parent_staff_user_links"
        private const val STUDENT_LINKS = "organization_student_user_links"
        private const val GUARDIAN_LINKS = "organization_guardian_user_links"
        private val LINK_TABLES = listOf(STAFF_LINKS, STUDENT_LINKS, GUARDIAN_LINKS)
        private val LINK_ROLES = mapOf(STAFF_LINKS to "Staff", STUDENT_LINKS to "Student", GUARDIAN_LINKS to "Guardian")

        /** The admin roles (upper case) of the dashboards and the leave screen. */
        private val ADMIN_ROLES = setOf(
            "ADMIN", "PRINCIPAL", "DIRECTOR", "OWNER", "SYSTEM ADMINISTRATOR", "SCHOOL ADMINISTRATOR", "ORG ADMIN",
        )

        private val feeJson = Json { ignoreUnknownKeys = true }

        private fun <T> idsOf(rows: List<T>, id: (T) -> String?): List<String> = rows.mapNotNull(id).distinct()

        private fun pairOrNull(latitude: Double?, longitude: Double?) =
            if (latitude != null && longitude != null) latitude to longitude else null

        private fun isoFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

        private fun nowIso(): String = isoFormat().format(Date())

        /** Epoch millis of a timestamp such as 2026-12-16T07:50:00Z (fractions and offsets dropped); 0 when unreadable. */
        private fun parseIso(value: String): Long = runCatching { isoFormat().parse(value.take(19) + "Z")!!.time }.getOrDefault(0L)

        /** Days from [start] to [end], both counted (yyyy-MM-dd). */
        private fun daysBetween(start: String, end: String): Double {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            return runCatching { ((format.parse(end)!!.time - format.parse(start)!!.time) / 86_400_000L + 1).toDouble() }.getOrDefault(1.0)
        }

        private fun sessionOf(ws: WorkspaceEntity) = ws.childOrgActiveSessionId ?: ws.parentOrgActiveSessionId
    }
}
