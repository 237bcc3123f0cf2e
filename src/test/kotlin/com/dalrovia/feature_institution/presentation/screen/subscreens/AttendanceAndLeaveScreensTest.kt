package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.dalrovia.testing.AppRule
import com.dalrovia.testing.DemoUsers
import com.dalrovia.testing.StubBackendAdmin
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Attendance and leaves through MainActivity against the backend stand-in, on any date. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AttendanceAndLeaveScreensTest {
    @get:Rule
    val app = AppRule()
    private val compose get() = app.compose

    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    /** Clicks through the node's own action: the bottom bar floats over the dashboard's lower tiles, a toast over the top bar. */
    private fun SemanticsNodeInteraction.tap() = performSemanticsAction(SemanticsActions.OnClick)
    private fun JsonObject.text(key: String) = this[key]?.jsonPrimitive?.content

    /** Robolectric's network has no internet capability; the leave screens send only with one. */
    @Before
    fun online() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @Test
    fun teacherMarksTheClassAndASecondVisitShowsItMarked() {
        // The seed's marks have fixed dates: any made today move away, so the app's today is unmarked.
        val table = "organization_student_attendance"
        StubBackendAdmin.put(table, *StubBackendAdmin.rows(table).filter { it.text("attendance_date") == today }
            .map { JsonObject(it + ("attendance_date" to JsonPrimitive("2000-01-01"))) }.toTypedArray())
        app.signIn(DemoUsers.TEACHER)
        // The screen reads the students that the dashboard brings onto the device.
        app.waitForText("All Branches • 10 Students")
        compose.onNodeWithText("Take Today's Attendance").tap()

        // The class teacher's own section, 5-A, opens with its five students.
        app.waitForText("All Students (5)")
        listOf("Aarav Sharma", "Ishita Gupta", "Kabir Rathore", "Zoya Khan", "Rohan Choudhary").forEach { name ->
            compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(name))
            val chip = if (name == "Kabir Rathore") "A" else "P"
            // On a day with a pending leave the row grows and its chips may sit below the list's edge.
            compose.onNodeWithText(name).onParent().onChildren().filterToOne(hasText(chip)).tap()
        }
        compose.onNodeWithText("Save Attendance").performClick()

        app.waitUntil { StubBackendAdmin.rows(table).count { it.text("attendance_date") == today } == 5 }
        val marks = StubBackendAdmin.rows(table).filter { it.text("attendance_date") == today }.associate { it.text("student_id") to it.text("status") }
        assertEquals("Absent", marks["stu-03"])
        assertEquals(4, marks.values.count { it == "Present" })

        compose.onNodeWithContentDescription("Back").tap()
        app.waitForText("Mark Remaining Attendance")
        compose.onNodeWithText("Mark Remaining Attendance").tap()
        app.waitForText("Attendance already marked for this date")
    }

    @Test
    fun principalsTakeAttendanceAsksForTheClassAndSection() {
        app.signIn(DemoUsers.PRINCIPAL)
        val button = hasText("Take Today's Attendance") or hasText("Mark Remaining Attendance")
        app.waitUntil { compose.onAllNodes(button).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(button).tap()
        app.waitForText("Select class")
        compose.onNodeWithText("Select section").assertExists()
    }

    @Test
    fun guardianSeesEachChildsAttendanceHistory() {
        app.signIn(DemoUsers.GUARDIAN)
        app.waitForText("My Children")
        compose.onAllNodesWithText("Attendance").onFirst().performClick()

        // Aarav was present on all four of the seed's days; Diya on one of three (two on leave).
        app.waitForText("Diya Sharma")
        compose.onNodeWithText("Aarav Sharma").performClick()
        app.waitForText("4 of 4 days present")
        compose.onNodeWithText("Diya Sharma").performClick()
        app.waitForText("1 of 3 days present")
    }

    @Test
    fun teacherAppliesForALeave() {
        app.signIn(DemoUsers.TEACHER)
        app.waitForText("+ Apply Leave")
        compose.onNodeWithText("+ Apply Leave").tap()
        app.waitForText("Leave Management")
        compose.onNodeWithText("Apply").performClick()
        app.waitForText("Apply for Leave")

        // A reason under three characters keeps the form from being sent.
        compose.onNode(hasSetTextAction()).performScrollTo().performTextInput("ok")
        compose.onNodeWithText("Submit Application").performScrollTo().performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Apply for Leave").assertExists()

        val reason = "Workshop on child safety in Jaipur"
        compose.onNode(hasSetTextAction()).performTextReplacement(reason)
        compose.onNodeWithText("Submit Application").performClick()
        app.waitUntil { StubBackendAdmin.rows("organization_leaves").any { it.text("reason") == reason } }
        assertTrue(StubBackendAdmin.rows("organization_leaves").none { it.text("reason") == "ok" })
        val leave = StubBackendAdmin.rows("organization_leaves").single { it.text("reason") == reason }
        assertEquals("staff-teacher", leave.text("staff_id"))
        assertEquals("Pending", leave.text("status"))
        app.waitForText("Daily Class Attendance")
    }

    @Test
    fun principalApprovesTheTeachersLeaveWithARemark() {
        app.signIn(DemoUsers.PRINCIPAL)
        app.waitForText("Leaves")
        compose.onNodeWithText("Leaves").tap()

        // The seed's pending leave of the teacher, whatever its dates are to today.
        val reason = "Family function in Ajmer"
        app.waitForText("Leave Management")
        compose.onNodeWithText("History").performClick()
        compose.onNode(hasSetTextAction()).performTextInput(reason)
        app.waitForText(reason)
        app.waitForText("Approve")
        compose.onNodeWithText("Approve").performClick()
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("Enjoy the function")
        compose.onNode(hasText("Approve") and hasAnyAncestor(isDialog())).performClick()

        app.waitUntil { StubBackendAdmin.rows("organization_leaves").single { it.text("id") == "leave-01" }.text("status") == "Approved" }
        assertEquals("Enjoy the function", StubBackendAdmin.rows("organization_leaves").single { it.text("id") == "leave-01" }.text("action_remarks"))
        // The card's badge joins the Approved count card and filter tab, and its buttons go.
        app.waitUntil { compose.onAllNodesWithText("Approved").fetchSemanticsNodes().size == 3 }
        compose.onNodeWithText("Approve").assertDoesNotExist()
    }
}
