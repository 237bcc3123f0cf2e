/*
 * Renders the picker already open with ten rows, c1 to c10, labelled "Class 1" to "Class 10", of
 * which one can be disabled. Every id passed to onItemSelected is recorded in picked.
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

/** The wheel picker that the attendance filters and the fee head choices open. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VidyaSetuWheelPickerTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val picked = mutableListOf<String>()

    private fun open(selectedId: String?, disabledId: String? = null) = compose.setContent {
        VidyaSetuWheelPicker<Unit>(
            isOpen = true,
            title = "Class",
            items = (1..10).map { VidyaSetuPickerItem("c$it", "Class $it", isEnabled = "c$it" != disabledId) },
            selectedId = selectedId,
            isSearchable = false,
            onDismiss = {},
            onItemSelected = { picked += it.id }
        )
    }

    @Test
    fun reopeningKeepsTheCurrentChoiceCentred() {
        open(selectedId = "c7")
        // With c7 preselected and no scrolling, OK must report c7.
        compose.onNodeWithText("OK").performClick()
        assertEquals(listOf("c7"), picked)
    }

    @Test
    fun aDisabledRowCannotBePicked() {
        open(selectedId = "c1", disabledId = "c2")
        // A tap on the disabled row adds nothing, while a tap on an enabled row reports it at once
        // without OK, so only c3 is recorded.
        compose.onNodeWithText("Class 2").performClick()
        compose.onNodeWithText("Class 3").performClick()
        assertEquals(listOf("c3"), picked)
    }
}
