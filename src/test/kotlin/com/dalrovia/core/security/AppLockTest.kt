/*
 * Drives the app lock through the full app. A PIN is set in the security settings, and the next
 * start must ask for it. The lock must come back only after the auto-lock timeout, and a biometric
 * prompt must be able to unlock it. The last two tests set the PIN through AppSecurityManager
 * directly rather than through the settings screens. Robolectric shadows take the place of the
 * biometric hardware and the prompt, and the main looper's clock is moved forward by hand to pass
 * the timeout.
 */
package com.dalrovia.core.security

import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.dalrovia.testing.AppRule
import com.dalrovia.testing.DemoUsers
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLockTest {
    @get:Rule
    val app = AppRule()
    private val compose get() = app.compose

    /**
     * Targets the single text field on screen; onNode fails if no node or more than one node
     * matches.
     */
    private fun enterPin(pin: String) = compose.onNode(hasSetTextAction()).performTextInput(pin)
    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    @Test
    fun aStartAsksForThePinAndOnlyTheRightOneOpensTheApp() {
        app.signIn(DemoUsers.TEACHER)
        click("Profile")
        // The profile page scrolls, so the Security row is first scrolled into view and then
        // opened through its click action.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Security"))
        compose.onNodeWithText("Security").performSemanticsAction(SemanticsActions.OnClick)
        // Switching the lock on starts PIN setup: the same PIN is entered twice and then saved,
        // and "Change PIN" appearing shows that it was stored.
        compose.onNode(isToggleable()).performClick()
        enterPin("2468")
        click("Next")
        enterPin("2468")
        click("Save")
        app.waitForText("Change PIN")

        // Recreating the activity acts as a new start, which must ask for the PIN.
        compose.activityRule.scenario.recreate()
        app.waitForText("App locked")
        enterPin("1357")
        click("Unlock")
        app.waitForText("Wrong PIN, try again")

        enterPin("2468")
        click("Unlock")
        // The wrong PIN alone must not unlock. The lock screen goes away only after the right one,
        // and the user stays signed in.
        app.waitUntil { compose.onAllNodesWithText("App locked").fetchSemanticsNodes().isEmpty() }
        assertTrue(app.isSignedIn)
    }

    @Test
    fun comingBackLocksOnlyAfterTheAutoLockTimeout() {
        app.signIn(DemoUsers.STUDENT)
        AppSecurityManager(ApplicationProvider.getApplicationContext()).apply { setPin("1234"); isAppLockEnabled = true }
        val scenario = compose.activityRule.scenario

        // Going to CREATED and straight back is a short trip to the background, which must not
        // lock the app.
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.onNodeWithText("App locked").assertDoesNotExist()

        scenario.moveToState(Lifecycle.State.CREATED)
        // Moves the main looper's clock forward 61 seconds while the app is in the background, so
        // the return after it must lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        scenario.moveToState(Lifecycle.State.RESUMED)
        app.waitForText("App locked")
    }

    @Test
    fun withBiometricsOnTheSensorUnlocksTheApp() {
        app.signIn(DemoUsers.CLERK)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Reports the sensor as usable so that the lock screen offers biometrics.
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        // The same calls the security settings make when the lock and biometrics are switched on.
        AppSecurityManager(context).apply { setPin("1234"); isAppLockEnabled = true; isBiometricEnabled = true }

        compose.activityRule.scenario.recreate()
        app.waitForText("App locked")
        app.waitUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // Completes the pending prompt successfully on the UI thread; the lock screen must then
        // close without a PIN.
        compose.runOnUiThread { ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully() }
        app.waitUntil { compose.onAllNodesWithText("App locked").fetchSemanticsNodes().isEmpty() }
    }
}
