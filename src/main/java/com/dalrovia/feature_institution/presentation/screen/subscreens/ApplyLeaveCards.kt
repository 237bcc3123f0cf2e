/*
 * Draws the cards of the leave application form, plus the submit label and the banner icon around
 * it. Each card only reads and writes MutableState holders handed in by its caller: choosing a
 * child, a leave type or a half sets a value, and a date field only raises a flag to open a
 * picker. The pickers, the session limits, the forced half-day flag and any checks on the values
 * therefore belong to the caller. The private CardTitle, OptionChip and DateField give the cards a
 * shared look.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Calendar
import com.composables.icons.lucide.CircleCheck
import com.composables.icons.lucide.Clock
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.TriangleAlert
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.domain.model.InstitutionStudent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState

/** The guardian's choice of the child the leave is for. */
@Composable
internal fun GuardianStudentCard(
    isHindi: Boolean,
    primaryTextColor: Color,
    inputBorderColor: Color,
    inputCardColor: Color,
    state: InstitutionUiState,
    emeraldGreen: Color,
    selectedStudent: MutableState<InstitutionStudent?>
) {
    // The child selector gets the primary text color at 60% alpha as its muted color.
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        CardTitle(if (isHindi) "किसके लिए आवेदन" else "Applying For", primaryTextColor)
        Surface(shape = RoundedCornerShape(12.dp), color = inputCardColor, border = BorderStroke(1.dp, inputBorderColor)) {
            SelectChildContent(isHindi, primaryTextColor.copy(alpha = 0.6f), state, emeraldGreen, selectedStudent, primaryTextColor)
        }
    }
}

/** One child row of [SelectChildContent]: a radio mark, the name and the class. */
@Composable
internal fun SelectChildItem(student: InstitutionStudent, isSelected: Boolean, emerald: Color, textPrimary: Color) {
    Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // An empty 16dp circle acts as the radio mark. When selected it is filled and ringed with
        // the accent; otherwise it is transparent with a ring at 40% of the text color.
        Surface(
            modifier = Modifier.size(16.dp),
            shape = CircleShape,
            color = if (isSelected) emerald else Color.Transparent,
            border = BorderStroke(1.5.dp, if (isSelected) emerald else textPrimary.copy(alpha = 0.4f))
        ) {}
        // A null or blank class shows the name alone; a class such as VII gives the name followed
        // by (VII).
        Text(
            text = if (student.className.isNullOrBlank()) student.name else "${student.name} (${student.className})",
            color = textPrimary,
            fontSize = 13.5.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
        )
    }
}

/** The leave types offered, as chips. */
@Composable
internal fun LeaveTypeCard(
    isHindi: Boolean,
    primaryTextColor: Color,
    emeraldGreen: Color,
    inputCardColor: Color,
    inputBorderColor: Color,
    secondaryTextColor: Color,
    leaveType: MutableState<String>
) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        CardTitle(if (isHindi) "अवकाश का प्रकार" else "Leave Type", primaryTextColor)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each pair is the stored English value and its Hindi label, so leaveType always holds
            // the English text whichever language is shown.
            listOf("Sick Leave" to "बीमारी अवकाश", "Casual Leave" to "आकस्मिक अवकाश").forEach { (type, hindi) ->
                OptionChip(if (isHindi) hindi else type, leaveType.value == type, emeraldGreen, inputCardColor, inputBorderColor, secondaryTextColor) {
                    // Tapping the chip already chosen stores the same value again; there is no way
                    // to clear the choice here.
                    leaveType.value = type
                }
            }
        }
    }
}

/**
 * The start and end dates (each opens its picker), the session's date range, the half-day switch
 * (a half day is one date; forced on between 6 and 10 AM for today) and the half.
 */
@Composable
internal fun DateFieldsCard(
    isHindi: Boolean,
    primaryTextColor: Color,
    minDateStr: String,
    maxDateStr: String,
    secondaryTextColor: Color,
    inputBorderColor: Color,
    inputCardColor: Color,
    showStartPicker: MutableState<Boolean>,
    emeraldGreen: Color,
    startLabel: String,
    isSameDay: MutableState<Boolean>,
    showEndPicker: MutableState<Boolean>,
    endLabel: String,
    isSameDayForced: Boolean,
    halfDayType: MutableState<String>
) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        CardTitle(if (isHindi) "अवकाश की तिथियां" else "Leave Dates", primaryTextColor)
        // The session range is shown as text only; this card does not limit the dates picked.
        Text(
            text = "${if (isHindi) "सत्र" else "Session"}: $minDateStr – $maxDateStr",
            color = secondaryTextColor,
            fontSize = 11.sp
        )
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // To is passed enabled = false while the half-day switch is on.
            DateField(if (isHindi) "प्रारंभ" else "From", startLabel, true, primaryTextColor, secondaryTextColor, inputCardColor, inputBorderColor, emeraldGreen) {
                showStartPicker.value = true
            }
            DateField(if (isHindi) "अंत" else "To", endLabel, !isSameDay.value, primaryTextColor, secondaryTextColor, inputCardColor, inputBorderColor, emeraldGreen) {
                showEndPicker.value = true
            }
        }
        // weight(1f) on the label pushes the switch to the row's end.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = if (isHindi) "आधा दिन (एक ही तिथि)" else "Half Day (single date)",
                modifier = Modifier.weight(1f),
                color = primaryTextColor,
                fontSize = 13.sp
            )
            // enabled only blocks the user's own toggles. When isSameDayForced is true this card
            // does not turn isSameDay on itself, so the caller must set it.
            Switch(
                checked = isSameDay.value,
                onCheckedChange = { isSameDay.value = it },
                enabled = !isSameDayForced,
                colors = SwitchDefaults.colors(checkedTrackColor = emeraldGreen)
            )
        }
        // The half chips show only while the switch is on. Switching it off hides them but leaves
        // halfDayType holding the last half chosen.
        if (isSameDay.value) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // As with the leave types, halfDayType stores the English value, such as First
                // Half.
                listOf("First Half" to "पहला भाग", "Second Half" to "दूसरा भाग").forEach { (half, hindi) ->
                    OptionChip(if (isHindi) hindi else half, halfDayType.value == half, emeraldGreen, inputCardColor, inputBorderColor, secondaryTextColor) {
                        halfDayType.value = half
                    }
                }
            }
        }
    }
}

