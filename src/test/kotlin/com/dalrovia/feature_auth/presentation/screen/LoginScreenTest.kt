/*
 * Exercises each way into the app from the sign-in screen against the stub backend. These are
 * password, an emailed one-time code, a password reset by code, and signing in again as a trusted
 * device. Codes are read back from the emails the stub recorded rather than typed from a fixed
 * value. Trust is checked by logging out through LogoutManager while keeping trust, then using the
 * "Continue as" entry that the sign-in screen shows for the remembered email.
 */
package com.dalrovia.feature_auth.presentation.screen

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dalrovia.core.auth.LogoutManager
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.testing.AppRule
import com.dalrovia.testing.DemoUsers
import com.dalrovia.testing.StubBackendAdmin
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginScreenTest {
    @get:Rule
    val app = AppRule()
    private val compose get() = app.compose

    /**
     * Fields are found by their visible label, so that label must be on screen and unique at the
     * time of typing.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)
    private fun click(text: String) = compose.onNodeWithText(text).performClick()
    private fun waitForText(text: String) = app.waitForText(text)
    /**
     * Polls the stub's sent emails until one addressed to email exists, so the code is there
     * before lastCode reads it.
     */
    private fun waitForCode(email: String) = app.waitUntil {
        StubBackendAdmin.emails().any { it["to"]?.jsonPrimitive?.content == email }
    }

    /**
     * Clears the session and app data but keeps the device's trust, which is why the quick
     * "Continue as" entry must appear afterwards.
     */
    private fun logOutKeepingTrust(email: String) {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        LogoutManager.logoutAndClearData(context, SessionManager(context))
        waitForText("Continue as $email")
    }

    @Test
    fun passwordSignInFailsOnAWrongPasswordThenSucceeds() {
        type("Email", DemoUsers.TEACHER)
        type("Password", "wrong-password")
        click("Sign in")
        waitForText("Login Failed")
        assertFalse(app.isSignedIn)

        // The field is cleared so that the right password is not appended to the wrong one.
        compose.onNodeWithText("Password").performTextClearance()
        type("Password", DemoUsers.PASSWORD)
        click("Sign in")
        app.waitUntil { app.isSignedIn }
        compose.onNodeWithText("Sign in").assertDoesNotExist()
    }

    @Test
    fun emailedCodeSignsInAfterAWrongOneAndTrustsTheDevice() {
        click("Sign in with email code")
        type("Email", DemoUsers.CLERK)
        click("Send code")
        waitForCode(DemoUsers.CLERK)
        waitForText("Code")
        // A wrong code is entered first to see the backend's refusal.
        type("Code", "000000")
        click("Verify and sign in")
        // The backend's own words, without the request's address or headers.
        app.waitUntil { compose.onAllNodesWithText("Token has expired or is invalid", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("URL", substring = true).assertDoesNotExist()

        compose.onNodeWithText("Code").performTextClearance()
        // The code is taken from the last email the stub sent to this address.
        type("Code", StubBackendAdmin.lastCode(DemoUsers.CLERK))
        click("Verify and sign in")
        app.waitUntil { app.isSignedIn }
        compose.waitForIdle()
        // Trust is registered after sign-in, so the test waits for the trust row before logging
        // out.
        app.waitUntil { StubBackendAdmin.rows("user_trusted_devices").isNotEmpty() }
        logOutKeepingTrust(DemoUsers.CLERK)

        click("Continue as ${DemoUsers.CLERK}")
        app.waitUntil { app.isSignedIn }
    }

    @Test
    fun forgotPasswordThenTheNewPasswordSignsIn() {
        click("Forgot password?")
        type("Email", DemoUsers.STUDENT)
        click("Send reset code")
        waitForCode(DemoUsers.STUDENT)
        waitForText("Code")
        type("Code", StubBackendAdmin.lastCode(DemoUsers.STUDENT))
        click("Verify code")
        waitForText("New password")
        type("New password", "fresh-pass-42")
        click("Update password")
        waitForText("Password updated")
        // The notice must appear and then go away before the sign-in form is used again.
        app.waitUntil { compose.onAllNodesWithText("Password updated").fetchSemanticsNodes().isEmpty() }

        type("Password", "fresh-pass-42")
        click("Sign in")
        app.waitUntil { app.isSignedIn }
    }

    @Test
    fun trustedDeviceSignsInAgainWithItsKey() {
        app.signIn(DemoUsers.DRIVER)
        // The device key is registered in the background after the first sign-in.
        app.waitUntil { StubBackendAdmin.rows("user_trusted_devices").isNotEmpty() }
        logOutKeepingTrust(DemoUsers.DRIVER)

        click("Continue as ${DemoUsers.DRIVER}")
        app.waitUntil { app.isSignedIn }
    }
}
