/*
 * Calls the remote data source functions directly against the test backend, signed in as the
 * principal, and checks the rows that come out of it or land in it. Each test starts from a reset
 * backend and a fresh sign-in, and sign-out runs after each one. The rows helper reads a table's
 * stored JSON and picks rows by id. The tests cover filtering of inactive rows, a fee payment
 * insert, a bus position upsert, and a soft delete that also flags a remark's targets.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.BusLiveLocationDto
import com.dalrovia.feature_institution.data.remote.dto.StudentFeePaymentDto
import com.dalrovia.testing.DemoUsers
import com.dalrovia.testing.StubBackendAdmin
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteDataSourceTest {
    /**
     * A getter, so each use reads the auth of the shared client at that moment.
     */
    private val auth get() = SupabaseClient.client.auth

    @Before
    fun signInAsPrincipal() = runBlocking {
        StubBackendAdmin.reset()
        auth.signInWith(Email) { email = DemoUsers.PRINCIPAL; password = DemoUsers.PASSWORD }
    }

    @After
    fun signOut() = runBlocking { runCatching { auth.signOut() }; auth.clearSession() }

    /**
     * Throws on any scanned row that has no id column, because of the non-null assertion.
     */
    private fun rows(table: String, id: String) = StubBackendAdmin.rows(table).filter { it["id"]!!.jsonPrimitive.content == id }

    @Test
    fun busAssignmentsAndGuardiansLeaveOutInactiveRows() = runBlocking {
        // Only stu-01 is expected back, so stu-03's assignment must be left out as inactive;
        // guardian-07 is expected to drop out the same way below.
        val assignments = fetchStudentBusAssignmentsResult(listOf("stu-01", "stu-03"))
        assertEquals(listOf("stu-01"), assignments.map { it.student_id })
        assertEquals("bus-01", assignments.single().bus_id)

        val guardians = fetchGuardiansByIdsResult(listOf("guardian-01", "guardian-07"))
        assertEquals(listOf("Rajesh Sharma"), guardians.map { it.name })
    }

    @Test
    fun collectedFeePaymentIsStored() = runBlocking {
        insertStudentFeePayment(StudentFeePaymentDto(
            id = "pay-new", organization_id = "org-branch-1", active_session_id = "session-2026-27",
            student_id = "stu-03", receipt_number = "RCPT-2026-0099", payment_mode = "Cash", payment_date = "2026-12-16",
            amount_paid = 4000.0, discount_amount = 0.0, fine_amount = 50.0, discount_reason = null,
            cash_received_by_user_id = "user-clerk", cheque_number = null, online_transaction_id = null,
            remarks = null, status = "Completed", is_active = true, is_deleted = false,
        ))

        val row = rows("organization_student_fee_payments", "pay-new").single()
        // A delta of 0.0 demands exact equality, which holds because 4000.0 survives the JSON
        // round trip unchanged.
        assertEquals(4000.0, row["amount_paid"]!!.jsonPrimitive.double, 0.0)
        assertEquals("RCPT-2026-0099", row["receipt_number"]!!.jsonPrimitive.content)
    }

    @Test
    fun busLiveLocationUpsertReplacesTheBusPosition() = runBlocking {
        upsertBusLiveLocation(BusLiveLocationDto("bus-01", "org-parent-1", "session-2026-27", 26.87, 75.80, 32.5, "2026-12-16T07:30:00Z"))

        val location = fetchBusLiveLocationResult("bus-01")!!
        assertEquals(26.87, location.latitude, 0.0)
        assertEquals(32.5, location.speed, 0.0)
        // A count of one shows that writing bus-01's position left a single row in the table.
        assertEquals(1, StubBackendAdmin.rows("organization_parent_bus_live_locations").size)
    }

    @Test
    fun softDeletedRemarkFlagsTheRemarkAndItsTargets() = runBlocking {
        softDeleteRemark("remark-04")

        // remark-04 is expected to have exactly two targets, all flagged. remark-01 stays
        // unflagged, which shows that only the named remark was touched.
        assertTrue(rows("organization_remarks", "remark-04").single()["is_deleted"]!!.jsonPrimitive.boolean)
        val targets = StubBackendAdmin.rows("organization_remark_targets").filter { it["remark_id"]!!.jsonPrimitive.content == "remark-04" }
        assertEquals(2, targets.size)
        assertTrue(targets.all { it["is_deleted"]!!.jsonPrimitive.boolean })
        assertEquals(false, rows("organization_remarks", "remark-01").single()["is_deleted"]!!.jsonPrimitive.boolean)
    }
}
