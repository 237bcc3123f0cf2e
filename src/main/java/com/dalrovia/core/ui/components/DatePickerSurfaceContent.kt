/*
 * Renders a date picker card with month, day and year wheels plus Cancel and OK buttons. The
 * wheels read and write three caller-owned MutableState values, each converting between a wheel
 * index and a value offset by that wheel's minimum. The caller supplies the visible lists and
 * bounds, so the card only translates indices and checks the composed date against the min and max
 * date strings before OK can report it.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dalrovia.core.ui.colors.AppColors

@Composable
internal fun DatePickerSurfaceContent(
    isDark: Boolean,
    title: String,
    minMonthIndex: Int,
    availableMonths: List<String>,
    maxMonthIndex: Int,
    minDay: Int,
    availableDays: List<String>,
    maxDay: Int,
    safeMinYear: Int,
    years: List<String>,
    safeMaxYear: Int,
    actualMonthState: MutableState<Int>,
    selectedYearState: MutableState<Int>,
    actualDayState: MutableState<Int>,
    onDismiss: () -> Unit,
    minDateString: String,
    maxDateString: String,
    onDateSelected: (String) -> Unit
) {
    // The card takes 90% of the available width and only the height its content needs; its border
    // and fill colors switch with isDark.
    Surface(
        modifier = Modifier
            .fillMaxWidth(0.9f)
            .wrapContentHeight(),
        shape = RoundedCornerShape(24.dp),
        color = if (isDark) AppColors.darkCard else Color.White,
        border = BorderStroke(
            1.dp,
            if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
        ),
        shadowElevation = 16.dp,
        tonalElevation = 0.dp
    ) {
        Column(modifier = Modifier.padding(20.dp)) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
            )

            Spacer(modifier = Modifier.height(32.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp)
            ) {
                // Month state holds a zero-based month while the wheel starts at minMonthIndex, so
                // minMonthIndex 3 with state 5 opens at wheel index 2. After a new month is
                // picked, the day is kept only if its number appears in availableDays; otherwise
                // it falls back to minDay.
                WheelColumn(
                    items = availableMonths,
                    initialIndex = actualMonthState.value - minMonthIndex,
                    maxIndex = maxMonthIndex - minMonthIndex,
                    modifier = Modifier.weight(1.2f),
                    onSelect = {
                        actualMonthState.value = minMonthIndex + it
                        val currInAvailable = availableDays.contains(actualDayState.value.toString())
                        if (!currInAvailable) actualDayState.value = minDay
                    },
                    isDark = isDark
                )
                // The day wheel offsets by minDay the same way: minDay 1 and day 15 give index 14,
                // and maxIndex bounds the last selectable row.
                WheelColumn(
                    items = availableDays,
                    initialIndex = actualDayState.value - minDay,
                    maxIndex = maxDay - minDay,
                    modifier = Modifier.weight(0.8f),
                    onSelect = { actualDayState.value = minDay + it },
                    isDark = isDark
                )
                // Year wheel index 0 is safeMinYear, so selecting index n stores safeMinYear + n.
                WheelColumn(
                    items = years,
                    initialIndex = selectedYearState.value - safeMinYear,
                    maxIndex = safeMaxYear - safeMinYear,
                    modifier = Modifier.weight(1f),
                    onSelect = { newIndex -> selectedYearState.value = safeMinYear + newIndex },
                    isDark = isDark
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Packs the date into a yyyymmdd integer for an inclusive range check: year 2024,
            // month index 2 and day 5 give 20240305. The bounds are the date strings stripped of
            // dashes, so they must be digits plus dashes or toInt throws.
            val isActionAllowed = (selectedYearState.value * 10000 + (actualMonthState.value + 1) * 100 + actualDayState.value) in 
                (minDateString.replace("-", "").toInt())..(maxDateString.replace("-", "").toInt())

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                TextButton(onClick = onDismiss) {
                    CancelButtonLabel(isDark)
                }
                // One is added because month state is zero-based, so the example date is reported
                // as 2024-03-05.
                TextButton(
                    onClick = {
                        onDateSelected(String.format("%04d-%02d-%02d", selectedYearState.value, actualMonthState.value + 1, actualDayState.value))
                    },
                    enabled = isActionAllowed
                ) {
                    ConfirmButtonLabel(isDark)
                }
            }
        }
    }
}
