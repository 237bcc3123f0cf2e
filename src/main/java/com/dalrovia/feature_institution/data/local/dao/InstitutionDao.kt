/*
 * Declares the Room queries over the institution tables, grouped by area: workspaces and sessions,
 * students, student attendance, leaves and remarks, fees, staff and salaries, transport, and exams
 * and calendar. Every read except getStudentAttendance is a suspend function that returns a
 * one-time snapshot. For student attendance, leaves, remarks and fee payments, a *BySyncState read
 * pairs with a clear that takes a sync state. Workspaces, students, additional fees, staff and
 * buses have clears that empty the whole table. The active-workspace reads depend on some
 * workspace row being flagged active.
 */
package com.dalrovia.feature_institution.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dalrovia.feature_institution.data.local.entity.LocalBusRouteEntity
import com.dalrovia.feature_institution.data.local.entity.LocalCalendarEventEntity
import com.dalrovia.feature_institution.data.local.entity.LocalChildOrgSetupEntity
import com.dalrovia.feature_institution.data.local.entity.LocalExamSubjectSettingEntity
import com.dalrovia.feature_institution.data.local.entity.LocalGlobalSessionEntity
import com.dalrovia.feature_institution.data.local.entity.LocalOrganizationExamEntity
import com.dalrovia.feature_institution.data.local.entity.LocalOrganizationLeaveEntity
import com.dalrovia.feature_institution.data.local.entity.LocalOrganizationRemarkEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentBusEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentBusTripAttendanceLogEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentBusTripAttendanceLogWithStudentInfo
import com.dalrovia.feature_institution.data.local.entity.LocalParentBusTripEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffAttendanceEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffBusEnrollmentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffBusFareEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffSalaryEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffSalaryPaymentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffSalaryPayoutEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStaffAudioBeaconEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAdditionalFeeEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAttendanceEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentBusAssignmentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentExamMarkEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentUserLinkEntity
import com.dalrovia.feature_institution.data.local.entity.WorkspaceEntity
import kotlinx.coroutines.flow.Flow

/**
 * The one DAO of InstitutionDatabase (also handed out as dashboardDao()). Every upsert replaces the
 * row with the same key, or the row that clashes on a unique index (one attendance row per student
 * and date). Reads return deleted rows too: callers filter is_deleted. The *BySyncState reads take
 * the state that marks rows still to be pushed.
 */
@Dao
interface InstitutionDao {

    // ── Workspaces and sessions ──────────────────────────────────────────────
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertWorkspaces(rows: List<WorkspaceEntity>)

    /**
     * Returns every stored workspace row, active or not. The query has no ORDER BY, so the order
     * is not fixed.
     */
    @Query("SELECT * FROM workspaces")
    suspend fun getWorkspaces(): List<WorkspaceEntity>

    /**
     * setActiveWorkspace can flag several rows for one workspace, and LIMIT 1 without an ORDER BY
     * picks one of them. Which role's row comes back is therefore not fixed. The result is null
     * when no row is flagged, for example after clearWorkspaces.
     */
    @Query("SELECT * FROM workspaces WHERE is_active_now LIMIT 1")
    suspend fun getActiveWorkspace(): WorkspaceEntity?

    /** Marks the rows of workspaceId active (one per role) and every other row inactive. */
    @Query("UPDATE workspaces SET is_active_now = (workspace_id = :workspaceId)")
    suspend fun setActiveWorkspace(workspaceId: String)

    /**
     * Empties the table, so getActiveWorkspace and getActiveSession return null until a row
     * flagged active is stored again.
     */
    @Query("DELETE FROM workspaces")
    suspend fun clearWorkspaces()

    /**
     * Like every list upsert here, Room writes the whole list in one transaction, and an empty
     * list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertChildOrgSetups(rows: List<LocalChildOrgSetupEntity>)

    /**
     * If several setups share organization_id, Room returns the first row the query yields. The
     * result is null when there is none.
     */
    @Query("SELECT * FROM local_child_org_setups WHERE organization_id = :organizationId")
    suspend fun getChildOrgSetup(organizationId: String): LocalChildOrgSetupEntity?

