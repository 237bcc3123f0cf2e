/*
 * Shows the logout confirmation dialog on its own and records which callback each button fires.
 * The content shows the dialog unconditionally, so all three buttons stay on screen for three
 * clicks in a row. The recorded list must match the click order exactly, with one entry per click.
 */
package com.dalrovia.core.ui.components

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogoutConfirmationDialogTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun eachButtonCallsOnlyItsOwnExit() {
        val calls = mutableListOf<String>()
        compose.setContent {
            LogoutConfirmationDialog(
                onLogoutKeepTrusted = { calls += "keep" },
                onLogoutRemoveTrusted = { calls += "remove" },
                onDismiss = { calls += "dismiss" }
            )
        }
        compose.onNodeWithText("Log out?").assertExists()
        compose.onNodeWithText("Log out and remove trust").performClick()
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Log out, keep device trusted").performClick()
        assertEquals(listOf("remove", "dismiss", "keep"), calls)
    }
}
