package com.dalrovia.core.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/***********************************************************
 * LITERACY : VidyaSetu Premium Wheel Picker Control
 * Technical Terms : StateHolder, Surface Composite,Edge Fade
 * PURPOSE : Acts as the enclosed dialog container displaying dynamic headers and search bars.
 ***********************************************************/
@Composable
fun VidyaSetuWheelPicker(
    isOpen: Boolean,
    items: List<VidyaSetuPickerItem>,
    selectedId: String? = null,
    onItemSelected: (VidyaSetuPickerItem) -> Unit,
    onDismiss: () -> Unit,
    title: String,
    isSearchable: Boolean = false,
    isHindi: Boolean = false,
    modifier: Modifier = Modifier
) {
    val colors = LocalVidyaSetuThemeColors.current
    val isDark = LocalIsDarkTheme.current

    /***********************************************************
     * PURPOSE : Derive the dialog colors from the current theme colors.
     * CUSTOM VALUE : Recomputed whenever the colors or isDark change.
     ***********************************************************/
    val dialogBg by remember(colors, isDark) { derivedStateOf { colors.darkCardSurface } }
    // The lens and the card border both use the divider color, so changing one theme value changes
    // both.
    val lensBg by remember(colors, isDark) { derivedStateOf { colors.darkDivider } }
    // Only the light theme uses this fixed search background; the dark theme takes it from the
    // theme colors.
    val searchBg by remember(colors, isDark) { derivedStateOf { if (isDark) colors.darkBackground else Color(0xFFF1F4F8) } }
    val textPrimary by remember(colors, isDark) { derivedStateOf { colors.darkTextPrimary } }
    val textSecondary by remember(colors, isDark) { derivedStateOf { colors.darkTextSecondary } }
    val cardBorder by remember(colors, isDark) { derivedStateOf { colors.darkDivider } }

    /***********************************************************
     * LITERACY : VidyaSetu Translation Hook
     * Technical Terms : Fast-path Localization, Contextual Parameter Passing
     * PURPOSE : Extract exact strings from the app-level LocalIsHindi context.
     ***********************************************************/
    val confirmButtonText = vsStr(Strings.WHEEL_PICKER_CONFIRM)
    // The strings are read before the early return, so they are resolved whether or not the picker
    // is open.
    val cancelButtonText = vsStr(Strings.WHEEL_PICKER_CANCEL)
    val searchPlaceholder = vsStr(Strings.WHEEL_PICKER_SEARCH)

    // Closing returns before any remember below runs, so the search text leaves composition and
    // starts empty on the next open.
    if (!isOpen) return

    /***********************************************************
     * LITERACY : Filterable Storing State
     * Technical Terms : Dependency Recomposition, String Query Matching
     * PURPOSE : Persists user input search text inside wheel picker lifecycle.
     * CUSTOM VALUE : Clears instantly if modal closes.
     ***********************************************************/
    var searchQuery by remember { mutableStateOf("") }

    /***********************************************************
     * LITERACY : Active Filter Computation
     * Technical Terms : List Sub-setting, Case-Insensitive Linguistic Matching
     * PURPOSE : Extracts matching items locally across English and Hindi fields.
     ***********************************************************/
    val filteredItems = remember(items, searchQuery) {
        // With search off, any query is ignored. A blank or whitespace-only query shows every item
        // as the same list instance.
        if (!isSearchable || searchQuery.isBlank()) {
            items
        } else {
            // The trimmed, lowercased query is matched as a substring of the display text, the
            // Hindi text when present, and the id. Kotlin's lowercase() uses the root locale, so
            // results do not depend on device language.
            val queryLower = searchQuery.lowercase().trim()
            items.filter { item ->
                item.displayText.lowercase().contains(queryLower) ||
                        (item.displayTextHindi?.lowercase()?.contains(queryLower) == true) ||
                        item.id.lowercase().contains(queryLower)
            }
        }
    }

    /***********************************************************
     * PURPOSE : Determine startIndex based on current selectedId to anchor wheel viewing position.
     * CUSTOM VALUE : Resolves the index of the selected item, falling back to the first one.
     ***********************************************************/
    val initialIndex = remember(items, selectedId) {
        // indexOfFirst gives -1 when selectedId is null or absent, and that becomes 0. The index
        // is taken from the full items list, not the filtered one.
        items.indexOfFirst { it.id == selectedId }.coerceAtLeast(0)
    }

    /***********************************************************
     * LITERACY : Scroll State Control Block
     * Technical Terms : Player Offset Coordinate, Nested Viewport Scroller
     * PURPOSE : Registers scroll location tracker onto wheel targets map.
     * CUSTOM VALUE : Retains active coordinate offset.
     ***********************************************************/
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex)
    // Flings settle on item boundaries, so the first visible index lands on a whole item after a
    // scroll.
    val snapFlingBehavior = rememberSnapFlingBehavior(lazyListState = listState)

    /***********************************************************
     * LITERACY : Centerline Index Resolution Equation
     * Technical Terms : Exact Particle Coordinate, Displacement Matrix
     * PURPOSE : Returns structural position value identifying which item block holds Y-axis centering.
     * CUSTOM VALUE : Remaps live shifts instantly.
     ***********************************************************/
    val currentIndex by remember {
        // derivedStateOf makes readers recompose only when the resulting index changes, not on
        // every scroll pixel.
        derivedStateOf {
            (listState.firstVisibleItemIndex + 1)
        }
    }

    // currentIndex is one past the first visible item; with item 4 first visible, currentIndex is
    // 5. Validity is checked against filteredItems, not items.
    val isCurrentItemValid = (currentIndex - 1) in filteredItems.indices

    // usePlatformDefaultWidth is off, so the 0.92 width fraction is measured against the full
    // window rather than the platform's default dialog width.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        /***********************************************************
         * LITERACY : Menu Structure Card Boundary Layer
         * Technical Terms : Dimensional Dialog Constraints, Border Styling
         * PURPOSE : Applies 92% layout width allowance, high elevation shadows, and a thin card border.
         ***********************************************************/
        Surface(
            modifier = modifier
                .fillMaxWidth(0.92f)
                .wrapContentHeight(),
            shape = RoundedCornerShape(24.dp),
            color = dialogBg,
            shadowElevation = 16.dp,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            /***********************************************************
             * LITERACY : Modular Content Node Delegation
             * Technical Terms : Structural File Isolate, Component Slicing
             * PURPOSE : Directs structural container row arrangements into private nested file helper module.
             ***********************************************************/
            VidyaSetuWheelPickerContent(
                showSearch = isSearchable,
                searchBg = searchBg,
                isDark = isDark,
                filteredItems = filteredItems,
                textPrimary = textPrimary,
                title = title,
                onDismiss = onDismiss,
                textSecondary = textSecondary,
                searchQuery = searchQuery,
                onSearchQueryChange = { searchQuery = it },
                searchPlaceholder = searchPlaceholder,
                isHindi = isHindi,
                lensBg = lensBg,
                listState = listState,
                snapFlingBehavior = snapFlingBehavior,
                currentIndex = currentIndex,
                isCurrentItemValid = isCurrentItemValid,
                currentItem = if (isCurrentItemValid) filteredItems[currentIndex - 1] else null,
                onItemSelected = onItemSelected,
                cancelButtonText = cancelButtonText,
                confirmButtonText = confirmButtonText
            )
        }
    }
}
