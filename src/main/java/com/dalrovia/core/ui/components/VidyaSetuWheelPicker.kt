/*
 * Two Compose building blocks for picking one value from a list. VidyaSetuDropdownField is a
 * labelled, tappable field that shows either the chosen value or a placeholder and reports taps
 * through onClick. VidyaSetuWheelPicker is a dialog that filters its items with an optional search
 * query and shows the result in a snapping list. The item nearest the list's vertical centre
 * counts as the current choice, and that choice drives each row's fade, scale and highlight and
 * whether OK is enabled. A choice is reported through onItemSelected, either by tapping an enabled
 * row or by pressing OK for the centred item, and the caller closes the dialog by passing isOpen =
 * false.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.composables.icons.lucide.ChevronDown
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Search
import com.dalrovia.core.ui.colors.AppColors
import kotlin.math.abs

/**
 * Shows value when it is non-null and placeholder otherwise. The field never opens anything
 * itself; all it does on a tap is invoke onClick, and only while enabled is true.
 */
@Composable
fun VidyaSetuDropdownField(
    label: String,
    value: String?,
    placeholder: String,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    isDark: Boolean = isSystemInDarkTheme(),
    enabled: Boolean = true,
    isError: Boolean = false,
    errorText: String? = null,
    onClick: () -> Unit
) {
    val textColor = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val labelColor = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val fieldColor = if (isDark) AppColors.darkInset else Color.White
    // The error colour wins over both theme borders, so an invalid field is outlined in red in
    // dark and light mode alike.
    val borderColor = if (isError) Color(0xFFEF4444) else if (isDark) AppColors.darkInsetBorder else Color(0xFFE2E8F0)

    Column(modifier = modifier.fillMaxWidth()) {
        // While isError is set the label turns red as well, so the error is visible even when
        // errorText is null or blank and no message line is drawn.
        Text(
            text = label,
            color = if (isError) Color(0xFFEF4444) else labelColor,
            fontSize = 11.5.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(bottom = 4.dp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // When disabled, the field keeps its colour at half alpha and noRippleClickable receives
        // enabled = false.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(if (enabled) fieldColor else fieldColor.copy(alpha = 0.5f))
                .border(1.dp, borderColor, RoundedCornerShape(12.dp))
                .noRippleClickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f, fill = false) lets the icon and text shrink when the value is long,
                // so the ellipsis cuts the text and the trailing chevron stays on screen.
                Row(
                    modifier = Modifier.weight(1f, fill = false),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The leading icon turns emerald once a value is set, matching the bolder
                    // value text below it.
                    if (icon != null) {
                        Icon(
                            imageVector = icon,
                            contentDescription = null,
                            modifier = Modifier.size(17.dp),
                            tint = if (value != null) AppColors.emeraldGreen else labelColor
                        )
                    }
                    // A null value falls back to the placeholder, drawn in the label colour at 0.7
                    // alpha with normal weight so it cannot be mistaken for a chosen value.
                    Text(
                        text = value ?: placeholder,
                        color = if (value != null) textColor else labelColor.copy(alpha = 0.7f),
                        fontSize = 13.5.sp,
                        fontWeight = if (value != null) FontWeight.SemiBold else FontWeight.Normal,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                Icon(
                    imageVector = Lucide.ChevronDown,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = labelColor
                )
            }
        }
        // The message line is drawn only when both conditions hold: isError is true and errorText
        // has visible characters.
        if (isError && !errorText.isNullOrBlank()) {
            Text(
                text = errorText,
                color = Color(0xFFEF4444),
                fontSize = 11.sp,
                modifier = Modifier.padding(top = 3.dp, start = 2.dp)
            )
        }
    }
}

/**
 * Generic over the item payload T. Items are matched to selectedId by their id, searched by title
 * and subtitle, and blocked from selection by isEnabled. With the default isSearchable, a list of
 * 7 or more items shows the search bar and a list of 6 or fewer does not.
 */
@Composable
fun <T> VidyaSetuWheelPicker(
    isOpen: Boolean,
    title: String,
    items: List<VidyaSetuPickerItem<T>>,
    selectedId: String?,
    modifier: Modifier = Modifier,
    isDark: Boolean = isSystemInDarkTheme(),
    isHindi: Boolean = false,
    isSearchable: Boolean = items.size > 6,
    searchPlaceholder: String = if (isHindi) "सूची में खोजें..." else "Search list...",
    confirmText: String = if (isHindi) "चुनें (OK)" else "OK",
    cancelText: String = if (isHindi) "रद्द करें" else "CANCEL",
    onDismiss: () -> Unit,
    onItemSelected: (VidyaSetuPickerItem<T>) -> Unit
) {
    // This return comes before every remember call, so closing the picker drops the query and list
    // state. Reopening therefore starts with an empty search and scrolls back to the selected
    // item.
    if (!isOpen) return

    var query by remember { mutableStateOf("") }
    // A blank query, including one made only of spaces, keeps the full list. Otherwise an item
    // matches when its title or its non-null subtitle contains the query, ignoring case; a null
    // subtitle compares as false through the == true check.
    val filteredItems = remember(query, items) {
        if (query.isBlank()) items
        else items.filter { 
            it.title.contains(query, ignoreCase = true) || 
            (it.subtitle?.contains(query, ignoreCase = true) == true) 
        }
    }

    // indexOfFirst gives -1 when selectedId is null or not among the filtered items, and the
    // coercion turns that into 0. Example: selectedId "b" in [a, b, c] gives 1, while "z" gives 0.
    val initialIndex = remember(filteredItems, selectedId) {
        val index = filteredItems.indexOfFirst { it.id == selectedId }
        index.coerceAtLeast(0)
    }

    // The extra clamp keeps the range valid for an empty filtered list, where size - 1 would be
    // -1. rememberLazyListState uses this index only when the state is first created, so later
    // changes to initialIndex do not move the list.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex.coerceIn(0, (filteredItems.size - 1).coerceAtLeast(0)))
    // Snap flinging makes a fling come to rest on an item, so a row ends up under the centre strip
    // rather than between rows.
    val flingBehavior = rememberSnapFlingBehavior(lazyListState = listState)

    // Scroll back to the top whenever the query changes. The first run, as the picker opens,
    // keeps the current selection's initial position.
    var isFirstQuery by remember { mutableStateOf(true) }
    LaunchedEffect(query) {
        if (!isFirstQuery && filteredItems.isNotEmpty()) {
            // The scroll is skipped for an empty result because the LazyColumn is not composed
            // then; the "No matching items" text shows in its place.
            listState.scrollToItem(index = 0)
        }
        isFirstQuery = false
    }

    // Index of the visible item closest to the viewport centre
    val selectedIndex by remember {
        // derivedStateOf makes readers recompose only when the centred index actually changes, not
        // on every scroll pixel.
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val visibleItems = layoutInfo.visibleItemsInfo
            if (visibleItems.isEmpty()) 0
            else {
                // Example: for a viewport spanning offsets 0 to 200 the centre is 100. An item at
                // offset 80 with size 40 has its centre at 100, a distance of 0, so it beats an
                // item at offset 120, whose distance is 40.
                val viewportCenter = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
                val centerItem = visibleItems.minByOrNull { abs((it.offset + (it.size / 2)) - viewportCenter) }
                // The index is clamped to the filtered list, and an empty list yields 0. getOrNull
                // below then returns null, which keeps OK disabled.
                centerItem?.index?.coerceIn(0, (filteredItems.size - 1).coerceAtLeast(0)) ?: 0
            }
        }
    }

    val currentSelected = remember(filteredItems, selectedIndex) { filteredItems.getOrNull(selectedIndex) }
    // OK is active only when an item sits at the centre and that item's isEnabled is true.
    val isSelectable = currentSelected?.isEnabled == true

    val textColor = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val labelColor = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val cardColor = if (isDark) AppColors.darkCard else Color.White
    val borderColor = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val insetColor = if (isDark) AppColors.darkInset else Color(0xFFF1F5F9)
    val highlightColor = if (isDark) AppColors.darkInset else Color(0xFFF8FAFC)

    // Turning off the platform default width lets the card's own limits apply: full width minus
    // 24dp on each side, capped at 360dp, with height capped at 460dp.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Card(
            modifier = modifier
                .padding(horizontal = 24.dp, vertical = 48.dp)
                .fillMaxWidth()
                .widthIn(max = 360.dp)
                .wrapContentHeight()
                .heightIn(max = 460.dp)
                .border(1.5.dp, borderColor, RoundedCornerShape(24.dp))
                .shadow(elevation = 12.dp, shape = RoundedCornerShape(24.dp), ambientColor = Color.Black.copy(alpha = 0.15f)),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = cardColor),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {
            // With 6 or fewer filtered items the column's content is centred vertically; longer
            // lists start at the top.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = if (filteredItems.size <= 6) Arrangement.Center else Arrangement.Top
            ) {
                // Top Title
                Text(
                    text = title,
                    color = textColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 8.dp, start = 4.dp)
                )

                // Optional Search Bar
                if (isSearchable) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp)
                            .height(40.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(insetColor)
                            .border(1.dp, borderColor, RoundedCornerShape(10.dp))
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Icon(
                            imageVector = Lucide.Search,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = labelColor
                        )
                        // The placeholder is drawn only while the query is empty. inner() must
                        // still be called, or the editable text itself would never be drawn.
                        BasicTextField(
                            value = query,
                            onValueChange = { query = it },
                            modifier = Modifier.weight(1f),
                            singleLine = true,
                            textStyle = TextStyle(color = textColor, fontSize = 12.5.sp),
                            decorationBox = { inner ->
                                if (query.isEmpty()) {
                                    Text(text = searchPlaceholder, color = labelColor.copy(alpha = 0.6f), fontSize = 12.5.sp)
                                }
                                inner()
                            }
                        )
                    }
                }

                // Wheel List region: 200dp tall where the card has room (fill = false, and the
                // column wraps its content as the card does), so the 80dp content padding puts
                // the first visible row at the centre.
                Box(
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .fillMaxWidth()
                        .height(200.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(insetColor)
                ) {
                    // An empty filter result replaces the wheel with a message while keeping the
                    // 200dp box, so the dialog does not shrink as the user types.
                    if (filteredItems.isEmpty()) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(text = "No matching items", color = labelColor, fontSize = 12.5.sp)
                        }
                    } else {
                        // Items fade and shrink with their distance from the centred item
                        LazyColumn(
                            state = listState,
                            flingBehavior = flingBehavior,
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            contentPadding = PaddingValues(vertical = 80.dp)
                        ) {
                            // Each row's styling is recomputed from its distance to selectedIndex,
                            // so rows fade and grow live as the list scrolls under the centre.
                            itemsIndexed(filteredItems) { idx, item ->
                                val distance = abs(idx - selectedIndex)
                                // Example: with selectedIndex 5, row 5 is fully opaque, rows 4 and
                                // 6 are at 0.55, rows 3 and 7 at 0.25, and every other row at
                                // 0.15.
                                val alpha = when (distance) {
                                    0 -> 1f
                                    1 -> 0.55f
                                    2 -> 0.25f
                                    else -> 0.15f
                                }
                                // The centred row is enlarged to 1.15, its direct neighbours stay
                                // at normal size, and rows two or more away shrink to 0.85.
                                val scale = when (distance) {
                                    0 -> 1.15f
                                    1 -> 1.0f
                                    else -> 0.85f
                                }

                                // graphicsLayer scaling changes only how the row is drawn, not its
                                // measured 40dp height. Rows therefore keep fixed positions, and
                                // the centre maths above stays valid while rows scale.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(40.dp)
                                        .graphicsLayer {
                                            this.alpha = alpha
                                            this.scaleX = scale
                                            this.scaleY = scale
                                        }
                                        .then(
                                            if (distance == 0) Modifier
                                                .padding(horizontal = 12.dp)
                                                .clip(RoundedCornerShape(8.dp))
                                                .background(highlightColor)
                                                .border(1.dp, AppColors.emeraldGreen.copy(alpha = 0.4f), RoundedCornerShape(8.dp))
                                            else Modifier
                                        )
                                        .noRippleClickable(enabled = item.isEnabled) { onItemSelected(item) }
                                        .padding(horizontal = 16.dp),
                                    contentAlignment = Alignment.CenterStart
                                ) {
                                    // Tapping an enabled row reports that row at once, without the
                                    // OK step; no call to onDismiss happens here, so the caller
                                    // must close the dialog through isOpen.
                                    Text(
                                        text = item.title,
                                        color = if (distance == 0) AppColors.emeraldGreen else textColor,
                                        fontSize = if (distance == 0) 13.5.sp else 12.5.sp,
                                        fontWeight = if (distance == 0) FontWeight.Bold else FontWeight.Medium,
                                        maxLines = 2, // Allow wrap
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                            }
                        }

                        // Highlight strip across the centre of the wheel
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(44.dp)
                                .align(Alignment.Center)
                                .border(1.dp, AppColors.emeraldGreen.copy(alpha = 0.3f), RectangleShape)
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))
                HorizontalDivider(color = borderColor.copy(alpha = 0.5f))
                Spacer(modifier = Modifier.height(8.dp))

                // Action row: Cancel & OK triggers
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Cancel simply forwards to onDismiss and reports no selection.
                    Text(
                        text = cancelText,
                        color = labelColor,
                        fontSize = 11.5.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .noRippleClickable(onClick = onDismiss)
                    )

                    // OK reports the centred item rather than any row the user tapped earlier.
                    // Like a row tap, it leaves closing the dialog to the caller.
                    Text(
                        text = confirmText,
                        color = if (isSelectable) AppColors.emeraldGreen else labelColor.copy(alpha = 0.5f),
                        fontSize = 11.5.sp,
                        fontWeight = FontWeight.Black,
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .noRippleClickable(enabled = isSelectable) {
                                // The compiler cannot infer non-null from isSelectable, so this
                                // check gives the smart cast needed to pass currentSelected as a
                                // non-null item.
                                if (currentSelected != null) {
                                    onItemSelected(currentSelected)
                                }
                            }
                    )
                }
            }
        }
    }
}
