/*
 * Builds the take-attendance screen in Compose. The top composable handles back presses, loads
 * dropdown data and the class-teacher assignment for the active workspace, shows toasts on success
 * or error flags, and hosts a wheel date picker before passing layout to TakeAttendanceContent
 * inside a Scaffold. Screen data arrives through InstitutionUiState and user actions go out as
 * InstitutionEvent values sent to the view model, while the composables keep only local
 * open/closed flags. Helper composables draw a count pod, a dropdown that opens a wheel picker, a
 * student row with P/A/L chips, and the round chip itself.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.VidyaSetuDropdownField
import com.dalrovia.core.ui.components.VidyaSetuPickerItem
import com.dalrovia.core.ui.components.VidyaSetuWheelDatePicker
import com.dalrovia.core.ui.components.VidyaSetuWheelPicker
import com.dalrovia.feature_institution.domain.model.StudentAttendanceInfo
import com.dalrovia.feature_institution.presentation.component.InstituteToast
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Entry composable. Colours are chosen here once from isDark and passed down, and this function
 * owns showDatePicker, which it shares with the content through onShowDatePickerChange so the
 * picker dialog and the field that opens it stay in step.
 */
@Composable
fun TakeAttendanceFabSubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    userId: String,
    onBack: () -> Unit
) {
    // System back leaves the screen
    BackHandler(onBack = onBack)

    val context = LocalContext.current

    // Theme-dependent colors
    val bgCanvas = if (isDark) AppColors.darkCanvas else Color(0xFFFFFFFF)
    // Dark mode takes colours from AppColors, and light mode uses fixed ARGB literals; each value
    // is computed on every recomposition.
    val bgCard = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val bgBorder = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val bgInset = if (isDark) AppColors.darkInset else Color(0xFFFFFFFF)
    val bgInsetBorder = if (isDark) AppColors.darkInsetBorder else Color(0xFFE2E8F0)
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)

    // Kept with remember, not rememberSaveable, so an open picker closes after a configuration
    // change. The second BackHandler is composed after the first, so while it is enabled it takes
    // the back press ahead of the screen-level onBack.
    var showDatePicker by remember { mutableStateOf(false) }

    // While the date picker is open, back only closes the picker
    BackHandler(enabled = showDatePicker) { showDatePicker = false }

    // Load attendance dropdowns and the class-teacher assignment for the active workspace
    val wsContextId = state.activeWorkspace?.parentOrgId ?: ""
    // Keyed on the parent org id, so the loads rerun only when the active workspace's parent org
    // changes. Without a workspace the id falls back to an empty string and nothing is requested.
    // Dropdowns are requested before the assignment, and the boolean argument is passed through
    // unchanged.
    LaunchedEffect(wsContextId) {
        if (wsContextId.isNotEmpty()) {
            viewModel.onEvent(InstitutionEvent.LoadAttendanceDropdowns(wsContextId))
            viewModel.onEvent(InstitutionEvent.LoadClassTeacherAssignment(userId, wsContextId, true))
        }
    }

    // Handle success trigger informing the user
    LaunchedEffect(state.attendanceSubmittedSuccess) {
        // The effect restarts only when the flag's value changes. A flag that stays true over many
        // recompositions shows one toast, and nothing here resets it, so a second save shows a
        // toast only if the flag goes false in between.
        if (state.attendanceSubmittedSuccess) {
            InstituteToast.showSuccess(
                if (isHindi) "उपस्थिति दर्ज हुई" else "Attendance Saved",
                if (isHindi) "उपस्थिति सफलतापूर्वक सुरक्षित की गई!" else "Attendance saved successfully!"
            )
        }
    }

    // Show an error toast when an error message is set
    LaunchedEffect(state.errorMessage) {
        // Copied to a local val so the isNullOrBlank check smart-casts it to String for showError.
        // Because the effect is keyed on the message, the same text set twice in a row does not
        // show a second toast.
        val errorMessage = state.errorMessage
        if (!errorMessage.isNullOrBlank()) {
            InstituteToast.showError(
                if (isHindi) "हाजिरी सेव नहीं हो सकी" else "Submission Failed",
                errorMessage
            )
        }
    }

    // Date picker for the attendance date, defaulting to today
    if (showDatePicker) {
        // When no date is chosen yet, today is formatted as yyyy-MM-dd with Locale.US, which keeps
        // ASCII digits on any device locale. The stored attendanceDate is handed to the picker in
        // the same way, so it must use this format too.
        val currentSelected = state.attendanceDate.ifEmpty { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) }
        // Years run from 2020 to the year after the current one. Confirming sends
        // ChangeAttendanceDate and then closes the picker; cancelling only closes it and leaves
        // the state unchanged.
        VidyaSetuWheelDatePicker(
            currentSelected,
            2020,
            Calendar.getInstance().get(Calendar.YEAR) + 1,
            onCancel = { showDatePicker = false },
            onConfirm = { selectedDate ->
                viewModel.onEvent(InstitutionEvent.ChangeAttendanceDate(selectedDate))
                showDatePicker = false
            }
        )
    }

    // The paddingValues go to the content as a modifier, so the list starts below the top bar
    // instead of under it.
    Scaffold(
        topBar = {
            TakeAttendanceTopBar(
                bgCanvas = bgCanvas,
                bgBorder = bgBorder,
                onBack = onBack,
                isHindi = isHindi,
                textPrimary = textPrimary
            )
        },
        containerColor = bgCanvas
    ) { paddingValues ->
        TakeAttendanceContent(
            state = state,
            isHindi = isHindi,
            isDark = isDark,
            viewModel = viewModel,
            bgCanvas = bgCanvas,
            bgCard = bgCard,
            bgBorder = bgBorder,
            bgInset = bgInset,
            bgInsetBorder = bgInsetBorder,
            textPrimary = textPrimary,
            textSecondary = textSecondary,
            showDatePicker = showDatePicker,
            onShowDatePickerChange = { showDatePicker = it },
            userId = userId,
            modifier = Modifier.padding(paddingValues)
        )
    }
}

