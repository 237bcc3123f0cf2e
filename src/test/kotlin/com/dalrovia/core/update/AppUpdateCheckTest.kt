/*
 * Publishes app_versions rows in the stub backend and checks the update dialog after the activity
 * is recreated. An optional update can be dismissed with Later. A forced one has no Later and
 * ignores the back button. It also stays open after Update fires a view intent for the row's
 * update_url.
 */
package com.dalrovia.core.update

import android.content.Intent
import androidx.activity.ComponentDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dalrovia.testing.AppRule
import com.dalrovia.testing.DemoUsers
import com.dalrovia.testing.StubBackendAdmin
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppUpdateCheckTest {
    @get:Rule
    val app = AppRule()
    private val compose get() = app.compose

    /**
     * Each row's id and version name are derived from the code; for example, 32 gives id "v32" and
     * name "3.2".
     */
    private fun publish(code: Int, forced: Boolean) = StubBackendAdmin.put("app_versions", buildJsonObject {
        put("id", JsonPrimitive("v$code"))
        put("version_code", JsonPrimitive(code))
        put("version_name", JsonPrimitive("3.${code - 30}"))
        put("is_force_update", JsonPrimitive(forced))
        put("update_url", JsonPrimitive("https://updates.example/vidyasetu"))
    })

    @Test
    fun anOptionalUpdateCanBePutOffAForcedOneCannot() {
        app.signIn(DemoUsers.PRINCIPAL)
        publish(32, forced = false)
        compose.activityRule.scenario.recreate()
        app.waitForText("Update available")
        compose.onNodeWithText("Later").performClick()
        compose.onNodeWithText("Update available").assertDoesNotExist()

        // The forced row is published after the optional one, and the dialog must now show the
        // forced state.
        publish(33, forced = true)
        compose.activityRule.scenario.recreate()
        app.waitForText("Update required")
        compose.onNodeWithText("Later").assertDoesNotExist()
        // Back is sent through the dialog's own dispatcher, the path a system back press takes.
        compose.runOnUiThread { (ShadowDialog.getLatestDialog() as ComponentDialog).onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Update required").assertExists()

        compose.onNodeWithText("Update").performClick()
        // nextStartedActivity returns the intent that Update started, which is then checked for
        // its action and URL.
        val opened = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://updates.example/vidyasetu", opened.dataString)
        compose.onNodeWithText("Update required").assertExists()
    }
}
