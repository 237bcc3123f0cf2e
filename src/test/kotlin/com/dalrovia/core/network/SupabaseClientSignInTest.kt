/*
 * Checks email sign-in and logout on the shared client against the stub backend, which is reset
 * before each test. A sign-in must yield a token whose claims carry the user and a session id. A
 * wrong password must throw and leave no session behind. Logout must mark this device's row in
 * user_device_sessions as signed_out and also clear the local session.
 */
package com.dalrovia.core.network

import com.dalrovia.VidyaSetuApplication
import com.dalrovia.core.auth.LogoutManager
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.core.auth.StoredSessionCodec
import com.dalrovia.testing.DemoUsers
import com.dalrovia.testing.StubBackendAdmin
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.exception.AuthRestException
import io.github.jan.supabase.auth.providers.builtin.Email
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SupabaseClientSignInTest {
    private val auth get() = SupabaseClient.client.auth

    @Before
    fun resetBackend() = StubBackendAdmin.reset()

    @After
    fun signOut() = runBlocking { runCatching { auth.signOut() }; auth.clearSession() }

    private fun signIn(email: String, password: String) = runBlocking {
        auth.signInWith(Email) { this.email = email; this.password = password }
    }

    @Test
    fun demoUserSignsInWithASessionIdInTheToken() {
        signIn(DemoUsers.TEACHER, DemoUsers.PASSWORD)

        val session = checkNotNull(auth.currentSessionOrNull())
        assertEquals(DemoUsers.TEACHER, session.user?.email)
        // "user-teacher" is the sub claim expected for the teacher demo user.
        assertEquals("user-teacher", StoredSessionCodec.claim(session.accessToken, "sub"))
        assertNotNull(StoredSessionCodec.claim(session.accessToken, "session_id"))
    }

    @Test
    fun wrongPasswordIsRefused() {
        // The exception must come from signIn itself, and no session may be kept afterwards.
        assertThrows(AuthRestException::class.java) { signIn(DemoUsers.TEACHER, "not-the-password") }
        assertNull(auth.currentSessionOrNull())
    }

    @Test
    fun logoutSignsThisDeviceOutOnTheServerAndLocally() = runBlocking {
        signIn(DemoUsers.DRIVER, DemoUsers.PASSWORD)
        val sessionManager = SessionManager(VidyaSetuApplication.appContext)
        val sessionId = StoredSessionCodec.claim(auth.currentSessionOrNull()!!.accessToken, "session_id")
        // Seeds one active row that ties this device id and the token's session_id to the driver.
        StubBackendAdmin.put("user_device_sessions", buildJsonObject {
            put("id", "device-session-1"); put("user_id", "user-driver"); put("device_id", sessionManager.getDeviceId())
            put("platform", "android"); put("auth_session_id", sessionId); put("status", "active")
        })

        LogoutManager.logout(sessionManager)

        // single() also checks that logout updated the row in place rather than adding another
        // one.
        val row = StubBackendAdmin.rows("user_device_sessions").single()
        assertEquals("signed_out", row["status"]!!.jsonPrimitive.content)
        assertNull(auth.currentSessionOrNull())
    }
}