    /** The setup stored for the session of the active workspace (its child org's, else its parent's). */
    @Query(
        "SELECT s.* FROM local_child_org_setups s JOIN workspaces w " +
            "ON s.session_id = COALESCE(w.child_org_active_session_id, w.parent_org_active_session_id) " +
            "WHERE w.is_active_now LIMIT 1"
    )
    /**
     * Returns null in three cases: no workspace is active; both session ids are null, so COALESCE
     * yields null and the join matches nothing; or no setup carries that session. For example, a
     * workspace with child session c1 and parent session p1 joins on c1 only.
     */
    suspend fun getActiveSession(): LocalChildOrgSetupEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertGlobalSessions(rows: List<LocalGlobalSessionEntity>)

    /**
     * Unlike most reads here, this one drops deleted rows itself. Its columns use camelCase names
     * (isActive, isDeleted). If several rows are active, LIMIT 1 without an order picks one of
     * them.
     */
    @Query("SELECT * FROM local_global_sessions WHERE isActive AND NOT isDeleted LIMIT 1")
    suspend fun getActiveGlobalSession(): LocalGlobalSessionEntity?

    @Query("SELECT * FROM local_global_sessions WHERE id = :sessionId")
    suspend fun getGlobalSession(sessionId: String): LocalGlobalSessionEntity?

    // ── Students ─────────────────────────────────────────────────────────────
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertStudents(rows: List<LocalStudentEntity>)

    /** "" returns every student; any other query is a LIKE pattern on the name or SR number. */
    @Query("SELECT * FROM local_students WHERE :query = '' OR name LIKE :query OR sr_number LIKE :query ORDER BY name")
    suspend fun searchStudentsOffline(query: String): List<LocalStudentEntity>

    /**
     * Matches id exactly and returns null when no row has it.
     */
    @Query("SELECT * FROM local_students WHERE id = :studentId")
    suspend fun getStudentById(studentId: String): LocalStudentEntity?

    @Query("SELECT * FROM local_students WHERE qr_token_hash = :hash LIMIT 1")
    suspend fun getStudentByQrHash(hash: String): LocalStudentEntity?

    @Query("SELECT * FROM local_students WHERE guardian_id = :guardianId ORDER BY name")
    suspend fun getStudentsByGuardian(guardianId: String): List<LocalStudentEntity>

    /**
     * Sorted by roll_number, with name breaking ties. SQLite puts NULL roll numbers first in
     * ascending order.
     */
    @Query(
        "SELECT * FROM local_students WHERE organization_id = :orgId AND class_id = :classId " +
            "AND section_id = :sectionId ORDER BY roll_number, name"
    )
    suspend fun getStudentsByClassSection(orgId: String, classId: String, sectionId: String): List<LocalStudentEntity>

    /**
     * Only the assignment's is_active and is_deleted are checked, not the student's. A student
     * appears once per matching assignment row, so two active rows for the same bus list that
     * student twice.
     */
    @Query(
        "SELECT s.* FROM local_students s JOIN local_student_bus_assignments a ON a.student_id = s.id " +
            "WHERE a.bus_id = :busId AND a.is_active AND NOT a.is_deleted ORDER BY s.name"
    )
    suspend fun getStudentsAssignedToBus(busId: String): List<LocalStudentEntity>

    /**
     * Removes every student row with no filter, unlike the sync-state clears used for attendance,
     * leaves, remarks and fee payments.
     */
    @Query("DELETE FROM local_students")
    suspend fun clearStudents()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertStudentUserLinks(rows: List<LocalStudentUserLinkEntity>)

