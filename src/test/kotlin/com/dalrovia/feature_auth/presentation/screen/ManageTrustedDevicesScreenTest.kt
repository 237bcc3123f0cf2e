/*
 * Follows one device's trust from start to end. After sign-in the trusted-devices page lists the
 * device, revoking deletes its backend row, and the page then shows its empty state. After a
 * logout and a recreated activity, the sign-in screen must no longer offer "Continue as" for that
 * user, so revoking also ended quick sign-in on the device.
 */
package com.dalrovia.feature_auth.presentation.screen

import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.dalrovia.core.auth.LogoutManager
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.testing.AppRule
import com.dalrovia.testing.DemoUsers
import com.dalrovia.testing.StubBackendAdmin
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ManageTrustedDevicesScreenTest {
    @get:Rule
    val app = AppRule()
    private val compose get() = app.compose

    @Test
    fun listsThisDeviceAndRevokingEndsItsTrustOnTheBackendAndInQuickSignIn() {
        app.signIn(DemoUsers.GUARDIAN)
        // Waiting for the trust row first means the page has a device to list when it opens.
        app.waitUntil { StubBackendAdmin.rows("user_trusted_devices").isNotEmpty() }
        compose.onNodeWithText("Profile").performClick()
        val row = "Trusted Devices & Keys"
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(row))
        // The row is opened through its click action after the profile list has been scrolled to
        // it.
        compose.onNodeWithText(row).performSemanticsAction(SemanticsActions.OnClick)
        app.waitForText("This device")

        val revoke = "Revoke trust on this device"
        // The page lies over the profile's list: its own list is the last one.
        val page = compose.onAllNodes(hasScrollToIndexAction()).onLast()
        page.performScrollToNode(hasText(revoke))
        compose.onNodeWithText(revoke).performClick()
        app.waitUntil { StubBackendAdmin.rows("user_trusted_devices").isEmpty() }
        // performScrollToNode throws while the empty-state text is missing, so runCatching turns
        // it into a poll that lasts until the list refreshes.
        app.waitUntil { runCatching { page.performScrollToNode(hasText("No trusted devices")) }.isSuccess }

        val context = ApplicationProvider.getApplicationContext<Context>()
        LogoutManager.logoutAndClearData(context, SessionManager(context))
        app.waitUntil { !app.isSignedIn }
        // Recreating the activity brings up the sign-in screen as on a new start, where the quick
        // entry would show if trust remained.
        compose.activityRule.scenario.recreate()
        app.waitForText("Sign in")
        compose.onNodeWithText("Continue as ${DemoUsers.GUARDIAN}").assertDoesNotExist()
    }
}
