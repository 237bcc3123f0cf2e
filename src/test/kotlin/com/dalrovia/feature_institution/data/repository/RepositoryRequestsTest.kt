/*
 * Calls the repository's request functions and call objects one at a time against the test
 * backend, signed in as the principal, and then inspects the stored rows. Each test begins with a
 * reset backend and a fresh sign-in and ends with a sign-out. The tests check that organization
 * and session lookups return the seeded names and that a leave decision touches only one leave.
 * They also check that home-location and base-salary writes replace the row for their key, while
 * each salary payment adds a row.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffSalaryDto
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffSalaryPaymentDto
import com.dalrovia.testing.DemoUsers
import com.dalrovia.testing.StubBackendAdmin
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoryRequestsTest {
    private val auth get() = SupabaseClient.client.auth

    @Before
    fun signInAsPrincipal() = runBlocking {
        StubBackendAdmin.reset()
        auth.signInWith(Email) { email = DemoUsers.PRINCIPAL; password = DemoUsers.PASSWORD }
    }

    @After
    fun signOut() = runBlocking { runCatching { auth.signOut() }; auth.clearSession() }

    /**
     * Reads one column as text from every row of a table; a row without that column throws on the
     * non-null assertion.
     */
    private fun text(table: String, column: String) = StubBackendAdmin.rows(table).map { it[column]!!.jsonPrimitive.content }

    @Test
    fun workspaceNamesAndActiveSessionAreRead() = runBlocking {
        // Each lookup takes a list of ids, and single() asserts that one id gives exactly one row.
        assertEquals("Vidya Niketan School, Malviya Nagar", fetchChildOrgs(listOf("org-branch-1")).single().name)
        assertEquals("Vidya Niketan Group", fetchParentOrgNames(listOf("org-parent-1")).single().name)
        assertEquals("session-2026-27", fetchParentOrganizationActiveSession("org-parent-1")?.active_session_id)
        assertEquals("2026-27", fetchGlobalActiveSession()?.name)
    }

    @Test
    fun leaveDecisionIsWrittenToThatLeaveOnly() = runBlocking {
        // The arguments are status, remarks, acting user, action time and leave id, and invoking
        // the object sends the update. The all-space remarks are expected to be stored as an empty
        // string.
        UpdateLeaveStatusCall("Approved", "  ", "user-principal", "2026-12-16T10:00:00Z", "leave-01")()

        val leaves = StubBackendAdmin.rows("organization_leaves").associateBy { it["id"]!!.jsonPrimitive.content }
        val decided = leaves.getValue("leave-01")
        assertEquals("Approved", decided["status"]!!.jsonPrimitive.content)
        assertEquals("", decided["action_remarks"]!!.jsonPrimitive.content)
        assertEquals("user-principal", decided["action_by"]!!.jsonPrimitive.content)
        // leave-03 still Pending shows that the update was limited to leave-01.
        assertEquals("Pending", leaves.getValue("leave-03")["status"]!!.jsonPrimitive.content)
    }

    @Test
    fun homeLocationIsKeptOncePerStudent() = runBlocking {
        // Two saves for stu-02 with latitudes 26.84 and then 27.84 (n = 1).
        repeat(2) { n ->
            saveStudentHomeLocationRequest(buildJsonObject {
                put("organization_id", "org-branch-1"); put("student_id", "stu-02")
                put("latitude", 26.84 + n); put("longitude", 75.80); put("updated_by", "user-guardian")
            })
        }

        val homes = StubBackendAdmin.rows("organization_student_home_locations").filter { it["student_id"]!!.jsonPrimitive.content == "stu-02" }
        // A single row holding the second latitude shows that a save replaces the student's row.
        // The 1e-9 delta absorbs the floating error of 26.84 + 1.
        assertEquals(27.84, homes.single()["latitude"]!!.jsonPrimitive.double, 1e-9)
    }

    @Test
    fun baseSalaryIsReplacedAndEachPaymentAdded() = runBlocking {
        // The clerk's base salary row is replaced with 24000, and the check below finds only one
        // row for staff-clerk.
        setStaffBaseSalaryRequest(ParentStaffSalaryDto("salary-clerk", "org-parent-1", "staff-clerk", monthly_salary = 24000.0))
        // Two payments with distinct ids, and both are kept, so payments are inserted, not merged
        // by staff or date.
        repeat(2) { n ->
            recordStaffSalaryPaymentRequest(ParentStaffSalaryPaymentDto("salpay-dec-$n", "org-parent-1", "staff-clerk", "2026-12-31", 8500.0, payment_mode = "Cash"))
        }

        val clerkSalaries = StubBackendAdmin.rows("organization_parent_staff_salaries").filter { it["staff_id"]!!.jsonPrimitive.content == "staff-clerk" }
        assertEquals(24000.0, clerkSalaries.single()["monthly_salary"]!!.jsonPrimitive.double, 0.0)
        assertEquals(2, text("organization_parent_staff_salary_payments", "id").count { it.startsWith("salpay-dec-") })
    }
}