    /**
     * Single-result read: if a user id has several links, the first row the query yields is
     * returned.
     */
    @Query("SELECT * FROM local_student_user_links WHERE user_id = :userId")
    suspend fun getStudentLinkByUserId(userId: String): LocalStudentUserLinkEntity?

    // ── Student attendance ───────────────────────────────────────────────────
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertStudentAttendance(rows: List<LocalStudentAttendanceEntity>)

    /** Emits the student's records, newest date first, again after every change to the table. */
    @Query(
        "SELECT * FROM local_student_attendance WHERE organization_id = :institutionId " +
            "AND student_id = :studentId ORDER BY attendance_date DESC"
    )
    /**
     * Not a suspend function: the query runs when the Flow is collected. organization_id is
     * matched against institutionId.
     */
    fun getStudentAttendance(institutionId: String, studentId: String): Flow<List<LocalStudentAttendanceEntity>>

    /**
     * Room expands the list into one placeholder per id, and an empty list matches nothing. Rows
     * for all the given students come back mixed together, newest date first.
     */
    @Query("SELECT * FROM local_student_attendance WHERE student_id IN (:studentIds) ORDER BY attendance_date DESC")
    suspend fun getAttendanceForStudents(studentIds: List<String>): List<LocalStudentAttendanceEntity>

    /**
     * Matches attendance_date as stored, across every organization, so date must use the same text
     * form as the rows.
     */
    @Query("SELECT * FROM local_student_attendance WHERE attendance_date = :date")
    suspend fun getAttendanceByDate(date: String): List<LocalStudentAttendanceEntity>

    @Query(
        "SELECT * FROM local_student_attendance WHERE organization_id = :orgId AND class_id = :classId " +
            "AND section_id = :sectionId AND attendance_date = :date"
    )
    /**
     * Returns one day's rows for a single class section of one organization, in no fixed order.
     */
    suspend fun getAttendanceByClassSection(orgId: String, classId: String, sectionId: String, date: String): List<LocalStudentAttendanceEntity>

    /**
     * Scans the whole table, across every organization and date.
     */
    @Query("SELECT * FROM local_student_attendance WHERE sync_state = :syncState")
    suspend fun getStudentAttendanceBySyncState(syncState: String): List<LocalStudentAttendanceEntity>

    /** Deletes the rows in syncState (the synced ones, so that writes still to be pushed stay). */
    @Query("DELETE FROM local_student_attendance WHERE sync_state = :syncState")
    suspend fun clearStudentAttendance(syncState: String)

    // ── Leaves and remarks ───────────────────────────────────────────────────
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertLeaves(rows: List<LocalOrganizationLeaveEntity>)

    /** Leaves whose parent organization or organization is orgId, latest start first. */
    @Query(
        "SELECT * FROM local_organization_leaves WHERE parent_organization_id = :orgId " +
            "OR organization_id = :orgId ORDER BY start_date DESC"
    )
    /**
     * Matching either column returns rows filed under orgId as well as rows that name it as
     * parent. A row with both columns equal to orgId comes back once.
     */
    suspend fun getLeavesByOrganization(orgId: String): List<LocalOrganizationLeaveEntity>

    @Query("SELECT * FROM local_organization_leaves WHERE id = :leaveId")
    suspend fun getLeaveById(leaveId: String): LocalOrganizationLeaveEntity?

    @Query("SELECT * FROM local_organization_leaves WHERE sync_state = :syncState")
    suspend fun getLeavesBySyncState(syncState: String): List<LocalOrganizationLeaveEntity>

    /** Deletes the rows in syncState (the synced ones, so that writes still to be pushed stay). */
    @Query("DELETE FROM local_organization_leaves WHERE sync_state = :syncState")
    suspend fun clearLeaves(syncState: String)

