/*
 * Runs the whole app through AppRule, signs each demo user in, and waits for dashboard text that
 * depends on the seeded backend data. Every assertion is on visible text, so the figures come from
 * the backend seed and the repository's sums; InstitutionRepositoryImplTest checks the same fee
 * pair. Two tests add a link row before signing in, one to give the teacher a second workspace and
 * one to leave the clerk's link awaiting approval. They then drive the drawer or the approval
 * button.
 */
package com.dalrovia.feature_institution.presentation.screen

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import com.dalrovia.testing.AppRule
import com.dalrovia.testing.DemoUsers
import com.dalrovia.testing.StubBackendAdmin
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Each demo user signs in through MainActivity and lands on the dashboard of their role, with the stand-in's figures. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InstitutionScreenTest {
    @get:Rule
    val app = AppRule()
    /**
     * A getter over the rule's compose test rule, shortening each node lookup.
     */
    private val compose get() = app.compose

    /**
     * Waits for each text in turn, so a test fails on the first text that never shows.
     */
    private fun signInAndWaitFor(email: String, vararg texts: String) {
        app.signIn(email)
        texts.forEach { app.waitForText(it) }
    }

    @Test
    fun principalSeesTheSchoolsStudentsAndFeeTotals() {
        // Four payments collected; class and additional fees still owed (the repository's figures).
        signInAndWaitFor(DemoUsers.PRINCIPAL, "₹54000", "Pending ₹245000", "All Branches • 10 Students", "RJ14 PB 5678 • Mansarovar")
        // The principal's dashboard also offers fee collection.
        compose.onNodeWithText("+ Collect Fee").assertExists()
    }

    @Test
    fun teacherSeesTheClassAttendanceCardWithItsClasses() {
        signInAndWaitFor(DemoUsers.TEACHER, "Daily Class Attendance", "All Branches • 10 Students")
        // The class rows appear only after this card is opened.
        compose.onNodeWithText("Branch & Class-wise Status").performClick()
        app.waitForText("Class 5 - A")
        compose.onNodeWithText("Class 6 - A").assertExists()
    }

    @Test
    fun studentSeesOwnFeesAndBus() {
        // Aarav's two instalments, and his pickup on bus 1's route of four stops.
        signInAndWaitFor(DemoUsers.STUDENT, "₹18000", "Pickup: Malviya Nagar Sector 4 • 4 stops")
        compose.onNodeWithText("My Attendance").assertExists()
        compose.onNodeWithText("Home Loc.").assertExists()
    }

    @Test
    fun guardianSeesBothChildren() {
        // Aarav's 18000 and Diya's 13000.
        signInAndWaitFor(DemoUsers.GUARDIAN, "My Children", "₹31000")
        // The number of children is shown as a text node of its own.
        compose.onNodeWithText("2").assertExists()
        compose.onNodeWithText("Children").assertExists()
    }

    @Test
    fun driverSeesTheAssignedBus() {
        signInAndWaitFor(DemoUsers.DRIVER, "My Assigned Bus", "Malviya Nagar - Tonk Road")
        compose.onNodeWithText("Trip Attend.").assertExists()
        compose.onNodeWithText("Start GPS Tracking").assertExists()
    }

    @Test
    fun clerkSeesTheGeneralStaffDashboardWithSalary() {
        // Monthly 22000; paid so far: November's 21400 and December's 5000 advance.
        signInAndWaitFor(DemoUsers.CLERK, "Salary Overview", "₹22000", "₹26400")
        // The clerk's workspace has no class attendance card, unlike the teacher's.
        compose.onNodeWithText("Daily Class Attendance").assertDoesNotExist()
    }

    @Test
    fun switchingWorkspaceInTheDrawerChangesTheDashboard() {
        // The teacher is also the guardian of Ishita and Vivaan, in the same school (both
        // workspaces have the school's id).
        StubBackendAdmin.put("organization_guardian_user_links", buildJsonObject {
            // Links the teacher's user to guardian-02, giving a second workspace whose drawer
            // label the test waits for.
            put("id", "glink-teacher"); put("user_id", "user-teacher"); put("parent_organization_id", "org-parent-1")
            put("organization_id", "org-branch-1"); put("guardian_id", "guardian-02")
        })
        signInAndWaitFor(DemoUsers.TEACHER, "Daily Class Attendance", "Meena Gupta • Guardian")

        // Swiping right from the root opens the drawer that lists the workspaces.
        compose.onRoot().performTouchInput { swipeRight() }
        compose.onNodeWithText("Meena Gupta • Guardian").assertIsDisplayed().performClick()

        app.waitForText("My Children")
        // The teacher's attendance card is gone, so the whole dashboard switched, not only one
        // section.
        compose.onNodeWithText("Daily Class Attendance").assertDoesNotExist()
    }

    @Test
    fun linkWaitingForApprovalOpensTheDashboardOnceApproved() {
        // An unapproved staff link for the clerk, so sign-in lands on the approval screen instead
        // of a dashboard.
        StubBackendAdmin.put("organization_parent_staff_user_links", buildJsonObject {
            put("id", "slink-clerk"); put("user_id", "user-clerk"); put("parent_organization_id", "org-parent-1")
            put("organization_id", "org-branch-1"); put("staff_id", "staff-clerk"); put("is_approved", false)
        })
        signInAndWaitFor(DemoUsers.CLERK, "Approval pending", "Vidya Niketan School, Malviya Nagar")

        // Approving inside the app must open the clerk's salary dashboard without a second
        // sign-in.
        compose.onNodeWithText("Approve all").performClick()

        app.waitForText("Salary Overview")
    }
}