/** The reason text (3 to 150 characters, at most 3 lines) with its length. */
@Composable
internal fun ReasonCard(
    inputBorderColor: Color,
    inputCardColor: Color,
    isHindi: Boolean,
    isDark: Boolean,
    primaryTextColor: Color,
    secondaryTextColor: Color,
    reasonInput: MutableState<String>,
    emeraldGreen: Color
) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        CardTitle(if (isHindi) "कारण" else "Reason", primaryTextColor)
        Surface(shape = RoundedCornerShape(12.dp), color = inputCardColor, border = BorderStroke(1.dp, inputBorderColor)) {
            // Each edit is stored exactly as typed; this callback checks neither length nor line
            // count.
            BasicTextField(
                value = reasonInput.value,
                onValueChange = { reasonInput.value = it },
                modifier = Modifier.fillMaxWidth().heightIn(min = 72.dp).padding(12.dp),
                textStyle = TextStyle(color = primaryTextColor, fontSize = 13.5.sp),
                maxLines = 3,
                cursorBrush = SolidColor(if (isDark) emeraldGreen else primaryTextColor),
                decorationBox = { inner ->
                    if (reasonInput.value.isEmpty()) {
                        // The placeholder is composed before inner(), so the typed text is drawn
                        // over the same spot, and the hint shows only while the value is empty.
                        Text(if (isHindi) "अवकाश का कारण लिखें..." else "Write the reason for leave...", color = secondaryTextColor, fontSize = 13.5.sp)
                    }
                    inner()
                }
            )
        }
        // The count is of the trimmed text, so spaces at either end are left out: two spaces, then
        // ok, then one space shows 2/150.
        Text(
            text = "${reasonInput.value.trim().length}/150 • ${if (isHindi) "3–150 अक्षर, अधिकतम 3 लाइनें" else "3–150 characters, up to 3 lines"}",
            color = secondaryTextColor,
            fontSize = 11.sp
        )
    }
}

/** The submit button's label. */
@Composable
internal fun SubmitButtonContent(isHindi: Boolean, isSubmitEnabled: Boolean, primaryTextColor: Color, secondaryTextColor: Color) {
    // The label dims to the secondary color while isSubmitEnabled is false.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = if (isHindi) "आवेदन जमा करें" else "Submit Application",
            color = if (isSubmitEnabled) primaryTextColor else secondaryTextColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/** The cut-off banner's icon: a warning once today is closed, a clock in the half-day window, else a check. */
@Composable
internal fun ApplyLeaveFabIconContent(isBefore10AM: Boolean, isBefore6AM: Boolean, emerald: Color, textSecondary: Color) {
    Box(contentAlignment = Alignment.Center) {
        // The checks run in order. Not before 10 AM gives the warning with a fixed warning tint;
        // else not before 6 AM gives the accent clock; else the muted check. At 8 AM isBefore10AM
        // is true and isBefore6AM false, so the clock is shown.
        Icon(
            imageVector = if (!isBefore10AM) Lucide.TriangleAlert else if (!isBefore6AM) Lucide.Clock else Lucide.CircleCheck,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (!isBefore10AM) Color(0xFFF59E0B) else if (!isBefore6AM) emerald else textSecondary
        )
    }
}

/**
 * The bold 14sp heading used by the four cards in this file.
 */
@Composable
private fun CardTitle(text: String, color: Color) = Text(text, color = color, fontSize = 14.sp, fontWeight = FontWeight.Bold)

/**
 * A selected chip gets the accent as its border and text color, plus a 12% accent fill. Otherwise
 * it uses the given background, border and text colors.
 */
@Composable
private fun OptionChip(label: String, selected: Boolean, accent: Color, bg: Color, border: Color, textColor: Color, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.noRippleClickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = if (selected) accent.copy(alpha = 0.12f) else bg,
        border = BorderStroke(1.dp, if (selected) accent else border)
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            color = if (selected) accent else textColor,
            fontSize = 12.5.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
        )
    }
}

/**
 * Declared on RowScope so that weight(1f) is available, which splits the row evenly between From
 * and To.
 */
@Composable
private fun RowScope.DateField(
    label: String,
    value: String,
    enabled: Boolean,
    textColor: Color,
    labelColor: Color,
    bg: Color,
    border: Color,
    accent: Color,
    onClick: () -> Unit
) {
    // enabled goes to the click modifier and also halves the background's alpha; the value text
    // falls back to the label color when disabled.
    Surface(
        modifier = Modifier.weight(1f).noRippleClickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = if (enabled) bg else bg.copy(alpha = 0.5f),
        border = BorderStroke(1.dp, border)
    ) {
        Column(modifier = Modifier.padding(10.dp)) {
            Text(label, color = labelColor, fontSize = 11.sp)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Icon(Lucide.Calendar, contentDescription = null, modifier = Modifier.size(14.dp), tint = accent)
                Text(value, color = if (enabled) textColor else labelColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
