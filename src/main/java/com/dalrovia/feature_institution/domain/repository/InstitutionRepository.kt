package com.dalrovia.feature_institution.domain.repository

import com.dalrovia.feature_institution.data.local.entity.LocalParentBusEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentBusTripAttendanceLogWithStudentInfo
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAdditionalFeeEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAttendanceEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentUserLinkEntity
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

/**
 * Every operation suspends and returns Result. Failures reach callers as a failed Result rather
 * than as an exception, so each call site has to check success before using the value.
 */
interface InstitutionRepository {

    // ── CONNECTIONS, ORGANIZATIONS & LOCATIONS ────────────────────────────────

    suspend fun checkConnectionStatus(userId: String): Result<ConnectionState>

    /**
     * Kotlin does not let an override declare its own default values. So forceRefresh = false,
     * declared here, is the default for every implementation, and any change to it changes every
     * caller that omits the argument.
     */
    suspend fun getOrganizations(parentOrgId: String, forceRefresh: Boolean = false): Result<List<ChildOrg>>

    suspend fun getPendingApprovals(userId: String, forceRefresh: Boolean = false): Result<List<PendingApproval>>

    suspend fun approveConnection(userId: String): Result<Unit>

    /**
     * A linkId is only meaningful together with its tableName, so the two must come from the same
     * approval record.
     */
    suspend fun approveSpecificConnection(linkId: String, tableName: String): Result<Unit>

    suspend fun loadGlobalStaffRolesFromServer(): Result<Unit>

    suspend fun getGlobalStaffRoles(): Result<List<GlobalStaffRole>>

    /**
     * A nullable success value is a different outcome from a failure. Result.success(null) means
     * the call worked and found nothing, while a failed Result means the call itself did not
     * complete.
     */
    suspend fun getClassTeacherAssignment(userId: String, parentOrgId: String): Result<AssignedSection?>

    suspend fun getStudentHomeLocation(studentId: String): Result<StudentHomeLocation?>

    suspend fun saveStudentHomeLocation(
        organizationId: String,
        studentId: String,
        latitude: Double,
        longitude: Double,
        userId: String
    ): Result<Unit>

    suspend fun getBusRoute(busId: String, forceRefresh: Boolean = false): Result<List<BusRouteStop>>

    suspend fun getStaffAudioBeacon(staffId: String): Result<String?>

    /**
     * A null pair inside a successful Result means no location is available. This is separate from
     * a failed call.
     */
    suspend fun getSchoolLocation(parentOrgId: String): Result<Pair<Double, Double>?>

    // ── ATTENDANCE & LEAVE METHODS ────────────────────────────────────────────

    suspend fun getClasses(orgId: String, forceRefresh: Boolean = false): Result<List<OrgClass>>

    suspend fun getSections(orgId: String, classId: String, forceRefresh: Boolean = false): Result<List<OrgSection>>

    suspend fun getStudentsForAttendance(orgId: String, classId: String, sectionId: String, date: String): Result<List<StudentAttendanceInfo>>

    suspend fun checkIfAttendanceMarked(orgId: String, classId: String, sectionId: String, date: String): Result<Boolean>

    suspend fun submitStudentAttendance(
        orgId: String,
        date: String,
        attendanceList: List<StudentAttendanceInfo>,
        staffUserId: String,
        parentOrgId: String
    ): Result<Unit>

    suspend fun submitStaffAttendance(attendanceList: List<StaffAttendance>): Result<Unit>

    suspend fun getLeaves(userId: String, role: String, forceRefresh: Boolean = false): Result<List<Leave>>

    /**
     * The quota is a Double, not an Int. That leaves room for fractional amounts such as the half
     * days that submitLeave can record through isHalfDay.
     */
    suspend fun getLeaveQuotas(staffId: String): Result<Double>

    /**
     * staffId and studentId are both nullable, and halfDayPeriod is nullable alongside the
     * isHalfDay flag. The signature does not require any particular combination of them, so it
     * cannot enforce one.
     */
    suspend fun submitLeave(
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
        createdBy: String
    ): Result<Unit>

    suspend fun updateLeaveStatus(leaveId: String, status: String, remarks: String?, actionBy: String): Result<Unit>

    // ── EXAM & EXAM SUBJECTS ──────────────────────────────────────────────────

    suspend fun getExamSubjectSettings(orgId: String, sessionId: String, forceRefresh: Boolean = false): Result<List<ExamSubjectSetting>>