    /** One row per remark target (the key is target_id), so a remark spans as many rows as targets. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertRemarks(rows: List<LocalOrganizationRemarkEntity>)

    /**
     * A remark is stored once per target, so a remark sent to three targets comes back here as
     * three rows, newest created_at first.
     */
    @Query("SELECT * FROM local_organization_remarks WHERE active_session_id = :sessionId ORDER BY created_at DESC")
    suspend fun getRemarksBySession(sessionId: String): List<LocalOrganizationRemarkEntity>

    /**
     * Gathers all target rows of one remark. The result is an empty list, not null, when the id is
     * unknown.
     */
    @Query("SELECT * FROM local_organization_remarks WHERE id = :remarkId")
    suspend fun getRemarkRows(remarkId: String): List<LocalOrganizationRemarkEntity>

    @Query("SELECT * FROM local_organization_remarks WHERE sync_state = :syncState")
    suspend fun getRemarksBySyncState(syncState: String): List<LocalOrganizationRemarkEntity>

    /** Deletes the rows in syncState (the synced ones, so that writes still to be pushed stay). */
    @Query("DELETE FROM local_organization_remarks WHERE sync_state = :syncState")
    suspend fun clearRemarks(syncState: String)

    // ── Fees ─────────────────────────────────────────────────────────────────
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertFeePayments(rows: List<LocalStudentFeePaymentEntity>)

    /**
     * Returns payments for all given students in one list, newest payment_date first. As with the
     * attendance read, an empty id list returns nothing.
     */
    @Query("SELECT * FROM local_student_fee_payments WHERE student_id IN (:studentIds) ORDER BY payment_date DESC")
    suspend fun getStudentFeePayments(studentIds: List<String>): List<LocalStudentFeePaymentEntity>

    @Query("SELECT * FROM local_student_fee_payments WHERE sync_state = :syncState")
    suspend fun getFeePaymentsBySyncState(syncState: String): List<LocalStudentFeePaymentEntity>

