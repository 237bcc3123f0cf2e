/*
 * Runs the whole app under Robolectric through AppRule, with the permission screen shown first.
 * One test checks that skipping permissions leads to sign-in and stays skipped after the activity
 * is recreated. The other signs the same user in on a second device over plain HTTP, then expects
 * the app to fall back to the sign-in screen once it is resumed.
 */
package com.dalrovia

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import com.dalrovia.testing.AppRule
import com.dalrovia.testing.DemoUsers
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule
    val app = AppRule(showPermissionGate = true)
    private val compose get() = app.compose

    @Test
    fun skippingThePermissionGateLeadsToLoginForGood() {
        compose.onNodeWithText("Permissions").assertExists()
        compose.onNodeWithText("Skip for now").performClick()
        compose.onNodeWithText("Sign in").assertExists()

        // Recreating the activity checks that the skip is remembered, not just that the current
        // screen changed.
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("Skip for now").assertDoesNotExist()
        compose.onNodeWithText("Sign in").assertExists()
    }

    @Test
    fun aSignInElsewhereSendsTheAppBackToLoginAtTheNextValidation() {
        compose.onNodeWithText("Skip for now").performClick()
        app.signIn(DemoUsers.CLERK)
        signInOnAnotherDevice(DemoUsers.CLERK)

        // Back in the foreground, the app checks its device session again.
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        // Polls for the signed-out state first and only then for the sign-in text.
        app.waitUntil { !app.isSignedIn }
        app.waitForText("Sign in")
    }

    /** What the app does on a second phone: a password sign-in, then that device's session. */
    private fun signInOnAnotherDevice(email: String) {
        // The backend's base URL is read from a JVM system property.
        val base = System.getProperty("vidyasetu.backend.url")
        // A password grant against the auth endpoint returns a session, whose access token is then
        // sent as the bearer for the RPC.
        val session = post("$base/auth/v1/token?grant_type=password", null,
            """{"email":"$email","password":"${DemoUsers.PASSWORD}"}""")
        val token = Json.parseToJsonElement(session).jsonObject.getValue("access_token").jsonPrimitive.content
        // Registers a session for a device id other than this one.
        post("$base/rest/v1/rpc/register_device_session_v2", token,
            """{"p_device_id":"another-phone","p_platform":"android"}""")
    }

    private fun post(url: String, token: String?, body: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("apikey", "sb_publishable_PLACEHOLDER")
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { it.write(body.toByteArray()) }
        // getInputStream throws on an error status, so a refused request fails the test here
        // instead of returning an error body.
        return connection.inputStream.use { it.readBytes().decodeToString() }
    }
}