    suspend fun getOrganizationExams(orgId: String, sessionId: String, forceRefresh: Boolean = false): Result<List<OrganizationExam>>

    suspend fun getStudentExamMarks(examId: String, classId: String, subjectId: String, forceRefresh: Boolean = false): Result<List<StudentExamMark>>

    suspend fun submitStudentExamMarks(marksList: List<StudentExamMark>): Result<Unit>

    // ── FEES ───────────────────────────────────────────────────────────────────

    suspend fun getFeePayments(studentIds: List<String>, forceRefresh: Boolean = false): Result<List<FeePayment>>

    suspend fun insertStudentFeePayment(payment: LocalStudentFeePaymentEntity): Result<Unit>

    /**
     * The additional fees come back directly as local entities, so no second lookup is needed
     * after the sync.
     */
    suspend fun syncStudentAdditionalFees(studentId: String): Result<List<LocalStudentAdditionalFeeEntity>>

    suspend fun submitAdditionalFee(fee: LocalStudentAdditionalFeeEntity): Result<Unit>

    /**
     * A null pair inside a successful Result means there are no stats. This is separate from a
     * failed call.
     */
    suspend fun getAdminFeeStats(parentOrgId: String, forceRefresh: Boolean = false): Result<Pair<Double, Double>?>

    // ── STUDENTS & LOCAL DATABASE METHODS ────────────────────────────────────

    suspend fun getGuardianStudents(guardianLinkId: String, forceRefresh: Boolean = false): Result<List<InstitutionStudent>>

    suspend fun getTodayStudentAttendance(date: String): Result<List<LocalStudentAttendanceEntity>>

    suspend fun getAllOfflineStudents(): Result<List<LocalStudentEntity>>

    suspend fun getOfflineStaff(parentOrgId: String): Result<List<LocalParentStaffEntity>>

    suspend fun searchStudentsOffline(
        query: String,
        classFilterName: String,
        sectionFilterName: String
    ): Result<List<StudentSearchResult>>

    suspend fun getCachedWorkspaces(): Result<List<Workspace>>

    suspend fun syncRemarksOffline(): Result<Unit>

    suspend fun syncLeavesOffline(): Result<Unit>

    suspend fun clearWorkspaceSpecificData(): Result<Unit>

    /**
     * This returns the entity rather than Unit, so callers get the profile from the same call that
     * syncs it.
     */
    suspend fun syncStudentProfileDetails(studentId: String): Result<LocalStudentEntity>

    // ── TRANSPORT & SALARY MANAGEMENT METHODS ─────────────────────────────────

    suspend fun getLocalStudentById(studentId: String): Result<LocalStudentEntity?>

    suspend fun getStudentByQrHash(hash: String): Result<LocalStudentEntity?>

    /**
     * On success the Int is returned. A failed sync produces no count.
     */
    suspend fun syncOfflineAttendanceLogs(): Result<Int>

    suspend fun getDriverBusDetails(workspaceId: String, forceRefresh: Boolean = false): Result<DriverBusDetails?>

    suspend fun getActiveBusTrip(driverId: String): Result<ParentBusTrip?>

    suspend fun getTodayCompletedMorningTrips(busId: String): Result<List<ParentBusTrip>>

    suspend fun getStudentsAssignedToBus(busId: String): Result<List<LocalStudentEntity>>

    suspend fun getStaffSalaryOverviews(parentOrgId: String, month: Int, year: Int): Result<List<StaffSalaryOverview>>

    suspend fun getStaffSalaryDetails(userId: String, parentOrgId: String, forceRefresh: Boolean = false): Result<StaffSalaryDetails>

    /**
     * userId comes after parameters that have defaults and has no default itself, so a caller who
     * leaves out the optional cheque or online fields must pass userId by name. Positional calls
     * would have to supply every optional value first.
     */
    suspend fun recordStaffSalaryPayment(
        parentOrgId: String,
        sessionId: String,
        staffId: String,
        amountPaid: Double,
        paymentMode: String,
        paymentDate: String,
        chequeNumber: String? = null,
        chequeDate: String? = null,
        chequeBankName: String? = null,
        onlineTransactionId: String? = null,
        onlinePaymentApp: String? = null,
        remarks: String? = null,
        userId: String
    ): Result<Unit>