// =============================================================================
// STAT CARD: COUNT WITH A LABEL
// =============================================================================
@Composable
internal fun AttendanceStatPod(
    modifier: Modifier = Modifier,
    count: Int,
    label: String,
    color: Color,
    bgColor: Color,
    borderColor: Color
) {
    // Rounded, bordered pod with the count above its label. The caller's modifier is applied to
    // the Surface, so a row of pods can share width through weights.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = bgColor,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Column(
            modifier = Modifier.padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = count.toString(),
                color = color,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(2.dp))
            // With softWrap off and one line, a long label is cut off instead of wrapping, which
            // keeps pods in a row at the same height. The 0.85 alpha makes the label lighter than
            // the count.
            Text(
                text = label,
                color = color.copy(alpha = 0.85f),
                fontSize = 10.5.sp,
                fontWeight = FontWeight.Medium,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}

// =============================================================================
// DROPDOWN FIELD THAT OPENS A WHEEL PICKER
// =============================================================================
@Composable
fun FilterDropdown(
    label: String,
    selectedValue: String?,
    placeholder: String,
    options: List<Pair<String, String>>,
    isEnabled: Boolean,
    isSearchable: Boolean = false,
    leadingIcon: ImageVector? = null,
    onSelect: (String) -> Unit
) {
    // Local open flag for the wheel picker. Tapping the field sets it, and both dismiss and
    // selection clear it.
    var expanded by remember { mutableStateOf(false) }

    // Items are rebuilt only when options or the icon change, and each one is enabled. Options are
    // (id, title) pairs: with options [("c1","Class 1")] and selectedValue "Class 1",
    // matchingLabel becomes "c1" and the picker highlights that item. A null or unmatched value
    // gives null, and with duplicate titles find takes the first pair.
    val pickerItems = remember(options, leadingIcon) {
        options.map { (id, title) ->
            VidyaSetuPickerItem<Unit>(
                id = id,
                title = title,
                icon = leadingIcon,
                isEnabled = true
            )
        }
    }

    // Shows selectedValue as given (the placeholder while it is null), so the caller passes
    // display text rather than an id.
    VidyaSetuDropdownField(
        label = label,
        value = selectedValue,
        placeholder = placeholder,
        icon = leadingIcon,
        enabled = isEnabled,
        onClick = { expanded = true }
    )

    // First value of the option whose second value equals the selected value
    val matchingLabel = options.find { it.second == selectedValue }?.first

    // The picker receives the first value of the matched pair, and confirming passes the chosen
    // item's id to onSelect and closes the picker.
    VidyaSetuWheelPicker(
        isOpen = expanded,
        title = label,
        items = pickerItems,
        selectedId = matchingLabel,
        isSearchable = isSearchable,
        onDismiss = { expanded = false },
        onItemSelected = { selectedItem ->
            expanded = false
            onSelect(selectedItem.id)
        }
    )
}

