/*
 * Lists the requests screens send to the institution view model as one sealed hierarchy, so a when
 * over InstitutionEvent without an else branch must handle every kind. Each subclass is a data
 * class carrying only the ids and values its action needs, and SubmitLeaveRequest also carries a
 * callback for the outcome.
 */
package com.dalrovia.feature_institution.presentation.event

/** What the dashboard and its sub-screens ask of InstitutionViewModel.onEvent. */
sealed class InstitutionEvent {
    /** Opens the sub-screen of [subScreen] (a route name), or the dashboard when null. */
    data class ChangeActiveSubScreen(val subScreen: String?) : InstitutionEvent()
    data class SwitchWorkspace(val workspaceId: String) : InstitutionEvent()
    data class SyncAllPending(val userId: String) : InstitutionEvent()

    data class ChangeAttendanceDate(val date: String) : InstitutionEvent()
    data class LoadAttendanceDropdowns(val parentOrgId: String) : InstitutionEvent()
    data class LoadClassTeacherAssignment(val userId: String, val parentOrgId: String, val staffOnly: Boolean) : InstitutionEvent()

    data class LoadLeaves(val userId: String, val role: String) : InstitutionEvent()
    data class UpdateLeaveStatus(val leaveId: String, val status: String, val remarks: String?, val actionBy: String) : InstitutionEvent()
    /**
     * onResult defaults to an empty lambda, so callers that ignore the outcome may leave it out;
     * since lambdas compare by reference, two requests with equal fields but different callbacks
     * are unequal.
     */
    data class SubmitLeaveRequest(
        val organizationId: String,
        val childOrgId: String?,
        val sessionId: String,
        val roleType: String,
        val staffId: String?,
        val studentId: String?,
        val leaveType: String,
        val startDate: String,
        val endDate: String,
        val isHalfDay: Boolean,
        val halfDayType: String?,
        val reasonStudent: String,
        val userId: String,
        /** Told whether the leave was saved (on the server, or kept on the device while offline). */
        val onResult: (Result<Unit>) -> Unit = {},
    ) : InstitutionEvent()

    data class LoadRemarks(val sessionId: String, val parentOrgId: String) : InstitutionEvent()
    data class LoadStudentProfileDetails(val studentId: String) : InstitutionEvent()

    data class LoadAssignedStudents(val busId: String) : InstitutionEvent()
    data class LoadTodayMorningTrips(val busId: String) : InstitutionEvent()
    data class LoadTripAttendanceLogs(val tripId: String) : InstitutionEvent()
    data class LoadMorningTripLogs(val tripId: String) : InstitutionEvent()
    /**
     * linkedMorningTripId is nullable, so a trip can start with no morning trip tied to it.
     */
    data class StartBusTrip(
        val parentOrgId: String,
        val sessionId: String,
        val busId: String,
        val driverId: String,
        val tripType: String,
        val linkedMorningTripId: String?,
    ) : InstitutionEvent()
    data class EndBusTrip(val tripId: String) : InstitutionEvent()
    /**
     * Location and driver id are nullable, so a mark can be sent without a GPS fix or a driver.
     */
    data class MarkStudentTripAttendance(
        val studentId: String,
        val status: String,
        val latitude: Double?,
        val longitude: Double?,
        val driverId: String?,
    ) : InstitutionEvent()
    data class UpdateSearchQuery(val query: String) : InstitutionEvent()
}
