package com.dalrovia.feature_institution.presentation.state

import com.dalrovia.feature_institution.data.local.entity.LocalParentBusEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAttendanceEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.domain.model.AssignedSection
import com.dalrovia.feature_institution.domain.model.BusLiveLocation
import com.dalrovia.feature_institution.domain.model.BusRouteStop
import com.dalrovia.feature_institution.domain.model.ChildOrg
import com.dalrovia.feature_institution.domain.model.DriverBusDetails
import com.dalrovia.feature_institution.domain.model.FeePayment
import com.dalrovia.feature_institution.domain.model.InstitutionStudent
import com.dalrovia.feature_institution.domain.model.Leave
import com.dalrovia.feature_institution.domain.model.ParentBusTrip
import com.dalrovia.feature_institution.domain.model.ParentBusTripAttendanceLog
import com.dalrovia.feature_institution.domain.model.Remark
import com.dalrovia.feature_institution.domain.model.RemarkTarget
import com.dalrovia.feature_institution.domain.model.StaffSalaryOverview
import com.dalrovia.feature_institution.domain.model.StudentAttendance
import com.dalrovia.feature_institution.domain.model.StudentAttendanceInfo
import com.dalrovia.feature_institution.domain.model.StudentBusAssignment
import com.dalrovia.feature_institution.domain.model.Workspace

/**
 * Everything the dashboard and its sub-screens show, for the signed-in user and the active
 * workspace. activeSubScreen names the open sub-screen (null: the dashboard itself).
 */
data class InstitutionUiState(
    val userId: String = "",
    val workspaces: List<Workspace> = emptyList(),
    val activeWorkspace: Workspace? = null,
    val activeSubScreen: String? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,

    // Session and organization of the active workspace
    val activeSessionId: String = "",
    val sessionStartDate: String = "",
    val sessionEndDate: String = "",
    val institutionId: String? = null,
    val schoolName: String = "",
    val schoolLocation: Pair<Double, Double> = 0.0 to 0.0,
    val organizations: List<ChildOrg> = emptyList(),
    val childOrganizations: List<ChildOrg> = emptyList(),

    // People
    val offlineStudents: List<LocalStudentEntity> = emptyList(),
    val offlineStaff: List<LocalParentStaffEntity> = emptyList(),
    val students: List<InstitutionStudent> = emptyList(),
    val guardianStudents: List<InstitutionStudent> = emptyList(),

    // Attendance
    val studentAttendance: List<StudentAttendance> = emptyList(),
    val todayStudentAttendance: List<LocalStudentAttendanceEntity> = emptyList(),
    val studentsForAttendance: List<StudentAttendanceInfo> = emptyList(),
    val assignedSection: AssignedSection? = null,
    val attendanceDate: String = "",
    val attendanceSubmittedSuccess: Boolean = false,
    val isAttendanceAlreadyMarked: Boolean = false,
    val isAttendanceEditEnabled: Boolean = false,

    // Leaves, remarks, logs
    val leaves: List<Leave> = emptyList(),
    val remarks: List<Remark> = emptyList(),
    val remarkTargetsMap: Map<String, List<RemarkTarget>> = emptyMap(),
    val personalLogs: List<TodayLogItem> = emptyList(),
    val selectedStudentProfile: LocalStudentEntity? = null,

    // Fees and salaries
    val feePayments: List<FeePayment> = emptyList(),
    val adminTotalCollected: Double = 0.0,
    val adminTotalPending: Double = 0.0,
    val salaryOverviews: List<StaffSalaryOverview> = emptyList(),
    val monthlySalary: Double = 0.0,
    val totalSalaryPaid: Double = 0.0,

    // Transport
    val studentBuses: List<StudentBusAssignment> = emptyList(),
    val allBuses: List<LocalParentBusEntity> = emptyList(),
    val activeBusRoutes: Map<String, List<BusRouteStop>> = emptyMap(),
    val activeBusLocation: BusLiveLocation? = null,
    val driverBusDetails: DriverBusDetails? = null,
    val activeBusTrip: ParentBusTrip? = null,
    val assignedStudents: List<LocalStudentEntity> = emptyList(),
    val busTripAttendanceLogs: List<ParentBusTripAttendanceLog> = emptyList(),
    val morningTripAttendanceLogs: List<ParentBusTripAttendanceLog> = emptyList(),
    val todayCompletedMorningTrips: List<ParentBusTrip> = emptyList(),
    val searchQuery: String = "",
    val isTripActive: Boolean = false,
    val isLive: Boolean = false,
    val isCompleted: Boolean = false,
    val isTimerRunning: Boolean = false,
    val tripDurationSeconds: Long = 0,

    // Offline queue
    val totalUnsyncedCount: Int = 0,
    val isSyncingLogs: Boolean = false,
)
