package com.dalrovia.feature_auth.presentation.screen

import android.content.Context
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.dalrovia.core.auth.LogoutManager
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.feature_auth.data.repository.TrustedDeviceRepository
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
    val app = AppRule(standardTestDispatcher = true)
    private val compose get() = app.compose

    @Test
    fun listsThisDeviceAndRevokingEndsItsTrustOnTheBackendAndInQuickSignIn() {
        app.signIn(DemoUsers.GUARDIAN)
        app.waitUntil { StubBackendAdmin.rows("user_trusted_devices").isNotEmpty() }
        // No profile row opens this screen yet: it is shown in the app's activity.
        compose.activityRule.scenario.onActivity {
            val sessionManager = SessionManager(it)
            it.setContent { ManageTrustedDevicesScreen(sessionManager, TrustedDeviceRepository(sessionManager), onNavigateBack = {}) }
        }
        app.waitForText("This device")

        val revoke = "Revoke trust on this device"
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(revoke))
        compose.onNodeWithText(revoke).performClick()
        app.waitUntil { StubBackendAdmin.rows("user_trusted_devices").isEmpty() }
        app.waitForText("No trusted devices")

        val context = ApplicationProvider.getApplicationContext<Context>()
        LogoutManager.logoutAndClearData(context, SessionManager(context))
        app.waitUntil { !app.isSignedIn }
        compose.activityRule.scenario.recreate()
        app.waitForText("Sign in")
        compose.onNodeWithText("Continue as ${DemoUsers.GUARDIAN}").assertDoesNotExist()
    }
}
