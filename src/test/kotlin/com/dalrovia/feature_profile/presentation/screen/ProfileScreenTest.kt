package com.dalrovia.feature_profile.presentation.screen

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import com.dalrovia.testing.AppRule
import com.dalrovia.testing.DemoUsers
import com.dalrovia.testing.StubBackendAdmin
import java.io.File
import java.net.URL
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The profile tab of a demo user, and the screens its rows open, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileScreenTest {
    @get:Rule
    val app = AppRule()
    private val compose get() = app.compose

    /** Signs [email] in and opens the profile tab at [name]'s header. */
    private fun openProfile(email: String, name: String) {
        app.signIn(email)
        compose.onNodeWithText("Profile").performClick()
        app.waitForText("Edit Profile")
        app.waitForText(name)
    }

    /** Scrolls the profile to the row showing [text] and taps it (the bottom bar may lie over it). */
    private fun scrollToAndClick(text: String) {
        // The profile is a list that scrolls by index, so rows far down are only reachable by
        // scrolling; performScrollToNode scrolls until a child with the text appears.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text))
        // performClick would send a touch to the row's centre, which the bottom bar can catch; the
        // OnClick semantics action calls the row's click handler directly.
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
    }

    /**
     * A text field's label is part of its text, so hasText finds it; hasSetTextAction leaves out
     * any plain text showing the same words.
     */
    private fun field(label: String) = compose.onNode(hasText(label) and hasSetTextAction())

    /**
     * single fails the test if the table holds no row, or more than one, with that id.
     */
    private fun profileRow(userId: String): JsonObject = StubBackendAdmin.rows("user_profiles").single { it["id"]!!.jsonPrimitive.content == userId }

    @Test
    fun theProfileTabShowsTheUsersProfileFromTheStandIn() {
        StubBackendAdmin.put("user_profiles", buildJsonObject {
            put("id", "user-teacher"); put("full_name", "Anil Kumar Mehta"); put("username", "anil.maths")
        })
        openProfile(DemoUsers.TEACHER, "Anil Kumar Mehta")
        compose.onNodeWithText("@anil.maths").assertExists()
    }

    @Test
    fun editingTheNameAndBioSavesThemAndAnEmptyNameIsRefused() {
        openProfile(DemoUsers.TEACHER, "Anil Mehta")
        compose.onNodeWithText("Edit Profile").performClick()
        app.waitUntil { runCatching { field("First Name").assertExists() }.isSuccess }

        // A name of only a space must count as empty, so the save button stays disabled.
        field("First Name").performTextReplacement(" ")
        compose.onNodeWithText("SAVE CHANGES").performScrollTo().assertIsNotEnabled()

        // First name "Anil Kumar" plus the unchanged last name "Mehta" gives the full_name "Anil
        // Kumar Mehta" asserted below, both on screen and in the stored row.
        field("First Name").performTextReplacement("Anil Kumar")
        field("Bio").performTextReplacement("Teaches maths to class 5")
        compose.onNodeWithText("SAVE CHANGES").performScrollTo().performClick()

        app.waitForText("Anil Kumar Mehta")
        compose.onNodeWithText("Teaches maths to class 5").assertExists()
        val row = profileRow("user-teacher")
        assertEquals("Anil Kumar Mehta", row["full_name"]!!.jsonPrimitive.content)
        assertEquals("Teaches maths to class 5", row["bio"]!!.jsonPrimitive.content)
    }

    @Test
    fun aPickedAndCroppedAvatarIsUploadedAndItsUrlStored() {
        openProfile(DemoUsers.STUDENT, "Aarav Sharma")
        compose.onNodeWithContentDescription("Change profile photo").performClick()
        // The system picker answers the launcher the screen registered with a picture.
        compose.activityRule.scenario.onActivity { activity ->
            val picked = File(activity.cacheDir, "picked.png")
            // A 400 x 300 solid blue PNG written to the cache directory stands in for the picked
            // photo.
            val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            picked.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The launch the screen made is the next activity started for a result; its action
            // shows it asked for a system content picker.
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
            // Answers that launch with RESULT_OK and the file's Uri as data, as the picker would.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        }
        // The click sits inside the retried block, so it happens only once the crop screen with
        // its Save photo button has appeared.
        app.waitUntil { runCatching { compose.onNodeWithText("Save photo").assertExists().performClick() }.isSuccess }

        // The upload and the row update run in the background; contentOrNull gives null while the
        // column still holds JSON null.
        app.waitUntil { profileRow("user-student")["profile_picture_url"]!!.jsonPrimitive.contentOrNull != null }
        val url = profileRow("user-student")["profile_picture_url"]!!.jsonPrimitive.content
        assertTrue(url, url.contains("/storage/v1/object/public/profile_media/user-student/avatar_"))
        // The stored URL serves the cropped JPEG.
        val bytes = URL(url).readBytes()
        // 0xFF 0xD8 opens every JPEG file, so the stored object is a re-encoded JPEG and not the
        // PNG that was picked.
        assertEquals(0xFF.toByte(), bytes[0]); assertEquals(0xD8.toByte(), bytes[1])
    }

    @Test
    fun aTakenUsernameKeepsSaveDisabled() {
        openProfile(DemoUsers.TEACHER, "Anil Mehta")
        compose.onNodeWithText("Edit Profile").performClick()
        app.waitUntil { runCatching { field("Username").assertExists() }.isSuccess }

        // The clerk's username.
        field("Username").performTextReplacement("kavita.joshi")
        // The username check runs in the background; the Unavailable icon shows when it finds the
        // name taken.
        app.waitUntil { runCatching { compose.onNodeWithContentDescription("Unavailable").assertExists() }.isSuccess }
        compose.onNodeWithText("SAVE CHANGES").performScrollTo().assertIsNotEnabled()
    }

    @Test
    fun theProfileTabOpensTheUsersPublicProfileAndBackReturns() {
        openProfile(DemoUsers.TEACHER, "Anil Mehta")
        compose.onNodeWithContentDescription("View public profile").performClick()
        app.waitUntil { runCatching { compose.onNodeWithContentDescription("Back").assertExists() }.isSuccess }
        app.waitForText("Anil Mehta")
        compose.onNodeWithText("Class teacher of 5-A. Mathematics and science.").assertExists()
        // The public profile has no button leading to itself, so its absence shows the tab was
        // left.
        compose.onNodeWithContentDescription("View public profile").assertDoesNotExist()

        compose.onNodeWithContentDescription("Back").performClick()
        // Back returns to the tab, where the button shows again.
        app.waitUntil { runCatching { compose.onNodeWithContentDescription("View public profile").assertExists() }.isSuccess }
    }

    @Test
    fun aPrivateProfileShowsOthersOnlyTheName() {
        StubBackendAdmin.put("user_profiles", buildJsonObject {
            // is_public_profile false makes the principal's profile private; the bio is set only
            // to check that it stays hidden.
            put("id", "user-principal"); put("full_name", "Sunita Verma"); put("bio", "Not for everyone"); put("is_public_profile", false)
        })
        app.signIn(DemoUsers.TEACHER)
        // Shows the public profile screen directly, with the signed-in teacher viewing the
        // principal, instead of navigating to it.
        compose.activityRule.scenario.onActivity { it.setContent { PublicProfileScreen(userId = "user-teacher", targetUserId = "user-principal") } }
        app.waitForText("This profile is private")
        compose.onNodeWithText("Sunita Verma").assertExists()
        compose.onNodeWithText("Not for everyone").assertDoesNotExist()
    }

    @Test
    fun hindiAndTheDarkThemeChangeTheScreensAndSurviveARestart() {
        openProfile(DemoUsers.TEACHER, "Anil Mehta")
        assertTrue(backgroundIsLight())
        // The language row switches the app to Hindi, which the Hindi theme label then shows.
        scrollToAndClick("Language Selection")
        app.waitForText("थीम (Theme Selection)")
        scrollToAndClick("Dark Mode (डार्क मोड)")
        app.waitForText("dark")
        // Scrolls back to the top so the Edit Profile button is on screen for backgroundIsLight to
        // capture.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        assertFalse(backgroundIsLight())

        // Recreating the activity checks that both the language and the dark theme are read back
        // from storage, not just held in memory.
        compose.activityRule.scenario.recreate()
        app.waitForText("प्रोफ़ाइल")
        // Profile tab label in Hindi.
        compose.onNodeWithText("प्रोफ़ाइल").performClick()
        app.waitForText("Anil Mehta")
        compose.onNode(hasText("थीम (Theme Selection)")).assertExists()
        assertFalse(backgroundIsLight())
    }

    /** Whether the profile's background is light, sampled beside the rounded corner of its edit button. */
    private fun backgroundIsLight(): Boolean =
        compose.onNodeWithText("Edit Profile").captureToImage().toPixelMap()[2, 2].luminance() > 0.5f

    /**
     * Reaches settings through the navigation drawer instead of the profile tab; a right swipe on
     * the root opens it.
     */
    @Test
    fun theDrawersSettingsSwitchTheLanguageAndGoBack() {
        app.signIn(DemoUsers.CLERK)
        compose.onRoot().performTouchInput { swipeRight() }
        compose.onNodeWithText("Settings").performClick()
        app.waitForText("Display language")
        compose.onNodeWithText("हिंदी").performClick()
        app.waitForText("सेटिंग्स")
        compose.onNodeWithContentDescription("Back").performClick()
        // Back leads to the profile tab, now labelled in Hindi, and the settings heading is gone.
        app.waitForText("प्रोफ़ाइल")
        compose.onNodeWithText("प्रदर्शन भाषा").assertDoesNotExist()
    }

    @Test
    fun helpOpensAndGoesBack() = opensAndGoesBack("Help & Support", "CALL SUPPORT")

    @Test
    fun aboutOpensAndGoesBack() = opensAndGoesBack("About VidyaSetu AI", "LEADERSHIP TEAM")

    @Test
    fun termsOpenAndGoBack() = opensAndGoesBack("Terms & Conditions", "PRIVACY POLICY")

    /**
     * Each caller passes a row of the profile and a text only its page shows; waiting for the row
     * again shows that Back returned to the profile.
     */
    private fun opensAndGoesBack(row: String, pageText: String) {
        openProfile(DemoUsers.GUARDIAN, "Rajesh Sharma")
        scrollToAndClick(row)
        app.waitForText(pageText)
        compose.onNodeWithContentDescription("Back").performClick()
        app.waitForText(row)
        compose.onNodeWithText(pageText).assertDoesNotExist()
    }

    @Test
    fun logoutKeepingTrustReturnsToLoginWithTheQuickSignIn() {
        openProfile(DemoUsers.DRIVER, "Mohan Singh")
        // The device's trust row is written in the background after sign-in; waiting for it
        // ensures there is trust to keep or remove.
        app.waitUntil { StubBackendAdmin.rows("user_trusted_devices").isNotEmpty() }
        scrollToAndClick("Log Out")
        compose.onNodeWithText("Log out, keep device trusted").performClick()
        app.waitForText("Sign in")
        app.waitForText("Continue as ${DemoUsers.DRIVER}")
        // Exactly the one trust row remains after a logout that keeps it.
        assertEquals(1, StubBackendAdmin.rows("user_trusted_devices").size)
    }

    @Test
    fun logoutRemovingTrustReturnsToLoginWithoutIt() {
        openProfile(DemoUsers.DRIVER, "Mohan Singh")
        app.waitUntil { StubBackendAdmin.rows("user_trusted_devices").isNotEmpty() }
        scrollToAndClick("Log Out")
        compose.onNodeWithText("Log out and remove trust").performClick()
        app.waitForText("Sign in")
        // Removing the trust row runs in the background, so the test waits for the table to empty.
        app.waitUntil { StubBackendAdmin.rows("user_trusted_devices").isEmpty() }
        compose.onNodeWithText("Continue as ${DemoUsers.DRIVER}").assertDoesNotExist()
    }
}