    /**
     * This has the same parameter layout as recordStaffSalaryPayment. The optional bank and UPI
     * fields sit before userId, so userId must be named whenever any of them is skipped.
     */
    suspend fun setStaffBaseSalary(
        parentOrgId: String,
        sessionId: String,
        staffId: String,
        monthlySalary: Double,
        bankName: String? = null,
        accountNumber: String? = null,
        ifscCode: String? = null,
        upiId: String? = null,
        userId: String
    ): Result<Unit>

    // ── WORKSPACES, CALENDAR, BUS TRIPS & REMARKS ─────────────────────────────

    suspend fun getWorkspaces(userId: String): Result<List<Workspace>>

    suspend fun setActiveWorkspace(workspaceId: String): Result<Unit>

    suspend fun getActiveSessionDetails(forceRefresh: Boolean = false): Result<Pair<String, String>>

    /** (starting date, ending date) of the session, yyyy-MM-dd; empty where unknown. */
    suspend fun getSessionDates(sessionId: String): Result<Pair<String, String>>

    suspend fun syncWorkspaceData(userId: String, workspace: Workspace, sessionId: String): Result<Unit>

    suspend fun getContentFeed(workspace: Workspace, sessionId: String, forceRefresh: Boolean = false): Result<List<ContentFeedItem>>

    suspend fun getCalendarEvents(parentOrgId: String, sessionId: String, forceRefresh: Boolean = false): Result<List<CalendarEvent>>

    suspend fun addCalendarEvent(event: CalendarEvent): Result<Unit>

    /**
     * Both halves of the pair are nullable on their own. A successful result can carry one value
     * with the other missing, so callers must check each half separately.
     */
    suspend fun getStaffLeaveQuotaAndRemaining(userId: String, parentOrgId: String, forceRefresh: Boolean = false): Result<Pair<Double?, Double?>>

    suspend fun getParentBuses(parentOrgId: String, forceRefresh: Boolean = false): Result<List<LocalParentBusEntity>>

    suspend fun getStudentLinkByUserId(userId: String): Result<LocalStudentUserLinkEntity?>
    suspend fun getParentBusTripsForDriver(driverId: String): Result<List<ParentBusTrip>>
    /**
     * linkedMorningTripId defaults to null, so only callers that tie a new trip to an earlier one
     * need to pass it. On success the started trip is returned.
     */
    suspend fun startBusTrip(parentOrgId: String, sessionId: String, busId: String, driverId: String, tripType: String, linkedMorningTripId: String? = null): Result<ParentBusTrip>
    suspend fun endBusTrip(tripId: String): Result<Unit>
    suspend fun getBusTripAttendanceLogs(tripId: String, forceRefresh: Boolean = false): Result<List<ParentBusTripAttendanceLog>>
    suspend fun getBusTripAttendanceLogsWithStudentInfo(tripId: String): Result<List<LocalParentBusTripAttendanceLogWithStudentInfo>>
    /**
     * The submitted log is returned inside the Result. Callers can keep the value handed back
     * instead of the instance they passed in.
     */
    suspend fun submitBusAttendanceLog(log: ParentBusTripAttendanceLog): Result<ParentBusTripAttendanceLog>

    suspend fun updateBusLiveLocation(busId: String, parentOrgId: String, latitude: Double, longitude: Double, speed: Double, sessionId: String): Result<Unit>

    suspend fun getBusLiveLocation(busId: String): Result<BusLiveLocation?>

    suspend fun syncStudentAttendanceOffline(): Result<Unit>

    suspend fun syncStudentFeePaymentsOffline(): Result<Unit>

    suspend fun getStudentAttendance(studentIds: List<String>, forceRefresh: Boolean = false): Result<List<StudentAttendance>>

    suspend fun getStudentBusAssignments(studentIds: List<String>, forceRefresh: Boolean = false): Result<List<StudentBusAssignment>>

    suspend fun getStaffAttendance(parentOrgId: String, date: String, forceRefresh: Boolean = false): Result<List<StaffAttendance>>

    suspend fun getRemarks(sessionId: String): Result<List<Remark>>

    suspend fun addRemark(remark: Remark, targets: List<RemarkTarget>): Result<Unit>

    suspend fun softDeleteRemark(remarkId: String): Result<Unit>

    suspend fun getRemarkTargets(remarkId: String): Result<List<RemarkTarget>>

    suspend fun fetchRemarksFromServer(sessionId: String, parentOrgId: String): Result<Unit>

}
