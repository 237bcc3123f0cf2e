/*
 * Drives the fee-collection, fee-assignment, fee-dues and salary screens through each demo user's
 * sign-in, then checks both what the screens show and the rows that StubBackendAdmin holds. The
 * private helpers build the shared path: `open` reaches a dashboard tile, `pickStudent` selects a
 * student through the search field, and `pay` fills and submits one payment once the ledger has
 * loaded. Tests that collect money call `online()` before signing in, because collection needs a
 * network with internet. The salary tests first call `seedTeachersPayoutThisMonth` so that the
 * current month has a payout to show and to pay.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.dalrovia.testing.AppRule
import com.dalrovia.testing.DemoUsers
import com.dalrovia.testing.StubBackendAdmin
import java.util.Calendar
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The fee and salary screens, reached from each demo user's dashboard, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeeAndSalaryScreensTest {
    @get:Rule
    val app = AppRule()
    private val compose get() = app.compose

    /**
     * `onNode` expects exactly one node with a scroll-to-index action, so this fails if no list or
     * more than one is on screen, and it also fails when no item carries [text].
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text))

    /** Clicks the dashboard's (first) tile or card [text], wherever the dashboard is scrolled. */
    private fun open(text: String) {
        app.waitForText(text)
        // The semantics action clicks the node even when an overlay covers it, where a touch could
        // land on the overlay instead.
        compose.onAllNodesWithText(text).onFirst().performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun pickStudent(name: String) {
        app.waitForText("Search by name or SR no.")
        // Only the text before the first space is typed, so the first name alone filters the list;
        // a name with no space is typed whole.
        compose.onNodeWithText("Search by name or SR no.").performTextInput(name.substringBefore(' '))
        app.waitForText(name)
        // Selection waits for the full name to appear first, because the results come in after the
        // query is typed.
        compose.onNodeWithText(name).performSemanticsAction(SemanticsActions.OnClick)
    }

    /** The collect-fee screen collects only on a network that has internet. */
    private fun online() {
        // The capability is set on the active network, and it is set only in the tests that call
        // this before signing in.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    @Test
    fun principalCollectsACashFeeAndTheLedgerAndFeeTotalsChange() {
        online()
        app.signIn(DemoUsers.PRINCIPAL)
        // The fee totals load after the students, so waiting on them also means the student search
        // has rows to search.
        app.waitForText("Pending ₹245000")
        open("+ Collect Fee")
        app.waitForText("1. Select Student")
        // No student yet: there is no payment form to submit.
        compose.onNodeWithText("Submit & Generate Receipt").assertDoesNotExist()

        // Aarav owes 29000 class fees + 9800 additional + 200 fine - 18000 paid.
        pickStudent("Aarav Sharma")
        app.waitForText("₹21000")
        scrollTo("Amount Paid (₹)")
        compose.onNodeWithText("Amount Paid (₹)").performTextInput("0")
        scrollTo("Submit & Generate Receipt")
        // An amount of 0 leaves the submit button disabled, and 1000 enables it.
        compose.onNodeWithText("Submit & Generate Receipt").assertIsNotEnabled()
        scrollTo("Amount Paid (₹)")
        compose.onNodeWithText("Amount Paid (₹)").performTextReplacement("1000")
        scrollTo("Submit & Generate Receipt")
        compose.onNodeWithText("Submit & Generate Receipt").assertIsEnabled().performClick()

        app.waitForText("Fee Receipt")
        // The receipt dialog repeats the payment mode, which this form left at Cash.
        compose.onNode(hasText("Cash") and hasAnyAncestor(isDialog())).assertExists()
        compose.onNodeWithText("Close").performClick()
        scrollTo("FINAL NET PENDING BALANCE:")
        // The ₹21000 due minus the 1000 just paid leaves ₹20000.
        app.waitForText("₹20000")
        // The payment reaches StubBackendAdmin as a row for the student with Cash mode;
        // `amount_paid` is compared as a double.
        assertTrue(StubBackendAdmin.rows("organization_student_fee_payments").any {
            it["student_id"]!!.jsonPrimitive.content == "stu-01" && it["payment_mode"]!!.jsonPrimitive.content == "Cash" &&
                it["amount_paid"]!!.jsonPrimitive.double == 1000.0
        })

        compose.onNodeWithContentDescription("Back").performClick()
        app.waitForText("₹55000")
        // The dashboard's pending total falls by the same payment: 245000 − 1000 = 244000.
        app.waitForText("Pending ₹244000")
    }

    /** Pays [amount] by [mode] with its [details] (field label to text) once the ledger shows [due]. */
    private fun pay(due: String, amount: String, mode: String, vararg details: Pair<String, String>) {
        // `scrollTo` throws while the ledger has not yet shown [due], so `runCatching` turns that
        // into a retry until it appears.
        app.waitUntil { runCatching { scrollTo(due) }.isSuccess }
        scrollTo("Amount Paid (₹)")
        compose.onNodeWithText("Amount Paid (₹)").performTextInput(amount)
        scrollTo(mode)
        compose.onNodeWithText(mode).performSemanticsAction(SemanticsActions.OnClick)
        // Each detail field is scrolled into view before its text is typed, because the form is
        // longer than the screen.
        details.forEach { (label, text) -> scrollTo(label); compose.onNodeWithText(label).performTextInput(text) }
        scrollTo("Submit & Generate Receipt")
        compose.onNodeWithText("Submit & Generate Receipt").performClick()
        app.waitForText("Fee Receipt")
        compose.onNodeWithText("Close").performClick()
    }

    @Test
    fun theNextPaymentCarriesNoChequeOrOnlineDetailsOfTheLastOne() {
        online()
        app.signIn(DemoUsers.PRINCIPAL)
        app.waitForText("Pending ₹245000")
        open("+ Collect Fee")
        pickStudent("Kabir Rathore")
        // The first payment fills the online transaction fields; the second one, for another
        // student, is made by cheque.
        pay("Tuition Fee (₹24000)", "2750", "UPI", "Transaction ID" to "UPI-KR-7781", "App (e.g. PhonePe)" to "GPay")
        // The ledger reloads after the payment; the list finds the student card once it settles.
        app.waitUntil { runCatching { scrollTo("Change") }.isSuccess }
        compose.onNodeWithText("Change").performSemanticsAction(SemanticsActions.OnClick)
        pickStudent("Arjun Meena")
        pay("Tuition Fee (₹26000)", "4120", "Cheque", "Cheque Number" to "778812", "Bank Name" to "Bank of Baroda")

        // `single` fails if the cheque payment is missing or was stored twice.
        val arjun = StubBackendAdmin.rows("organization_student_fee_payments").single {
            it["student_id"]!!.jsonPrimitive.content == "stu-07" && it["cheque_number"]?.jsonPrimitive?.contentOrNull == "778812"
        }
        // Both online fields must be absent or JSON null on the cheque row, so the earlier UPI
        // details were not carried over.
        assertEquals(listOf(null, null), listOf("online_transaction_id", "online_payment_app").map { arjun[it]?.jsonPrimitive?.contentOrNull })
    }

    @Test
    fun studentsFeeDuesOpenedAtOnceShowTheDues() {
        app.signIn(DemoUsers.STUDENT)
        open("Fee Dues")
        // The student's tile opens the dues directly, without picking a student first.
        app.waitForText("Due ₹21000")
    }

    @Test
    fun principalAssignsAnAdditionalFeeAndTheStudentsLedgerShowsIt() {
        app.signIn(DemoUsers.PRINCIPAL)
        // The fee totals come after the students, which the student search reads from the device.
        app.waitForText("Pending ₹245000")
        open("+ Assign Fee")
        pickStudent("Ishita Gupta")
        app.waitForText("Fee Ledger")
        // Before the assignment the ledger has no supplemental section, so the section that
        // appears later comes from this test.
        compose.onNodeWithText("SUPPLEMENTAL FEES").assertDoesNotExist()

        scrollTo("Select Fee Head...")
        compose.onNodeWithText("Select Fee Head...").performSemanticsAction(SemanticsActions.OnClick)
        app.waitForText("Exam Fee")
        compose.onNodeWithText("Exam Fee").performClick()
        scrollTo("Amount (₹)")
        compose.onNodeWithText("Amount (₹)").performTextInput("750")
        scrollTo("Assign Additional Fee")
        compose.onNodeWithText("Assign Additional Fee").performClick()

        app.waitForText("SUPPLEMENTAL FEES")
        compose.onNodeWithText("₹750").assertExists()
        // `scrollTo` fails unless the update button exists, so this line checks that the assign
        // button turned into an update button.
        scrollTo("Update Additional Fee")
    }

    @Test
    fun guardianSeesTheChildrensDuesAndPayments() {
        app.signIn(DemoUsers.GUARDIAN)
        open("Pay Fees")
        // Aarav: 38800 + 200 fine - 18000; Diya: 26000 + 9000 - 13000.
        app.waitForText("Due ₹21000")
        app.waitForText("Due ₹22000")
        compose.onNodeWithText("Total due: ₹43000").assertExists()

        compose.onNodeWithText("Aarav Sharma").performClick()
        app.waitForText("RCPT-2026-0001")
        compose.onNodeWithText("2026-04-10 • Cash").assertExists()
        compose.onNodeWithText("Tuition Fee").assertExists()
        compose.onNodeWithText("Transport Fee").assertExists()
    }

    /** The current month's payout of the teacher (40000 payable) and no teacher payment dated in it. */
    private fun seedTeachersPayoutThisMonth() {
        // `Calendar.MONTH` counts from zero, hence the +1 on the line that stores `payout_month`.
        val now = Calendar.getInstance()
        StubBackendAdmin.put("organization_parent_staff_salary_payouts", buildJsonObject {
            put("id", "payout-teacher-now"); put("parent_organization_id", "org-parent-1"); put("staff_id", "staff-teacher")
            put("payout_month", now.get(Calendar.MONTH) + 1); put("payout_year", now.get(Calendar.YEAR))
            // Payable is 41000 + 500 − 1500 = 40000, the due that both salary tests wait for.
            put("salary_amount", 41000.0); put("bonus", 500.0); put("deduction", 1500.0); put("is_locked", true)
        })
        // This payment row is flagged `is_deleted`, and both tests still expect the full ₹40000
        // due, so the row must not count against the payout.
        StubBackendAdmin.put("organization_parent_staff_salary_payments", buildJsonObject {
            put("id", "salpay-teacher-11"); put("parent_organization_id", "org-parent-1"); put("staff_id", "staff-teacher")
            put("payment_date", "2026-11-30"); put("amount_paid", 38000.0); put("payment_mode", "Online"); put("is_deleted", true)
        })
    }

    @Test
    fun teacherSeesTheMonthsSalaryFromThePendingDueCard() {
        seedTeachersPayoutThisMonth()
        app.signIn(DemoUsers.TEACHER)
        open("Pending Due")
        app.waitForText("Due ₹40000")
        compose.onNodeWithText("Anil Mehta").assertExists()
        // The teacher sees only their own payout, not another staff member's.
        compose.onNodeWithText("Sunita Verma").assertDoesNotExist()
    }

    @Test
    fun principalRecordsASalaryPaymentAndItShowsAsPaid() {
        seedTeachersPayoutThisMonth()
        app.signIn(DemoUsers.PRINCIPAL)
        open("Salary")
        app.waitForText("Search by name or role")
        compose.onNodeWithText("Search by name or role").performTextInput("Anil")
        app.waitForText("Due ₹40000")
        compose.onNodeWithText("Anil Mehta").performClick()
        compose.onNodeWithText("Record Payment • Anil Mehta").performClick()
        app.waitForText("Pay")
        // No amount is typed, yet the stored payment is 40000, so the form starts from the month's
        // due.
        compose.onNodeWithText("Pay").performClick()

        app.waitForText("Salary Receipt")
        compose.onNodeWithText("Close").performClick()
        app.waitForText("Paid")
        assertTrue(StubBackendAdmin.rows("organization_parent_staff_salary_payments").any {
            it["staff_id"]!!.jsonPrimitive.content == "staff-teacher" && it["amount_paid"]!!.jsonPrimitive.double == 40000.0
        })
    }
}
