/*
 * Runs the app through AppRule and opens record screens from each role's dashboard tiles: remarks,
 * staff and student directories, student details, pending syncs, logs and notices. Private helpers
 * sign in once the login form shows, open a tile, and click nodes through semantics actions. Some
 * tests add backend rows or switch the backend offline before acting. Assertions mix visible text
 * with the rows the backend stored. One test fetches the activity's view model to send a leave
 * request directly.
 */
package com.dalrovia.feature_institution.presentation.screen

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.lifecycle.ViewModelProvider
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import com.dalrovia.testing.AppRule
import com.dalrovia.testing.DemoUsers
import com.dalrovia.testing.StubBackendAdmin
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The remarks, directories, student details, pending syncs, logs and notices, from each demo user's dashboard. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecordsScreensTest {
    @get:Rule
    val app = AppRule()
    private val compose get() = app.compose

    /** Signs [email] in once the login screen shows (the session check at start may still run). */
    private fun signIn(email: String) {
        // Waiting for the Email field keeps the sign-in from acting before the login form exists.
        app.waitForText("Email")
        app.signIn(email)
    }

    /** Signs [email] in and opens the dashboard tile labelled [tile]. */
    private fun open(email: String, tile: String) {
        signIn(email)
        app.waitForText(tile)
        // Matching both text and content description picks the tile itself, not another node with
        // the same label.
        tap(hasText(tile) and hasContentDescription(tile))
    }

    /** Clicks the node (the small test screen lets the bottom bar cover the lower tiles, so no touch). */
    private fun tap(matcher: SemanticsMatcher) = compose.onNode(matcher).performSemanticsAction(SemanticsActions.OnClick)

    /** Scrolls the screen's list to the node showing [text]. */
    private fun scrollTo(text: String) = compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))

    /**
     * Requires a click action, so a plain label with the same text is not chosen.
     */
    private fun tap(text: String) = tap(hasText(text) and hasClickAction())

    /** Signs [email] in, opens the student directory and searches it for [query]. */
    private fun searchStudentDirectory(email: String, query: String) {
        open(email, "Students")
        // Waits for the search field's placeholder before typing, because the directory shows
        // after the tile opens.
        app.waitForText("Search by name or SR number...")
        compose.onNodeWithText("Search by name or SR number...").performTextInput(query)
    }

    /** The principal's student directory, searched for Arjun, and his details. */
    private fun openArjunMeenasDetails() {
        searchStudentDirectory(DemoUsers.PRINCIPAL, "Arjun")
        app.waitForText("Arjun Meena")
        tap("Arjun Meena")
    }

    @Test
    fun guardianSeesTheRemarksAddressedToTheirChildOnly() {
        // The guardian should see their child's remark but not a remark about another student.
        open(DemoUsers.GUARDIAN, "+ Remark")
        app.waitForText("Aarav solved every problem of the maths olympiad practice set. Well done!")
        compose.onNodeWithText("Rohan was absent without a leave application.").assertDoesNotExist()
    }

    @Test
    fun teacherAddsARemarkForAStudentAndItShowsInTheFeed() {
        // The form's search reads the students that the dashboard brings onto the device.
        signIn(DemoUsers.TEACHER)
        // The student count showing means the dashboard has loaded the students that the form's
        // search needs.
        app.waitForText("All Branches • 10 Students")
        tap(hasText("+ Remark") and hasContentDescription("+ Remark"))
        app.waitForText("Add Remark")
        // The first tap opens the remarks feed; this one opens the form.
        tap("Add Remark")
        compose.onNodeWithText("Search by name or class...").performTextInput("Rohan")
        app.waitForText("Rohan Choudhary")
        tap("Rohan Choudhary")
        // No text yet: the form refuses the remark.
        compose.onNodeWithText("Submit Remark").assertIsNotEnabled()
        compose.onNodeWithText("Remark").performTextInput("Rohan helped clean the lab.")
        // Typing the remark enables submit, so a chosen recipient alone is not enough.
        compose.onNodeWithText("Submit Remark").assertIsEnabled()
        tap("Submit Remark")

        app.waitForText("Remarks & Feedback")
        app.waitForText("Rohan helped clean the lab.")
        // The typed text is stored in the server's content column.
        assertTrue(StubBackendAdmin.rows("organization_remarks").any { it["content"]?.jsonPrimitive?.content == "Rohan helped clean the lab." })
    }

    @Test
    fun adminFiltersTheStaffDirectoryByRole() {
        open(DemoUsers.PRINCIPAL, "Staff")
        app.waitForText("Anil Mehta")
        // The chip label carries the count of drivers.
        tap("Drivers (1)")
        app.waitForText("Mohan Singh")
        compose.onNodeWithText("Anil Mehta").assertDoesNotExist()
    }

    @Test
    fun teacherSearchesTheStudentDirectoryAndOpensAStudentsDetails() {
        searchStudentDirectory(DemoUsers.TEACHER, "Rohan")
        app.waitForText("Rohan Choudhary")
        // The search filters the list, so a student who does not match is gone.
        compose.onNodeWithText("Aarav Sharma").assertDoesNotExist()
        tap("Rohan Choudhary")

        app.waitForText("Suresh Choudhary")
        compose.onNodeWithText("Class 5 - A").assertExists()
        // The section sits below the fold, so the list is scrolled before the click.
        scrollTo("Attendance Record")
        tap("Attendance Record")
        // Present on three of his four days.
        app.waitForText("75%")
    }

    @Test
    fun principalOpensAStudentsDetailsWithTheAssignedBus() {
        openArjunMeenasDetails()

        app.waitForText("Lata Meena")
        scrollTo("Assigned Transport & Route")
        tap("Assigned Transport & Route")
        // The assigned bus's plate and a stop on its route appear once the section is opened.
        app.waitForText("RJ14 PB 1234")
        compose.onNodeWithText("Gandhi Nagar").assertExists()
    }

    @Test
    fun callingAStudentsParentWithNoDialerOnTheDeviceWarnsInsteadOfClosing() {
        openArjunMeenasDetails()
        app.waitForText("Lata Meena")
        // The device has no app that handles a dial request.
        shadowOf(compose.activity.application).checkActivities(true)
        // With checking on, starting the dial intent throws ActivityNotFoundException, and the
        // screen has to turn that into the warning dialog.
        tap("Call")
        app.waitForText("Dialer Unavailable")
    }

    @Test
    fun leaveAppliedOfflineWaitsOnThePendingSyncsScreenUntilSyncNow() {
        signIn(DemoUsers.STUDENT)
        app.waitForText("₹18000")
        // Fetches the activity's existing view model by its key, so the event below changes the
        // same state the screens show.
        val viewModel = ViewModelProvider(compose.activity)["institution:user-student", InstitutionViewModel::class.java]
        val state = viewModel.uiState.value
        val workspace = state.activeWorkspace!!
        // Offline before sending, so the leave cannot reach the server and is counted as unsynced.
        StubBackendAdmin.offline(true)
        // What the apply-leave screen sends.
        viewModel.onEvent(InstitutionEvent.SubmitLeaveRequest(
            organizationId = workspace.parentOrgId, childOrgId = workspace.childOrgId,
            sessionId = state.activeSessionId, roleType = "student", staffId = null, studentId = "stu-01",
            leaveType = "Sick Leave", startDate = "2026-12-21", endDate = "2026-12-21", isHalfDay = false,
            halfDayType = null, reasonStudent = "Fever", userId = "user-student",
        ))
        // Waits until the leave is counted before opening the pending syncs screen.
        app.waitUntil { viewModel.uiState.value.totalUnsyncedCount == 1 }

        compose.onRoot().performTouchInput { swipeRight() }
        compose.onNodeWithText("Pending syncs").performClick()
        app.waitForText("Pending Leaves - 1")
        compose.onNodeWithText("Sick Leave • 2026-12-21").assertExists()

        StubBackendAdmin.offline(false)
        // Back online, Sync Now pushes the leave, the pending count drops to zero and the leaves
        // section disappears.
        tap("Sync Now")
        app.waitForText("You have 0 pending items to sync.")
        // Polls until the section header is gone, because it can clear after the count text has
        // already changed.
        app.waitUntil { compose.onAllNodesWithText("Pending Leaves - 1").fetchSemanticsNodes().isEmpty() }
        assertTrue(StubBackendAdmin.rows("organization_leaves").any { it["reason"]?.jsonPrimitive?.content == "Fever" })
    }

    /** Gives the student Aarav today's mark [status] (the seed's marks have fixed dates) and opens his logs. */
    private fun openLogsOfADayMarked(status: String) {
        // Today's date in the yyyy-MM-dd form the seed uses, so the logs treat the inserted mark
        // as today's.
        StubBackendAdmin.put("organization_student_attendance", buildJsonObject {
            put("id", "att-01-today"); put("organization_id", "org-branch-1"); put("active_session_id", "session-2026-27")
            put("student_id", "stu-01"); put("attendance_date", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())); put("status", status)
        })
        open(DemoUsers.STUDENT, "My Logs")
        // This entry showing means the logs have loaded before the tests check the attendance
        // line.
        app.waitForText("Aarav Sharma's Term 2 fee due: ₹5,000")
    }

    @Test
    fun studentsLogsShowTheirDay() {
        openLogsOfADayMarked("Present")
        app.waitForText("Aarav Sharma present at school")
    }

    @Test
    fun studentsLogsClaimNoPresenceOnADayMarkedAbsent() {
        openLogsOfADayMarked("Absent")
        // Checked only after the logs have loaded, so a missing line is not just a screen still
        // loading.
        compose.onNodeWithText("Aarav Sharma present at school").assertDoesNotExist()
    }

    @Test
    fun noticesListTheSchoolsEventsAndPublicRemarks() {
        open(DemoUsers.GUARDIAN, "Notices")
        app.waitForText("Annual Sports Day")
        compose.onNodeWithText("Parent-Teacher Meeting").assertExists()
        // performScrollToNode fails when no node has that text, so scrolling to the public remark
        // also asserts that it is listed.
        scrollTo("Winter uniform is compulsory from 15 December.")
    }
}
