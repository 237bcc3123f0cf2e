package com.dalrovia.testing

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.dalrovia.MainActivity
import com.dalrovia.core.auth.AuthManager
import com.dalrovia.core.auth.SessionCoordinator
import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.core.ui.components.AppToast
import com.dalrovia.feature_institution.data.local.InstitutionDatabase
import io.github.jan.supabase.auth.auth
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn

/**
 * The app as a test runs it: before MainActivity starts, the backend stand-in is back at its seed,
 * the keystore stand-in is installed and the app's process-wide objects are signed out. The
 * permission gate counts as passed unless [showPermissionGate].
 *
 *     @get:Rule val app = AppRule()
 *     app.signIn(DemoUsers.TEACHER)   // through the real login screen
 *     app.compose.onNodeWithText(...)
 */
class AppRule(private val showPermissionGate: Boolean = false) : TestRule {
    /**
     * On the standard test dispatcher the screens' coroutines, and so their compositions, resume on
     * the test thread, as on the device's main thread, instead of on the thread that resumed them.
     */
    val compose = AndroidComposeTestRule(ActivityScenarioRule(MainActivity::class.java), EmptyCoroutineContext, true) { rule ->
        lateinit var activity: MainActivity
        rule.scenario.onActivity { activity = it }
        activity
    }

    private val reset = object : ExternalResource() {
        override fun before() {
            AndroidKeyStoreStandIn.install()
            StubBackendAdmin.reset()
            // The Supabase client outlives a test: wait out a sign-out that a previous test left
            // running (it holds the mutex), then drop the SDK session it left.
            runBlocking {
                SessionCoordinator.mutationMutex.withLock {}
                SupabaseClient.client.auth.clearSession()
            }
            AuthManager.setSessionValid(false)
            // A toast a previous test left would lie over the top of the new screen.
            AppToast.dismiss()
            val context = ApplicationProvider.getApplicationContext<Context>()
            // Room's database objects outlive a test in this JVM: the demo users' device caches
            // (and the one used while no user is stored) start empty, as on a newly installed app.
            val session = context.getSharedPreferences("vidyasetu_session", Context.MODE_PRIVATE)
            (listOf("principal", "teacher", "student", "guardian", "driver", "clerk").map { "user-$it" } + null).forEach { user ->
                session.edit().putString("user_id", user).commit()
                runBlocking(Dispatchers.IO) { InstitutionDatabase.getDatabase(context).clearAllTables() }
            }
            context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                .edit().putBoolean("permissions_asked", !showPermissionGate).commit()
        }
    }

    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(reset).around(compose).apply(base, description)

    /** True while the app shows a signed-in account. */
    val isSignedIn: Boolean get() = AuthManager.isSessionValid.value

    /**
     * Waits for [condition], running the main looper's tasks meanwhile (Robolectric leaves them to
     * the test thread, and the app's lifecycleScope resumes there).
     */
    fun waitUntil(condition: () -> Boolean) = compose.waitUntil(TIMEOUT) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /** Waits until some node shows exactly [text]. */
    fun waitForText(text: String) = waitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Signs [email] in on the login screen with its password and waits for the signed-in state. */
    fun signIn(email: String, password: String = DemoUsers.PASSWORD) {
        // The login screen shows once the start has checked for a stored session.
        waitForText("Email")
        compose.onNodeWithText("Email").performTextInput(email)
        compose.onNodeWithText("Password").performTextInput(password)
        compose.onNodeWithText("Sign in").performClick()
        waitUntil { isSignedIn }
        compose.waitForIdle()
    }

    companion object {
        /** Sign-ins wait 2.2 s on their welcome toast before the app moves on. */
        const val TIMEOUT = 20_000L
    }
}