// =============================================================================
// STUDENT ROW WITH P / A / L ATTENDANCE CHIPS
// =============================================================================
@Composable
fun StudentAttendanceCard(
    student: StudentAttendanceInfo,
    isDark: Boolean,
    bgCard: Color,
    bgBorder: Color,
    textColor: Color,
    subtitleColor: Color,
    isHindi: Boolean,
    enabled: Boolean,
    onStatusChange: (String) -> Unit
) {
    // Approved leave forces the status to "On Leave"
    LaunchedEffect(student.isLeaveApproved) {
        // Runs on first composition and again whenever isLeaveApproved changes. The comparison is
        // case-sensitive, unlike the chips, so a status of "Leave" or "on leave" still calls
        // onStatusChange("On Leave"). A status changed later while the flag stays true is not
        // forced again by this effect.
        if (student.isLeaveApproved && student.status != "On Leave") {
            onStatusChange("On Leave")
        }
    }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = bgCard,
        border = BorderStroke(1.dp, bgBorder)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight with fill = false lets the name column shrink as needed, so the three chips
            // keep their width and long names end in an ellipsis.
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .padding(end = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = student.name,
                    color = textColor,
                    fontSize = 14.5.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(2.dp))
                // A null srNumber is shown as "N/A".
                Text(
                    text = "SR: ${student.srNumber ?: "N/A"}",
                    color = subtitleColor,
                    fontSize = 11.5.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Approved leave is checked first, so a student with both approved and pending
                // flags shows only the approved badge.
                if (student.isLeaveApproved) {
                    Spacer(modifier = Modifier.height(5.dp))
                    Surface(
                        shape = RoundedCornerShape(6.dp),
                        color = if (isDark) AppColors.emeraldGreen.copy(alpha = 0.15f) else Color(0xFFECFDF5),
                        border = BorderStroke(0.5.dp, AppColors.emeraldGreen.copy(alpha = 0.3f))
                    ) {
                        ApprovedLeaveLabel(isHindi = isHindi)
                    }
                } else if (student.isLeavePending) {
                    Spacer(modifier = Modifier.height(5.dp))
                    Surface(
                        shape = RoundedCornerShape(6.dp),
                        color = if (isDark) Color(0xFFFF9800).copy(alpha = 0.15f) else Color(0xFFFFFBEB),
                        border = BorderStroke(0.5.dp, Color(0xFFFF9800).copy(alpha = 0.3f))
                    ) {
                        PendingLeaveLabel(isHindi = isHindi)
                    }
                }
            }

            // P and A are disabled when leave is approved, but L stays enabled. L counts as
            // selected for "On Leave" or "Leave" in any case, or from the approved flag alone. For
            // example, status "Absent" with approved leave lights both A and L until the parent
            // applies the forced update.
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // "P" Button
                AttendanceSelectorChip(
                    shortText = "P",
                    selected = student.status.equals("Present", ignoreCase = true),
                    accentColor = AppColors.emeraldGreen,
                    isDark = isDark,
                    enabled = enabled && !student.isLeaveApproved,
                    onClick = { onStatusChange("Present") }
                )

                // "A" Button
                AttendanceSelectorChip(
                    shortText = "A",
                    selected = student.status.equals("Absent", ignoreCase = true),
                    accentColor = Color(0xFFEF4444),
                    isDark = isDark,
                    enabled = enabled && !student.isLeaveApproved,
                    onClick = { onStatusChange("Absent") }
                )

                // "L" Button (On Leave)
                AttendanceSelectorChip(
                    shortText = "L",
                    selected = student.status.equals("On Leave", ignoreCase = true) ||
                        student.status.equals("Leave", ignoreCase = true) ||
                        student.isLeaveApproved,
                    accentColor = Color(0xFFFF9800),
                    isDark = isDark,
                    enabled = enabled,
                    onClick = { onStatusChange("On Leave") }
                )
            }
        }
    }
}

/**
 * Round 36 dp toggle chip. indication = null turns off the ripple, and the remembered interaction
 * source lasts across recompositions. A disabled chip ignores taps but looks the same, because its
 * colours depend only on selected and isDark.
 */
@Composable
fun AttendanceSelectorChip(
    shortText: String,
    selected: Boolean,
    accentColor: Color,
    isDark: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // A selected chip uses the accent at 20% alpha for its fill and the full accent for its text
    // and border. An unselected chip uses neutral theme colours.
    val selectedBg = if (selected) accentColor.copy(alpha = 0.20f) else if (isDark) AppColors.darkInset else Color(0xFFF1F5F9)
    val selectedText = if (selected) accentColor else if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val selectedBorder = if (selected) accentColor else if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)

    Surface(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = { onClick() }
            ),
        shape = CircleShape,
        color = selectedBg,
        border = BorderStroke(1.dp, selectedBorder)
    ) {
        // The Box centres the single letter inside the circle.
        Box(
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = shortText,
                color = selectedText,
                fontSize = 13.5.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
