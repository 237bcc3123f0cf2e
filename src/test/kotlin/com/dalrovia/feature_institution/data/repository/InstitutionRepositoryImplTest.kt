/*
 * Drives InstitutionRepositoryImpl end to end against the test backend and the local database, one
 * scenario per test, signed in as whichever demo user the scenario needs. Before each test the
 * backend is reset and the local tables are cleared. After each test the backend is set back
 * online, the user is signed out and the tables are cleared again, so no test sees another test's
 * rows or offline flag. signIn loads the user's workspaces right after authenticating, and later
 * calls take the user id from the live session. Assertions check both what the repository returns
 * and the raw rows the backend stored.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.local.InstitutionDatabase
import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity
import com.dalrovia.feature_institution.domain.model.ConnectionState
import com.dalrovia.feature_institution.domain.model.Remark
import com.dalrovia.feature_institution.domain.model.RemarkTarget
import com.dalrovia.feature_institution.domain.model.StaffSalaryDetails
import com.dalrovia.feature_institution.domain.model.StudentExamMark
import com.dalrovia.feature_institution.domain.model.Workspace
import com.dalrovia.testing.DemoUsers
import com.dalrovia.testing.StubBackendAdmin
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InstitutionRepositoryImplTest {
    private val auth get() = SupabaseClient.client.auth
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Built on first use and then kept, so every call within one test goes through the same
     * repository instance.
     */
    private val repository by lazy { InstitutionRepositoryImpl(context) }
    /**
     * Read through a getter each time; the offline test compares the repository's local writes
     * with what the DAO returns.
     */
    private val dao get() = InstitutionDatabase.getDatabase(context).institutionDao()
    /**
     * Throws if read while signed out, so it is only used after signIn.
     */
    private val userId get() = auth.currentUserOrNull()!!.id

    @Before
    fun resetBackendAndCache() {
        StubBackendAdmin.reset()
        clearCache()
    }

    @After
    fun signOutAndClear() {
        // Set back online first, so a test that failed while offline does not leave the backend
        // unreachable for sign-out or for the next test.
        StubBackendAdmin.offline(false)
        signOut()
        clearCache()
    }

    /**
     * Shared by setup and teardown, so every test both starts and ends with empty local tables.
     */
    private fun clearCache() = runBlocking(Dispatchers.IO) { InstitutionDatabase.getDatabase(context).clearAllTables() }

    private fun signOut() = runBlocking { runCatching { auth.signOut() }; auth.clearSession() }

    /** Signs [email] in and loads its workspaces, as the dashboard does first. */
    private fun signIn(email: String): List<Workspace> = runBlocking {
        // Signs out any earlier user first, so a test can switch users partway through without the
        // previous session lingering.
        signOut()
        auth.signInWith(Email) { this.email = email; password = DemoUsers.PASSWORD }
        // getOrThrow turns a failed workspace load into a test failure at the moment of sign-in.
        repository.getWorkspaces(userId).getOrThrow()
    }

    /**
     * Compares values as text, so a numeric column matches only its exact string form. A row
     * without the column is skipped instead of throwing.
     */
    private fun serverRows(table: String, column: String, value: String) =
        StubBackendAdmin.rows(table).filter { it[column]?.jsonPrimitive?.content == value }

    private fun JsonObject.text(column: String) = this[column]!!.jsonPrimitive.content

    /**
     * Built with syncState SYNCED; the offline test below shows the repository storing PENDING
     * instead when the push cannot reach the server.
     */
    private fun payment(id: String, studentId: String, amount: Double) = LocalStudentFeePaymentEntity(
        id = id, organizationId = "org-branch-1", activeSessionId = "session-2026-27", studentId = studentId,
        feeHeadTypeId = "fee-tuition", receiptNumber = "RCPT-$id", paymentMode = "Cash", paymentDate = "2026-12-17",
        amountPaid = amount, discountAmount = 0.0, fineAmount = 0.0, cashReceivedByUserId = "user-principal",
        status = "Completed", isActive = true, syncState = "SYNCED",
    )

    @Test
    fun eachDemoUserGetsTheWorkspaceOfItsLink() = runBlocking {
        // single() also asserts that each of these users has exactly one workspace.
        val teacher = signIn(DemoUsers.TEACHER).single()
        assertEquals(
            listOf("org-branch-1", "Teacher", "org-parent-1", "staff-teacher", "Anil Mehta", "Vidya Niketan School, Malviya Nagar"),
            listOf(teacher.id, teacher.role, teacher.parentOrgId, teacher.staffId, teacher.roleDisplayName, teacher.workspaceSubRole),
        )
        // The active session comes back as a pair of id and display name.
        assertEquals("session-2026-27" to "2026-27", repository.getActiveSessionDetails().getOrThrow())

        // The guardian's deleted older link gives no workspace.
        val guardian = signIn(DemoUsers.GUARDIAN).single()
        assertEquals(listOf("Guardian", "guardian-01", "Rajesh Sharma"), listOf(guardian.role, guardian.guardianId, guardian.roleDisplayName))

        val driver = signIn(DemoUsers.DRIVER).single()
        assertEquals(listOf("Driver", "staff-driver"), listOf(driver.role, driver.staffId))
        assertEquals("bus-01", repository.getDriverBusDetails(driver.id).getOrThrow()?.busId)
        // The cache holds only the driver's workspace after three sign-ins, so loading a user's
        // workspaces replaces the earlier entries instead of adding to them.
        assertEquals(listOf(driver), repository.getCachedWorkspaces().getOrThrow())
    }

    @Test
    fun linkWaitingForApprovalConnectsOnceApproved() = runBlocking {
        // The clerk's staff link is inserted with is_approved false, so sign-in yields no
        // workspace and the state stays pending until approveConnection runs.
        StubBackendAdmin.put("organization_parent_staff_user_links", buildJsonObject {
            put("id", "slink-clerk"); put("user_id", "user-clerk"); put("parent_organization_id", "org-parent-1")
            put("organization_id", "org-branch-1"); put("staff_id", "staff-clerk"); put("is_approved", false)
        })
        assertEquals(emptyList<Workspace>(), signIn(DemoUsers.CLERK))
        assertEquals(ConnectionState.PENDING_APPROVAL, repository.checkConnectionStatus(userId).getOrThrow())
        assertEquals(listOf("slink-clerk"), repository.getPendingApprovals(userId).getOrThrow().map { it.linkId })

        repository.approveConnection(userId).getOrThrow()

        assertEquals(ConnectionState.CONNECTED, repository.checkConnectionStatus(userId).getOrThrow())
        // After approval the clerk's workspace is in the cache without a second sign-in.
        assertEquals(listOf("Clerk"), repository.getCachedWorkspaces().getOrThrow().map { it.role })
    }

    @Test
    fun teacherTakesAttendanceOfASectionAndReadsItBack() = runBlocking {
        signIn(DemoUsers.TEACHER)
        val org = "org-branch-1"
        val date = "2026-12-18"
        // Asked with forceRefresh = true, because each test starts with empty local tables.
        assertEquals(listOf("Class 5", "Class 6"), repository.getClasses(org, forceRefresh = true).getOrThrow().map { it.name })
        assertEquals(listOf("A", "B"), repository.getSections(org, "oclass-5", forceRefresh = true).getOrThrow().map { it.name })

        val students = repository.getStudentsForAttendance(org, "oclass-5", "osec-5a", date).getOrThrow()
        assertEquals(listOf("stu-01", "stu-02", "stu-03", "stu-04", "stu-05"), students.map { it.studentId })
        // A null status for every student means nobody is marked for that date yet, which
        // checkIfAttendanceMarked confirms below.
        assertTrue(students.all { it.status == null })
        // Aarav's half-day leave that day still waits for approval.
        assertEquals(listOf("stu-01"), students.filter { it.isLeavePending }.map { it.studentId })
        assertFalse(repository.checkIfAttendanceMarked(org, "oclass-5", "osec-5a", date).getOrThrow())

        // Marks stu-02 Absent and every other student Present, so the read-back must keep each
        // student's own status in the same order.
        val marked = students.map { it.copy(status = if (it.studentId == "stu-02") "Absent" else "Present") }
        repository.submitStudentAttendance(org, date, marked, userId, "org-parent-1").getOrThrow()

        assertTrue(repository.checkIfAttendanceMarked(org, "oclass-5", "osec-5a", date).getOrThrow())
        assertEquals(marked.map { it.status }, repository.getStudentsForAttendance(org, "oclass-5", "osec-5a", date).getOrThrow().map { it.status })
        // The server row records the teacher's staff id although submitStudentAttendance was given
        // only the user id, so the repository finds the staff id itself.
        val absent = serverRows("organization_student_attendance", "attendance_date", date).single { it.text("student_id") == "stu-02" }
        assertEquals(listOf("Absent", "staff-teacher"), listOf(absent.text("status"), absent.text("marked_by_staff_id")))
    }

    @Test
    fun leavesAreListedByRoleSubmittedAndApproved() = runBlocking {
        signIn(DemoUsers.GUARDIAN)
        // Compared as sets, so the test does not depend on the order the leaves come back in.
        assertEquals(setOf("leave-02", "leave-03"), repository.getLeaves(userId, "Guardian", forceRefresh = true).getOrThrow().map { it.id }.toSet())

        signIn(DemoUsers.TEACHER)
        assertEquals(listOf("leave-01"), repository.getLeaves(userId, "Teacher", forceRefresh = true).getOrThrow().map { it.id })
        // A two-day staff leave for staff-teacher with no student, no half day and reason "Fever".
        repository.submitLeave(
            "org-parent-1", "org-branch-1", "session-2026-27", "staff", "staff-teacher", null, "Sick Leave",
            "2027-01-11", "2027-01-12", false, null, "Fever", userId,
        ).getOrThrow()
        // Found by its reason because the leave id is made by the repository. The staff name is
        // filled in from the staff id.
        val submitted = serverRows("organization_leaves", "reason", "Fever").single()
        assertEquals(listOf("Pending", "Anil Mehta"), listOf(submitted.text("status"), submitted.text("staff_name")))

        signIn(DemoUsers.PRINCIPAL)
        val leaveId = submitted.text("id")
        assertEquals(
            setOf("leave-01", "leave-02", "leave-03", "leave-04", leaveId),
            repository.getLeaves(userId, "Principal", forceRefresh = true).getOrThrow().map { it.id }.toSet(),
        )
        // The later getLeaves call is made without forceRefresh, yet it must already show the
        // approved status.
        repository.updateLeaveStatus(leaveId, "Approved", "Get well soon", userId).getOrThrow()
        assertEquals("Approved", serverRows("organization_leaves", "id", leaveId).single().text("status"))
        assertEquals("Approved", repository.getLeaves(userId, "Principal").getOrThrow().single { it.id == leaveId }.status)

        // Both approved days come off the teacher's quota of 15.
        signIn(DemoUsers.TEACHER)
        // The pair is the quota first and the remaining days second.
        assertEquals(15.0 to 13.0, repository.getStaffLeaveQuotaAndRemaining(userId, "org-parent-1", forceRefresh = true).getOrThrow())
    }

    @Test
    fun collectedFeePaymentCountsInTheAdminFeeStats() = runBlocking {
        signIn(DemoUsers.PRINCIPAL)
        // Collected: four payments (a fifth is deleted). Pending: class fees (29000 in class 5,
        // 26000 in class 6) and additional fees, plus fines, less payments and discounts.
        assertEquals(54000.0 to 245000.0, repository.getAdminFeeStats("org-parent-1", forceRefresh = true).getOrThrow())

        repository.insertStudentFeePayment(payment("pay-new", "stu-03", 4000.0)).getOrThrow()

        assertEquals(4000.0, serverRows("organization_student_fee_payments", "id", "pay-new").single()["amount_paid"]!!.jsonPrimitive.double, 0.0)
        // The 4000 payment moves from pending to collected: 54000 + 4000 = 58000 and 245000 − 4000
        // = 241000, read here without forceRefresh.
        assertEquals(58000.0 to 241000.0, repository.getAdminFeeStats("org-parent-1").getOrThrow())
    }

    @Test
    fun feePaymentCollectedOfflineIsKeptPendingUntilTheSyncPushesIt() = runBlocking {
        signIn(DemoUsers.PRINCIPAL)
        // From here backend requests are expected to fail, yet the insert below must still
        // succeed.
        StubBackendAdmin.offline(true)

        repository.insertStudentFeePayment(payment("pay-offline", "stu-04", 2500.0)).getOrThrow()

        // The entity was passed in as SYNCED; PENDING shows that the repository marked it for a
        // later push after the upload failed.
        assertEquals("PENDING", dao.getStudentFeePayments(listOf("stu-04")).single().syncState)
        // The offline payment is listed even with forceRefresh while the server cannot answer.
        assertEquals(listOf("pay-offline"), repository.getFeePayments(listOf("stu-04"), forceRefresh = true).getOrThrow().map { it.id })
        // The sync fails while offline and must put nothing on the server.
        assertTrue(repository.syncStudentFeePaymentsOffline().isFailure)
        assertEquals(emptyList<JsonObject>(), serverRows("organization_student_fee_payments", "id", "pay-offline"))

        StubBackendAdmin.offline(false)
        // Back online, the sync pushes the row and turns its local state to SYNCED.
        repository.syncStudentFeePaymentsOffline().getOrThrow()

        assertEquals(1, serverRows("organization_student_fee_payments", "id", "pay-offline").size)
        assertEquals("SYNCED", dao.getStudentFeePayments(listOf("stu-04")).single().syncState)
    }

    @Test
    fun remarkIsWrittenWithItsTargetsAndListed() = runBlocking {
        val workspace = signIn(DemoUsers.TEACHER).single()
        // Runs before addRemark; the target row checked below carries the student's name, which
        // the repository filled in from stu-02's id.
        repository.syncWorkspaceData(userId, workspace, "session-2026-27").getOrThrow()
        // The model's title ends up in the server's category column, as the first check after
        // addRemark shows.
        val remark = Remark(
            id = "remark-new", creatorUserId = userId, visibilityType = "Private", priority = "High", isPinned = false,
            createdAt = "", title = "Behavior", description = "Ishita helped a classmate.", createdBy = "Anil Mehta",
            creatorWorkspaceRoleId = "Teacher",
        )

        repository.addRemark(remark, listOf(RemarkTarget(targetStudentId = "stu-02", targetGuardianId = "guardian-02"))).getOrThrow()

        assertEquals("Behavior", serverRows("organization_remarks", "id", "remark-new").single().text("category"))
        assertEquals("Ishita Gupta", serverRows("organization_remark_targets", "remark_id", "remark-new").single().text("target_student_name"))
        // Fetched before listing, so that the list holds the seeded remarks as well as the new
        // one.
        repository.fetchRemarksFromServer("session-2026-27", "org-parent-1").getOrThrow()
        assertEquals(
            setOf("remark-01", "remark-02", "remark-03", "remark-04", "remark-new"),
            repository.getRemarks("session-2026-27").getOrThrow().map { it.id }.toSet(),
        )
        assertEquals(listOf(RemarkTarget("stu-02", "guardian-02")), repository.getRemarkTargets("remark-new").getOrThrow())
        // A remark to a staff member and to a whole class lists only the staff member.
        assertEquals(listOf(RemarkTarget(targetStaffId = "staff-driver")), repository.getRemarkTargets("remark-04").getOrThrow())
    }

    @Test
    fun examMarksMixingAbsentAndPresentStudentsAreReadBackAsSent() = runBlocking {
        signIn(DemoUsers.PRINCIPAL)
        // A local suspend function, so each call fetches again with forceRefresh and keys the
        // marks by student id.
        suspend fun marks() = repository.getStudentExamMarks("exam-hy", "oclass-5", "sub-math", forceRefresh = true).getOrThrow().associateBy { it.studentId }
        val changed = marks().getValue("stu-02").copy(obtainedMarks = 61.5)
        // A new mark for stu-09 with isAbsent set and no obtainedMarks, sent in the same batch as
        // a present student's changed mark.
        val absent = StudentExamMark(
            id = "mark-09-math", orgId = "org-branch-1", sessionId = "session-2026-27", examId = "exam-hy",
            classId = "oclass-5", subjectId = "sub-math", studentId = "stu-09", isAbsent = true,
        )

        repository.submitStudentExamMarks(listOf(changed, absent)).getOrThrow()

        val read = marks()
        assertEquals(listOf(61.5, false), listOf(read.getValue("stu-02").obtainedMarks, read.getValue("stu-02").isAbsent))
        // The absent student's marks read back as null, not zero.
        assertEquals(listOf(null, true), listOf(read.getValue("stu-09").obtainedMarks, read.getValue("stu-09").isAbsent))
    }

    @Test
    fun salaryOverviewOwesTheMonthLessWhatWasPaid() = runBlocking {
        signIn(DemoUsers.CLERK)

        // Maps staff id to the balance due for the month given by the month and year arguments.
        val december = repository.getStaffSalaryOverviews("org-parent-1", 12, 2026).getOrThrow().associate { it.staff.id to it.dueBalance }
        // 22000 less the 600 bus fare deducted and the 5000 advance.
        assertEquals(16400.0, december.getValue("staff-clerk"), 0.0)
        val november = repository.getStaffSalaryOverviews("org-parent-1", 11, 2026).getOrThrow().associate { it.staff.id to it.dueBalance }
        assertEquals(0.0, november.getValue("staff-clerk"), 0.0)
        // For the earlier month the clerk is owed nothing, while the conductor is owed 12000.
        assertEquals(12000.0, november.getValue("staff-conductor"), 0.0)
        // Monthly 22000 and 26400 paid in total; InstitutionScreenTest breaks the 26400 down as
        // 21400 + 5000.
        assertEquals(
            StaffSalaryDetails("staff-clerk", 22000.0, 26400.0),
            repository.getStaffSalaryDetails(userId, "org-parent-1").getOrThrow(),
        )
    }
}
