/*
 * Checks, under Robolectric, that rows written through the institution DAO come back the way the
 * screens read them. It covers three reads: student search order and LIKE patterns, a Flow of one
 * student's attendance that emits again after each upsert, and the fee fallback through the active
 * workspace's session. The three private builders fill every required column with fixed values, so
 * only the fields under test change between calls. The single test clears all tables before and
 * after its body, so the shared database starts and ends empty.
 */
package com.dalrovia.feature_institution.data.local

import com.dalrovia.feature_institution.data.local.entity.LocalChildOrgSetupEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAttendanceEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.data.local.entity.WorkspaceEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InstitutionDatabaseTest {

    /**
     * Every student belongs to org1 and sess1; only id, name and SR number vary, which is all the
     * search assertions depend on.
     */
    private fun student(id: String, name: String, sr: String) = LocalStudentEntity(
        id = id, organizationId = "org1", activeSessionId = "sess1", name = name, srNumber = sr,
        admissionDate = "2024-04-01", dateOfBirth = "2015-01-01", isActive = true, isDeleted = false,
        guardianId = "g1", nationality = "Indian", isSingleGirlChild = false,
    )

    /**
     * All attendance rows share one date, so two rows for the same student collide on the
     * student-and-date index that the Flow check relies on.
     */
    private fun attendance(id: String, studentId: String, status: String) = LocalStudentAttendanceEntity(
        id = id, organizationId = "org1", activeSessionId = "sess1", studentId = studentId,
        attendanceDate = "2025-07-01", status = status, isActive = true, isDeleted = false,
    )

    /**
     * Keyed by organization and session; the fees JSON is only a marker string, read back to tell
     * the two setups apart.
     */
    private fun setup(orgId: String, sessionId: String, fees: String) = LocalChildOrgSetupEntity(
        organizationId = orgId, sessionId = sessionId, sessionName = "2025-26", boardsJson = "[]",
        mediumsJson = "[]", languagesJson = "[]", classStructureJson = "[]", periodsJson = "[]",
        feesStructureJson = fees, isSetupComplete = true,
    )

    @Test
    fun screensReadBackWhatTheDaoWrites() = runBlocking {
        val db = InstitutionDatabase.getDatabase(RuntimeEnvironment.getApplication())
        val dao = db.institutionDao()
        // The database object outlives earlier tests in this JVM, with what they cached.
        withContext(Dispatchers.IO) { db.clearAllTables() }
        try {
            // Inserted out of name order, so the first check shows that an empty query returns
            // every row sorted by name, not in insert order. The query is passed as a ready LIKE
            // pattern: "%av%" matches only s2's name, and "%SR-1%" matches only s1's SR number.
            dao.upsertStudents(listOf(student("s2", "Ravi", "SR-2"), student("s1", "Asha", "SR-1")))
            assertEquals(listOf("Asha", "Ravi"), dao.searchStudentsOffline("").map { it.name })
            assertEquals(listOf("s2"), dao.searchStudentsOffline("%av%").map { it.id })
            assertEquals(listOf("s1"), dao.searchStudentsOffline("%SR-1%").map { it.id })

            // The attendance screen's Flow emits again on each write; a second row for the same
            // student and date replaces the first through the unique index.
            val updates = Channel<List<LocalStudentAttendanceEntity>>(Channel.UNLIMITED)
            val job = launch(Dispatchers.IO) {
                db.dashboardDao().getStudentAttendance("org1", "s1").collect { updates.send(it) }
            }
            // Each receive waits for the next emission, and the timeout turns a missing emission
            // into a failure instead of a hang. The first emission is the empty table. a2 belongs
            // to s2 and is left out. a3 replaces a1 instead of adding a second row.
            withTimeout(10_000) {
                assertEquals(emptyList<LocalStudentAttendanceEntity>(), updates.receive())
                dao.upsertStudentAttendance(listOf(attendance("a1", "s1", "Present"), attendance("a2", "s2", "Present")))
                assertEquals(listOf("a1" to "Present"), updates.receive().map { it.id to it.status })
                dao.upsertStudentAttendance(listOf(attendance("a3", "s1", "Absent")))
                assertEquals(listOf("a3" to "Absent"), updates.receive().map { it.id to it.status })
            }
            // The collector is a child of runBlocking, which would never return while it kept
            // collecting.
            job.cancel()

            // The fee loader's fallback: the setup of the active workspace's session.
            dao.upsertChildOrgSetups(listOf(setup("org1", "sess1", "[1]"), setup("org2", "sess2", "[2]")))
            dao.upsertWorkspaces(listOf("w1" to "sess1", "w2" to "sess2").map { (id, session) ->
                WorkspaceEntity(
                    workspaceId = id, workspaceRole = "Teacher", workspaceSubRole = "", parentOrganizationId = "p1",
                    parentOrgActiveSessionId = session, isApproved = true, isActiveNow = false,
                )
            })
            // With w2 active, getActiveSession resolves through its session sess2 to org2's setup
            // and gives "[2]", while getChildOrgSetup looks up org1 directly and gives "[1]".
            dao.setActiveWorkspace("w2")
            assertEquals("[2]", dao.getActiveSession()?.feesStructureJson)
            assertEquals("[1]", dao.getChildOrgSetup("org1")?.feesStructureJson)
        } finally {
            // Cleared again in finally, so a failed assertion still leaves no rows for later tests
            // in this JVM.
            withContext(Dispatchers.IO) { db.clearAllTables() }
        }
    }
}
