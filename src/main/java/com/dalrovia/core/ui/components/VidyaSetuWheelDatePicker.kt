/*
 * Shows a date dialog with month, day and year wheels, bounded by two yyyy-MM-dd strings.
 * VidyaSetuWheelDatePicker parses the bounds and the start date, then keeps the year, the
 * zero-based month and the day in remembered state. On every recomposition it narrows the month
 * and day lists to what the bounds allow for the chosen year and month, and passes the lists,
 * bounds and state holders to VidyaSetuWheelDatePickerContent. WheelColumn is one snapping wheel:
 * each time a scroll ends, it reports the row nearest the middle, so the caller's state changes
 * and the lists are rebuilt.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.dalrovia.core.ui.colors.AppColors
import java.text.DateFormatSymbols
import java.time.YearMonth
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * Date picker dialog with month, day and year wheels, limited to [minDateStr]..[maxDateStr]
 * (yyyy-MM-dd); [onDateSelected] gets the chosen date in the same form.
 */
@Composable
fun VidyaSetuWheelDatePicker(
    initialDate: String,
    minDateStr: String,
    maxDateStr: String,
    title: String? = null,
    onDismiss: () -> Unit,
    onDateSelected: (String) -> Unit
) {
    val isDark = LocalIsDarkTheme.current
    // A minimum that does not parse falls back to 1970-01-01.
    val min = ymd(minDateStr) ?: Triple(1970, 1, 1)
    // A maximum that does not parse, or that falls in an earlier year than the minimum, becomes
    // the last day of the minimum's year. For example, min 2020-03-05 with max "abc" gives
    // 2020-12-31.
    val max = ymd(maxDateStr)?.takeIf { it.first >= min.first } ?: Triple(min.first, 12, 31)
    val initial = ymd(initialDate) ?: min
    // Only the year is clamped here. With a 2000..2030 range, a start year of 2031 opens on 2030.
    val selectedYear = remember { mutableStateOf(initial.first.coerceIn(min.first, max.first)) }
    // The month is stored zero-based and unclamped, because the clamp below runs on each
    // composition. With min 2020-03, index 0 shows as March (index 2) in 2020 and as January again
    // in 2021.
    val actualMonth = remember { mutableStateOf(initial.second - 1) }
    val actualDay = remember { mutableStateOf(initial.third) }

    // The month and day ranges narrow in the first and last year (and month) of the range.
    val year = selectedYear.value
    // Worked case for min 2020-03-15 and max 2024-08-10. In 2020 the months run 2..11 and March's
    // days run 15..31. In August 2024 the days run 1..10. Any other month uses its calendar
    // length, so February 2024 gives 29. YearMonth takes 1-based months, hence month + 1.
    val minMonthIndex = if (year == min.first) min.second - 1 else 0
    val maxMonthIndex = if (year == max.first) max.second - 1 else 11
    val month = actualMonth.value.coerceIn(minMonthIndex, maxMonthIndex)
    val minDay = if (year == min.first && month == min.second - 1) min.third else 1
    val maxDay = if (year == max.first && month == max.second - 1) max.third else YearMonth.of(year, month + 1).lengthOfMonth()
    // Names come from the device's default locale, not from LocalIsHindi; index 0 is January.
    val monthNames = DateFormatSymbols(Locale.getDefault()).shortMonths

    Dialog(onDismissRequest = onDismiss) {
        Surface(
            shape = RoundedCornerShape(24.dp),
            color = if (isDark) AppColors.darkCard else Color.White,
            border = BorderStroke(1.dp, if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0))
        ) {
            VidyaSetuWheelDatePickerContent(
                title, isDark, minMonthIndex, (minMonthIndex..maxMonthIndex).map { monthNames[it] }, maxMonthIndex,
                minDay, (minDay..maxDay).map { it.toString() }, maxDay, min.first, (min.first..max.first).map { it.toString() },
                max.first, actualMonth, selectedYear, actualDay, onDismiss, minDateStr, maxDateStr, onDateSelected
            )()
        }
    }
}

/** The same picker over whole years: from [minYear]'s first day to [maxYear]'s last. */
@Composable
fun VidyaSetuWheelDatePicker(currentSelected: String, minYear: Int, maxYear: Int, onCancel: () -> Unit, onConfirm: (String) -> Unit) =
    VidyaSetuWheelDatePicker(currentSelected, "$minYear-01-01", "$maxYear-12-31", null, onCancel, onConfirm)

/**
 * Splits on '-' and needs three integer parts, with no calendar check: "2024-02-30" gives (2024,
 * 2, 30), while "2024/02/03" gives null.
 */
private fun ymd(date: String): Triple<Int, Int, Int>? =
    date.split("-").mapNotNull { it.toIntOrNull() }.takeIf { it.size == 3 }?.let { Triple(it[0], it[1], it[2]) }

/**
 * One wheel of [items]: the row in the middle is the selected one. A scroll that comes to rest,
 * or a tap on a row, selects; [onSelected] gets the index.
 */
@Composable
internal fun WheelColumn(
    items: List<String>,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    darkMode: Boolean
) {
    // Starting with the selected row first in view centres it, because 70dp padding + 40dp row +
    // 70dp padding fill the 180dp wheel.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = selectedIndex)
    val scope = rememberCoroutineScope()
    // The collector below lives as long as the wheel, so it reads the latest onSelected through
    // this state instead of the first one.
    val select by rememberUpdatedState(onSelected)
    // Recomputed only when the layout changes. It picks the visible row whose centre is closest to
    // the viewport's middle. If no row is visible, it falls back to the first composition's
    // selectedIndex, since this remember has no key.
    val centre = remember {
        derivedStateOf {
            val info = listState.layoutInfo
            val middle = (info.viewportStartOffset + info.viewportEndOffset) / 2
            info.visibleItemsInfo.minByOrNull { abs(it.offset + it.size / 2 - middle) }?.index ?: selectedIndex
        }
    }
    LaunchedEffect(listState) {
        // snapshotFlow emits the starting false at once and afterwards only on changes. So the
        // wheel reports its centre when first shown and after each drag, fling or tap animation
        // comes to rest.
        snapshotFlow { listState.isScrollInProgress }.collect { scrolling -> if (!scrolling) select(centre.value) }
    }
    // The padding puts the first row in the middle of the 180dp wheel.
    LazyColumn(
        state = listState,
        flingBehavior = rememberSnapFlingBehavior(lazyListState = listState),
        modifier = modifier.height(180.dp),
        contentPadding = PaddingValues(vertical = 70.dp)
    ) {
        // The key lambda joins index and text, e.g. "2:Mar", so a row whose label changes when the
        // range narrows gets a new key.
        items(items.size, key = WheelItemKey({ index, text -> "$index:$text" }, items), contentType = WheelItemContentType(items)) { index ->
            val isCentre = index == centre.value
            // A tap only scrolls the row into the middle; the selection arrives through the
            // collector above once that scroll stops.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .graphicsLayer(WheelItemGraphicsLayer(listState, index))
                    .noRippleClickable { scope.launch { listState.animateScrollToItem(index) } },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = items[index],
                    color = if (isCentre) AppColors.emeraldGreen else if (darkMode) AppColors.darkTextPrimary else Color(0xFF0F172A),
                    fontSize = if (isCentre) 16.sp else 14.sp,
                    fontWeight = if (isCentre) FontWeight.Bold else FontWeight.Medium
                )
            }
        }
    }
}