    /** Deletes the rows in syncState (the synced ones, so that writes still to be pushed stay). */
    @Query("DELETE FROM local_student_fee_payments WHERE sync_state = :syncState")
    suspend fun clearFeePayments(syncState: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAdditionalFees(rows: List<LocalStudentAdditionalFeeEntity>)

    /**
     * Returns every additional fee stored for the student, in no fixed order.
     */
    @Query("SELECT * FROM local_student_additional_fees WHERE student_id = :studentId")
    suspend fun getStudentAdditionalFees(studentId: String): List<LocalStudentAdditionalFeeEntity>

    /**
     * Empties the table with no sync-state filter.
     */
    @Query("DELETE FROM local_student_additional_fees")
    suspend fun clearAdditionalFees()

    // ── Staff, staff attendance and salaries ─────────────────────────────────
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertStaff(rows: List<LocalParentStaffEntity>)

    /**
     * Returns the staff of one parent organization, sorted by name.
     */
    @Query("SELECT * FROM local_parent_staff WHERE parent_organization_id = :parentOrgId ORDER BY name")
    suspend fun getStaffByParentOrg(parentOrgId: String): List<LocalParentStaffEntity>

    @Query("SELECT * FROM local_parent_staff WHERE id = :staffId")
    suspend fun getStaffById(staffId: String): LocalParentStaffEntity?

    @Query("DELETE FROM local_parent_staff")
    suspend fun clearStaff()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertStaffAttendance(rows: List<LocalParentStaffAttendanceEntity>)

    /**
     * Returns one parent organization's staff attendance for a single date. date must match the
     * stored text exactly.
     */
    @Query("SELECT * FROM local_parent_staff_attendance WHERE parent_organization_id = :parentOrgId AND attendance_date = :date")
    suspend fun getStaffAttendance(parentOrgId: String, date: String): List<LocalParentStaffAttendanceEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertStaffSalaries(rows: List<LocalParentStaffSalaryEntity>)

    /**
     * Returns all salary rows of the parent organization, unordered.
     */
    @Query("SELECT * FROM local_parent_staff_salaries WHERE parent_organization_id = :parentOrgId")
    suspend fun getStaffSalaries(parentOrgId: String): List<LocalParentStaffSalaryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertStaffSalaryPayouts(rows: List<LocalParentStaffSalaryPayoutEntity>)

    @Query(
        "SELECT * FROM local_parent_staff_salary_payouts WHERE parent_organization_id = :parentOrgId " +
            "AND payout_month = :month AND payout_year = :year"
    )
    /**
     * Month and year are separate integer columns, so a payout period is picked by both. The
     * caller must use the same month numbering the rows were stored with.
     */
    suspend fun getStaffSalaryPayouts(parentOrgId: String, month: Int, year: Int): List<LocalParentStaffSalaryPayoutEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertStaffSalaryPayments(rows: List<LocalParentStaffSalaryPaymentEntity>)

    /**
     * Returns the salary payments of the parent organization, newest payment_date first.
     */
    @Query("SELECT * FROM local_parent_staff_salary_payments WHERE parent_organization_id = :parentOrgId ORDER BY payment_date DESC")
    suspend fun getStaffSalaryPayments(parentOrgId: String): List<LocalParentStaffSalaryPaymentEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertStaffBusEnrollments(rows: List<LocalParentStaffBusEnrollmentEntity>)

    /**
     * Staff bus enrollments, staff bus fares and the audio beacon are each read by staff id.
     */
    @Query("SELECT * FROM local_parent_staff_bus_enrollments WHERE staff_id = :staffId")
    suspend fun getStaffBusEnrollments(staffId: String): List<LocalParentStaffBusEnrollmentEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertStaffBusFares(rows: List<LocalParentStaffBusFareEntity>)

    @Query("SELECT * FROM local_parent_staff_bus_fares WHERE staff_id = :staffId")
    suspend fun getStaffBusFares(staffId: String): List<LocalParentStaffBusFareEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertStaffAudioBeacons(rows: List<LocalStaffAudioBeaconEntity>)

    /**
     * Single-result read: with several beacon rows for one staff id, the first row the query
     * yields is returned. The result is null when there is none.
     */
    @Query("SELECT * FROM local_staff_audio_beacons WHERE staff_id = :staffId")
    suspend fun getStaffAudioBeacon(staffId: String): LocalStaffAudioBeaconEntity?

    // ── Transport ────────────────────────────────────────────────────────────
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertBuses(rows: List<LocalParentBusEntity>)

    /**
     * Sorted by bus_number as stored. If that column holds text, values compare character by
     * character, so 10 sorts before 9.
     */
    @Query("SELECT * FROM local_parent_buses WHERE parent_organization_id = :parentOrgId ORDER BY bus_number")
    suspend fun getBusesByParentOrg(parentOrgId: String): List<LocalParentBusEntity>

    @Query("SELECT * FROM local_parent_buses WHERE id = :busId")
    suspend fun getBusById(busId: String): LocalParentBusEntity?

    @Query("SELECT * FROM local_parent_buses WHERE driver_id = :driverId LIMIT 1")
    suspend fun getBusByDriver(driverId: String): LocalParentBusEntity?

    @Query("DELETE FROM local_parent_buses")
    suspend fun clearBuses()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertBusRoutes(rows: List<LocalBusRouteEntity>)

    /**
     * Returns a bus's stops in ascending stop_order.
     */
    @Query("SELECT * FROM local_bus_routes WHERE bus_id = :busId ORDER BY stop_order")
    suspend fun getBusRoute(busId: String): List<LocalBusRouteEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertStudentBusAssignments(rows: List<LocalStudentBusAssignmentEntity>)

    /**
     * Returns all assignments for the given students, active or not and deleted or not. Unlike
     * getStudentsAssignedToBus, nothing here filters on is_active.
     */
    @Query("SELECT * FROM local_student_bus_assignments WHERE student_id IN (:studentIds)")
    suspend fun getStudentBusAssignments(studentIds: List<String>): List<LocalStudentBusAssignmentEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertBusTrips(rows: List<LocalParentBusTripEntity>)

    @Query("SELECT * FROM local_parent_bus_trips WHERE id = :tripId")
    suspend fun getBusTripById(tripId: String): LocalParentBusTripEntity?

    @Query("SELECT * FROM local_parent_bus_trips WHERE driver_id = :driverId ORDER BY start_time DESC")
    suspend fun getBusTripsForDriver(driverId: String): List<LocalParentBusTripEntity>

    /**
     * Returns the trips of one bus, latest start_time first. getBusTripsForDriver orders a
     * driver's trips the same way.
     */
    @Query("SELECT * FROM local_parent_bus_trips WHERE bus_id = :busId ORDER BY start_time DESC")
    suspend fun getBusTripsForBus(busId: String): List<LocalParentBusTripEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertBusTripAttendanceLogs(rows: List<LocalParentBusTripAttendanceLogEntity>)

    /**
     * Returns the logs of one trip in scan order, oldest scanned_at first.
     */
    @Query("SELECT * FROM local_parent_bus_trip_attendance_logs WHERE trip_id = :tripId ORDER BY scanned_at")
    suspend fun getBusTripAttendanceLogs(tripId: String): List<LocalParentBusTripAttendanceLogEntity>

    /**
     * Runs the read in one transaction. Room uses this so that any relation fields of the result
     * class load consistently with the log rows.
     */
    @Transaction
    @Query("SELECT * FROM local_parent_bus_trip_attendance_logs WHERE trip_id = :tripId ORDER BY scanned_at")
    suspend fun getBusTripAttendanceLogsWithStudentInfo(tripId: String): List<LocalParentBusTripAttendanceLogWithStudentInfo>

    /**
     * Returns matching scan logs from every trip, in no fixed order.
     */
    @Query("SELECT * FROM local_parent_bus_trip_attendance_logs WHERE sync_state = :syncState")
    suspend fun getBusTripAttendanceLogsBySyncState(syncState: String): List<LocalParentBusTripAttendanceLogEntity>

    // ── Exams and calendar ───────────────────────────────────────────────────
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertOrganizationExams(rows: List<LocalOrganizationExamEntity>)

    /**
     * Returns the exams of one organization in one session. getExamSubjectSettings filters by the
     * same pair.
     */
    @Query("SELECT * FROM local_organization_exams WHERE organization_id = :orgId AND active_session_id = :sessionId")
    suspend fun getOrganizationExams(orgId: String, sessionId: String): List<LocalOrganizationExamEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertExamSubjectSettings(rows: List<LocalExamSubjectSettingEntity>)

    @Query("SELECT * FROM local_exam_subject_settings WHERE organization_id = :orgId AND active_session_id = :sessionId")
    suspend fun getExamSubjectSettings(orgId: String, sessionId: String): List<LocalExamSubjectSettingEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertStudentExamMarks(rows: List<LocalStudentExamMarkEntity>)

    @Query(
        "SELECT * FROM local_student_exam_marks WHERE exam_id = :examId AND class_id = :classId " +
            "AND subject_id = :subjectId ORDER BY roll_number"
    )
    /**
     * Returns the marks for one exam, class and subject, sorted by roll_number, with NULLs first
     * as in SQLite's ascending order.
     */
    suspend fun getStudentExamMarks(examId: String, classId: String, subjectId: String): List<LocalStudentExamMarkEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertCalendarEvents(rows: List<LocalCalendarEventEntity>)

    @Query(
        "SELECT * FROM local_calendar_events WHERE parent_organization_id = :parentOrgId " +
            "AND active_session_id = :sessionId ORDER BY start_date"
    )
    /**
     * Returns the events of one parent organization for one session, earliest start_date first, as
     * the stored values compare.
     */
    suspend fun getCalendarEvents(parentOrgId: String, sessionId: String): List<LocalCalendarEventEntity>
}
