/*
 * Renders a wheel-style date picker as a padded column with an optional title, three scrolling
 * wheels (month, day, year) and Cancel and Confirm buttons. The month, day and year selections
 * live in MutableState objects owned by the caller. Each wheel reads its state to pick its
 * highlighted row and writes back through its onSelected callback. The caller supplies the item
 * lists and bounds precomputed from those states, so each recomposition shows ranges that match
 * the current month and year. Confirm turns the state into a zero-padded year-month-day string,
 * clamps it between the optional min and max strings, and passes it to onDateSelected.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.ui.colors.AppColors
import java.util.Locale

/**
 * The caller must build availableMonths, availableDays and years so that item i stands for
 * minMonthIndex + i, minDay + i and safeMinYear + i. The onSelected lambdas and the confirm
 * handler rely on that offset mapping.
 */
internal class VidyaSetuWheelDatePickerContent(
    private val title: String?,
    private val isDark: Boolean,
    private val minMonthIndex: Int,
    private val availableMonths: List<String>,
    private val maxMonthIndex: Int,
    private val minDay: Int,
    private val availableDays: List<String>,
    private val maxDay: Int,
    private val safeMinYear: Int,
    private val years: List<String>,
    private val safeMaxYear: Int,
    private val actualMonth: MutableState<Int>,
    private val selectedYear: MutableState<Int>,
    private val actualDay: MutableState<Int>,
    private val onDismiss: () -> Unit,
    private val minDateString: String?,
    private val maxDateString: String?,
    private val onDateSelected: (String) -> Unit
) {
    /**
     * Calling the instance like a function draws the picker inside whatever composable scope
     * invokes it.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A blank or null title draws nothing. The null check also smart-casts title to a
            // non-null String for Text.
            if (!title.isNullOrBlank()) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium.copy(
                        color = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    modifier = Modifier.padding(bottom = 12.dp)
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp),
                contentAlignment = Alignment.Center
            ) {
                // This 40dp band comes before the Row, so it is drawn underneath the wheels. It is
                // centered in the 180dp box to mark the middle selection row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(if (isDark) AppColors.darkInset else Color(0xFFF1F5F9))
                        .border(1.dp, if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0), RoundedCornerShape(10.dp))
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Keyed so each wheel is rebuilt when its range changes
                    key(minMonthIndex, maxMonthIndex, selectedYear.value) {
                        // The outer coerceAtLeast(0) matters for an empty list. Without it,
                        // coerceIn(0, -1) would throw because its maximum is below its minimum.
                        // For example, actualMonth 5 with minMonthIndex 3 highlights index 2.
                        WheelColumn(
                            items = availableMonths,
                            selectedIndex = (actualMonth.value - minMonthIndex)
                                .coerceIn(0, (availableMonths.size - 1).coerceAtLeast(0)),
                            onSelected = { index: Int -> actualMonth.value = (index + minMonthIndex).coerceIn(minMonthIndex, maxMonthIndex) },
                            modifier = Modifier.weight(1.4f),
                            darkMode = isDark
                        )
                    }
                    // The day wheel also restarts when the month or year changes, since those
                    // change which days exist.
                    key(minDay, maxDay, actualMonth.value, selectedYear.value) {
                        WheelColumn(
                            items = availableDays,
                            selectedIndex = (actualDay.value - minDay).coerceIn(0, (availableDays.size - 1).coerceAtLeast(0)),
                            onSelected = { index: Int -> actualDay.value = (index + minDay).coerceIn(minDay, maxDay) },
                            modifier = Modifier.weight(0.9f),
                            darkMode = isDark
                        )
                    }
                    key(safeMinYear, safeMaxYear) {
                        // The year callback adds the index to safeMinYear without clamping, so it
                        // trusts the index to stay within years.
                        WheelColumn(
                            items = years,
                            selectedIndex = (selectedYear.value - safeMinYear).coerceIn(0, (years.size - 1).coerceAtLeast(0)),
                            onSelected = { index: Int -> selectedYear.value = safeMinYear + index },
                            modifier = Modifier.weight(1.1f),
                            darkMode = isDark
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                // Cancel only calls onDismiss and never touches or reports the selection.
                TextButton(
                    onClick = onDismiss, shape = RoundedCornerShape(12.dp)
                ) {
                    CancelButtonLabel(
                        isDark
                    )
                }
                Spacer(Modifier.width(8.dp))
                // actualMonth is zero-based, so 1 is added: actualMonth 1 becomes month 2 and is
                // formatted as "02". Locale.US keeps the digits ASCII, so the fixed-width string
                // compares correctly character by character.
                TextButton(
                    onClick = {
                        val day = actualDay.value.coerceIn(minDay, maxDay)
                        val month = (actualMonth.value + 1).coerceIn(minMonthIndex + 1, maxMonthIndex + 1)
                        val year = selectedYear.value
                        val selected = String.format(Locale.US, "%04d-%02d-%02d", year, month, day)
                        val bounded = when {
                            // This is a plain string comparison. It orders dates correctly only
                            // when minDateString uses the same zero-padded year-month-day layout.
                            // A selection that sorts before the minimum is replaced by
                            // minDateString itself.
                            minDateString.isNullOrBlank() || selected >= minDateString -> selected
                            else -> minDateString
                        }.let { value ->
                            when {
                                // The max check runs on the result of the min check, so when both
                                // bounds apply the max wins. A blank or null maxDateString leaves
                                // the value unchanged.
                                maxDateString.isNullOrBlank() || value <= maxDateString -> value
                                else -> maxDateString
                            }
                        }
                        onDateSelected(bounded)
                    },
                    shape = RoundedCornerShape(12.dp)
                ) {
                    ConfirmButtonLabel(
                        isDark
                    )
                }
            }
        }
    }
}
