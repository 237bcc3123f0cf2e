/*
 * Renders a full-screen leave application form and sends the finished request to the view model as
 * a SubmitLeaveRequest event. The role comes from the active workspace: guardians pick one of
 * their students, students apply for themselves, and every other role applies as staff. Form
 * values live in remembered state holders that the child cards receive and write into, while two
 * launched effects and the picker callbacks keep the end date and the same-day flag in step with
 * the start date. The date rules depend on IST time of day: from 10 AM a leave can no longer start
 * today, and between 6 and 10 AM a leave starting today must be a single day. These rules gate the
 * submit button through a validity flag and are checked again against a fresh clock when the
 * button is tapped, after a connectivity check; the result callback then closes the screen on
 * success or re-enables the form on failure.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.VidyaSetuWheelDatePicker
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.presentation.component.InstituteToast
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import com.dalrovia.feature_institution.presentation.viewmodel.sanitized
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@Composable
fun ApplyLeaveFabSubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    userId: String,
    onBack: () -> Unit
) {
    // Role matching ignores case, so "guardian" and "GUARDIAN" both count. With no active
    // workspace the role is an empty string, which matches neither role, so the form treats the
    // user as staff.
    val context = LocalContext.current
    val selectedWorkspace = state.activeWorkspace
    val userRole = selectedWorkspace?.role ?: ""
    val isGuardian = userRole.equals("Guardian", ignoreCase = true)
    val isStudent = userRole.equals("Student", ignoreCase = true)

    // Extract theme colors
    val bgColor = if (isDark) AppColors.darkCanvas else Color.White
    val cardColor = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val borderColor = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val inputCardColor = if (isDark) AppColors.darkInset else Color.White
    val inputBorderColor = if (isDark) AppColors.darkInsetBorder else Color(0xFFE2E8F0)
    val primaryTextColor = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val secondaryTextColor = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val emeraldGreen = AppColors.emeraldGreen
    val emeraldTransparent = if (isDark) AppColors.emeraldGreen.copy(alpha = 0.15f) else Color(0xFFECFDF5)

    // Form states
    val selectedStudent = remember { mutableStateOf(state.guardianStudents.firstOrNull()) }
    // These holders are remembered without keys, so their first values stick for the life of the
    // screen. The student defaults to the first guardian student and is null when that list is
    // empty, which later keeps the guardian check failing until one is chosen.
    val leaveType = remember { mutableStateOf("Sick Leave") }

    // Date restrictions logic
    val istTimeZone = remember { TimeZone.getTimeZone("Asia/Kolkata") }
    // The calendar is remembered, so the hour, minute, today and tomorrow values all come from the
    // moment this screen was first composed. The 6 AM and 10 AM cutoffs shown here are not
    // re-evaluated while the screen stays open; the submit checks them again.
    val calendar = remember { Calendar.getInstance(istTimeZone) }
    // Worked example: opened at 09:30 IST gives 9 * 60 + 30 = 570 minutes, which is past the 6 AM
    // mark but before the 10 AM mark, so this is the window where a leave starting today is forced
    // to a single day.
    val hours = calendar.get(Calendar.HOUR_OF_DAY)
    val minutes = calendar.get(Calendar.MINUTE)
    val currentMinutesOfDay = hours * 60 + minutes

    // Both formatters use IST so their day boundaries match the calendar. The storage format is
    // fixed to Locale.US so digits and separators stay the same on every device, while the display
    // format follows the device locale.
    val sdf = remember { SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = istTimeZone } }
    val displaySdf = remember { SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).apply { timeZone = istTimeZone } }

    // Dates are kept as zero-padded yyyy-MM-dd strings, so the plain string comparisons below
    // order them the same way as calendar days.
    val todayStr = remember { sdf.format(calendar.time) }
    val tomorrowStr = remember {
        // The clone is needed because the calendar is shared; adding a day to it directly would
        // shift the hour and minute values read above on later recompositions.
        val tmp = calendar.clone() as Calendar
        tmp.add(Calendar.DAY_OF_YEAR, 1)
        sdf.format(tmp.time)
    }

    // 360 is 6 * 60 and 600 is 10 * 60, the 6 AM and 10 AM cutoffs in minutes since midnight.
    val isBeforeSixAm = currentMinutesOfDay < 360
    val isBeforeTenAm = currentMinutesOfDay < 600

    // Session date limits, falling back to today and a fixed end date
    val minDateStr = state.sessionStartDate.ifBlank { todayStr }
    // ifBlank also treats whitespace-only session dates as missing.
    val maxDateStr = state.sessionEndDate.ifBlank { "2027-03-31" }

    // Example: opened at 11:00 IST, the default start is tomorrow. If the session starts later
    // than that, the session start wins. If the session ends before the resulting start, the upper
    // bound collapses onto the start, so the pickers offer exactly one day.
    val defaultStart = if (isBeforeTenAm) todayStr else tomorrowStr
    val boundedStart = if (defaultStart < minDateStr) minDateStr else defaultStart
    val boundedMax = if (maxDateStr < boundedStart) boundedStart else maxDateStr

    // Both dates start at the same bounded day, so a new form is a one-day range until the user
    // widens it.
    val startDate = remember { mutableStateOf(boundedStart) }
    val endDate = remember { mutableStateOf(boundedStart) }
    // Between 6 and 10 AM IST a leave starting today is limited to that single day
    val isSameDayForced = startDate.value == todayStr && !isBeforeSixAm && isBeforeTenAm
    val isSameDay = remember { mutableStateOf(isSameDayForced) }
    val halfDayType = remember { mutableStateOf("First Half") }
    val reasonInput = remember { mutableStateOf("") }
    // True from a submit until its result, so a second tap can't send the leave twice.
    val isSubmitting = remember { mutableStateOf(false) }

    val showStartPicker = remember { mutableStateOf(false) }
    val showEndPicker = remember { mutableStateOf(false) }

    // Keyed only on the start date, this forces the same-day flag on whenever the start lands on
    // today inside the 6 to 10 AM window, even if the start was changed by some path other than
    // the picker.
    LaunchedEffect(startDate.value) {
        val start = startDate.value
        if (start == todayStr && !isBeforeSixAm && isBeforeTenAm) {
            isSameDay.value = true
            endDate.value = start
        }
    }

    // Runs after every change to the flag or the start. A same-day leave always copies the start
    // into the end, and a range whose end has fallen before its start is pulled up to a single
    // day.
    LaunchedEffect(isSameDay.value, startDate.value) {
        if (isSameDay.value) {
            endDate.value = startDate.value
        } else if (endDate.value < startDate.value) {
            endDate.value = startDate.value
        }
    }

    // Back closes whichever picker is open before it leaves the screen, so one back press never
    // both dismisses a dialog and navigates away.
    BackHandler(enabled = true) {
        if (showStartPicker.value) {
            showStartPicker.value = false
        } else if (showEndPicker.value) {
            showEndPicker.value = false
        } else {
            onBack()
        }
    }

    // The lowest date offered is the bounded default start, not the raw session start, so a start
    // of today is only offered before 10 AM.
    if (showStartPicker.value) {
        VidyaSetuWheelDatePicker(
            initialDate = startDate.value,
            minDateStr = boundedStart,
            maxDateStr = boundedMax,
            title = if (isHindi) "प्रारंभ तिथि चुनें" else "Select Start Date",
            onDismiss = { showStartPicker.value = false },
            onDateSelected = { selectedDate ->
                startDate.value = selectedDate
                if (endDate.value < selectedDate || isSameDay.value) {
                    // Keeps the end from preceding the new start, and keeps a same-day request at
                    // one day.
                    endDate.value = selectedDate
                }
                if (selectedDate == todayStr && !isBeforeSixAm && isBeforeTenAm) {
                    // Mirrors the effect above inside the callback, so the end date and flag are
                    // right at once rather than one recomposition later.
                    isSameDay.value = true
                    endDate.value = selectedDate
                }
                showStartPicker.value = false
            }
        )
    }

    // With same-day on, the end picker is never shown; its lowest date is the current start, so
    // the end cannot come before the start.
    if (showEndPicker.value && !isSameDay.value) {
        VidyaSetuWheelDatePicker(
            initialDate = endDate.value,
            minDateStr = startDate.value,
            maxDateStr = boundedMax,
            title = if (isHindi) "अंतिम तिथि चुनें" else "Select End Date",
            onDismiss = { showEndPicker.value = false },
            onDateSelected = { selectedDate ->
                endDate.value = selectedDate
                showEndPicker.value = false
            }
        )
    }

    // Turns a stored yyyy-MM-dd string into the display format. A null parse result or any parse
    // exception returns the input unchanged, so an odd session value still shows as raw text.
    fun formatDisplay(date: String): String {
        return try {
            val parsed = sdf.parse(date)
            if (parsed != null) displaySdf.format(parsed) else date
        } catch (_: Exception) {
            date
        }
    }

    // Keyed on the date value, so formatting only runs again when that date changes.
    val startLabel = remember(startDate.value) { formatDisplay(startDate.value) }
    val endLabel = remember(endDate.value) { formatDisplay(endDate.value) }

    // Input Validation helper logic
    val isReasonValid = remember(
        userRole,
        selectedStudent.value,
        reasonInput.value,
        startDate.value,
        endDate.value,
        boundedStart,
        boundedMax,
        isSameDay.value,
        isSameDayForced,
        isBeforeTenAm
    ) {
        // The remember keys list every input read here. A guardian without a selected student
        // fails; for any other role this check always passes.
        val guardianChecksPassed = if (isGuardian) selectedStudent.value != null else true
        val reasonTrimmed = reasonInput.value.trim()
        // Counts lines from the untrimmed text: empty gives 0, "a" gives 1, "a\nb" gives 2.
        // Trailing newlines still count, so "a\n\n\n" gives 4 and fails.
        val lineCount = if (reasonInput.value.isEmpty()) 0 else reasonInput.value.count { it == '\n' } + 1
        
        // The length bounds are inclusive and apply after trimming: "  ok " trims to 2 characters
        // and fails, while a 150-character reason passes.
        val lengthValid = reasonTrimmed.length in 3..150 && lineCount <= 3
        // Both dates must sit inside the bounded range, with the end no earlier than the start.
        val datesLocked = startDate.value in boundedStart..boundedMax && endDate.value in startDate.value..boundedMax
        
        // This uses the time values from first composition, so it can lag behind the real clock;
        // the tap handler repeats the check with a fresh clock.
        val isSubmissionAllowed = if (startDate.value == todayStr) {
            if (!isBeforeTenAm) {
                false // No leave for today from 10 AM IST onwards
            } else {
                if (!isBeforeSixAm) {
                    isSameDay.value // Between 6 and 10 AM IST only a same-day request
                } else {
                    true // Before 6 AM IST
                }
            }
        } else {
            true // Future dates can be applied for any time
        }

        guardianChecksPassed && lengthValid && datesLocked && isSubmissionAllowed
    }

    // The header overlays the scroll content, so the content's top padding is the status bar
    // height plus the 56 dp header plus a 14 dp gap, and its bottom padding clears the navigation
    // bar plus the 28 dp fade.
    val statusBarHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val headerHeight = 56.dp
    val navBarHeight = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val bottomGradientHeight = navBarHeight + 28.dp

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(bgColor),
        contentAlignment = Alignment.TopStart
    ) {
        // Scrollable Container (Full width)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = 14.dp,
                    top = statusBarHeight + headerHeight + 14.dp,
                    end = 14.dp,
                    bottom = navBarHeight + 28.dp
                ),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // 2. Student Selection (Guardian Only)
            if (isGuardian) {
                // Only guardians see student selection. The card gets the state holder itself, so
                // a choice made there is what the validity check and the submit read.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = cardColor,
                    border = BorderStroke(1.dp, borderColor)
                ) {
                    GuardianStudentCard(
                        isHindi = isHindi,
                        primaryTextColor = primaryTextColor,
                        inputBorderColor = inputBorderColor,
                        inputCardColor = inputCardColor,
                        state = state,
                        emeraldGreen = emeraldGreen,
                        selectedStudent = selectedStudent
                    )
                }
            }

            // 3. Leave Type Selector
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = cardColor,
                border = BorderStroke(1.dp, borderColor)
            ) {
                // Receives the leave type holder whose value is sent as the raw leave type string.
                LeaveTypeCard(
                    isHindi = isHindi,
                    primaryTextColor = primaryTextColor,
                    emeraldGreen = emeraldGreen,
                    inputCardColor = inputCardColor,
                    inputBorderColor = inputBorderColor,
                    secondaryTextColor = secondaryTextColor,
                    leaveType = leaveType
                )
            }

            // 4a. Immediate Submission Info
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = cardColor,
                border = BorderStroke(1.dp, if (!isBeforeTenAm) Color(0xFFF59E0B).copy(alpha = 0.4f) else if (!isBeforeSixAm) emeraldGreen.copy(alpha = 0.35f) else borderColor)
            ) {
                // The call returns a composable lambda that is invoked at once by the trailing
                // parentheses. The border above turns amber from 10 AM and green from 6 AM,
                // matching the time flags passed in.
                ApplyLeaveFabRowContent(
                    isBefore10AM = isBeforeTenAm,
                    isBefore6AM = isBeforeSixAm,
                    emerald = emeraldGreen,
                    insetBg = inputCardColor,
                    insetBorder = inputBorderColor,
                    textSecondary = secondaryTextColor,
                    isHindi = isHindi,
                    textPrimary = primaryTextColor,
                    tomorrowStr = tomorrowStr
                )()
            }

            // 4. Date Range Selector
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = cardColor,
                border = BorderStroke(1.dp, borderColor)
            ) {
                // The card gets the raw session bounds for display, while the pickers it opens use
                // the bounded values. It receives the picker, same-day and half-day holders, so
                // toggles made there feed the effects and the submit.
                DateFieldsCard(
                    isHindi = isHindi,
                    primaryTextColor = primaryTextColor,
                    minDateStr = minDateStr,
                    maxDateStr = maxDateStr,
                    secondaryTextColor = secondaryTextColor,
                    inputBorderColor = inputBorderColor,
                    inputCardColor = inputCardColor,
                    showStartPicker = showStartPicker,
                    emeraldGreen = emeraldGreen,
                    startLabel = startLabel,
                    isSameDay = isSameDay,
                    showEndPicker = showEndPicker,
                    endLabel = endLabel,
                    isSameDayForced = isSameDayForced,
                    halfDayType = halfDayType
                )
            }

            // 6. Leave Reason
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = cardColor,
                border = BorderStroke(1.dp, borderColor)
            ) {
                // The reason holder written here is what the length and line checks read; the
                // submit sends it trimmed.
                ReasonCard(
                    inputBorderColor = inputBorderColor,
                    inputCardColor = inputCardColor,
                    isHindi = isHindi,
                    isDark = isDark,
                    primaryTextColor = primaryTextColor,
                    secondaryTextColor = secondaryTextColor,
                    reasonInput = reasonInput,
                    emeraldGreen = emeraldGreen
                )
            }

            // 7. Submit Button
            val isSubmitEnabled = isReasonValid && !isSubmitting.value
            // The button is dimmed both while the form is invalid and while a submit is in flight.
            val submitBg = if (isSubmitEnabled) {
                if (isDark) Color.White else Color(0xFF0F172A)
            } else {
                if (isDark) AppColors.darkCard else Color(0xFFF1F5F9)
            }
            val submitTextColor = if (isDark) Color(0xFF0F172A) else Color.White
            // Passing a Long to Color reads the value as a packed ARGB color.
            val submitDisabledTextColor = Color(if (isDark) 0xFF64748B else 0xFF94A3B8)

            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .noRippleClickable(enabled = isSubmitEnabled) {
                        // Repeats the enabled check inside the handler, so a tap that arrives
                        // before recomposition applies the disabled state does nothing.
                        if (!isSubmitEnabled) return@noRippleClickable

                        // Internet connection check
                        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                        // Counts as connected only when the service exists, there is an active
                        // network, and that network reports the internet capability. Any missing
                        // piece shows a warning and stops before any state changes.
                        val activeNetwork = connectivityManager?.activeNetwork
                        val capabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
                        val isNetworkConnected = connectivityManager != null &&
                                activeNetwork != null &&
                                capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

                        if (!isNetworkConnected) {
                            InstituteToast.showWarning(
                                if (isHindi) "इंटरनेट बंद है" else "No Internet Connection",
                                if (isHindi) "अवकाश आवेदन जमा करने के लिए कृपया इंटरनेट चालू करें" else "Please connect to the internet to submit leave request"
                            )
                            return@noRippleClickable
                        }

                        // The cutoffs are checked again against the current IST time, since the
                        // screen may have stayed open past 10 AM or past midnight.
                        val nowCal = Calendar.getInstance(istTimeZone)
                        val nowTodayStr = sdf.format(nowCal.time)
                        val nowMinutes = nowCal.get(Calendar.HOUR_OF_DAY) * 60 + nowCal.get(Calendar.MINUTE)
                        // Refused when the start is already in the past, or when it is today and
                        // either it is 10 AM or later, or it is 6 AM or later and same-day is off.
                        // For a start of today: at 10:05 (605) it is refused; at 07:00 (420) it is
                        // refused unless same-day is on; at 05:30 (330) it is allowed.
                        if (startDate.value < nowTodayStr || (startDate.value == nowTodayStr && (nowMinutes >= 600 || (nowMinutes >= 360 && !isSameDay.value)))) {
                            InstituteToast.showWarning(
                                if (isHindi) "अमान्य तिथि" else "Date Not Available",
                                if (isHindi) "कृपया बाद की प्रारंभ तिथि चुनें" else "Please choose a later start date"
                            )
                            return@noRippleClickable
                        }

                        val sessionId = state.activeSessionId
                        // Students and guardians both apply with the "student" role; every other
                        // role, including an empty one, applies as staff.
                        val roleStr = if (userRole.equals("Student", true) || userRole.equals("Guardian", true)) "student" else "staff"
                        // Only staff send a staff id. The student id comes from the chosen child
                        // for a guardian and from the workspace for a student, and is null for
                        // staff.
                        val staffIdVal = if (roleStr == "staff") selectedWorkspace?.staffId else null
                        val studentIdVal = if (isGuardian) {
                            selectedStudent.value?.id
                        } else if (isStudent) {
                            selectedWorkspace?.studentId
                        } else {
                            null
                        }
                        // A blank child organization id is sent as null, while a missing parent
                        // organization id becomes an empty string.
                        val childOrgIdVal = selectedWorkspace?.childOrgId?.takeIf { it.isNotBlank() }
                        val parentOrgIdVal = selectedWorkspace?.parentOrgId ?: ""

                        val leaveTypeRaw = leaveType.value
                        val startDateRaw = startDate.value
                        // A same-day request always sends the start as the end, whatever the end
                        // holder holds.
                        val endDateRaw = if (isSameDay.value) startDate.value else endDate.value
                        val isSameDayVal = isSameDay.value
                        // The half-day part is sent only with a same-day request and is null for a
                        // range.
                        val halfDayVal = if (isSameDay.value) halfDayType.value else null
                        val reasonVal = reasonInput.value.trim()

                        // Set before the event is sent so the button disables at once. It is
                        // cleared only on failure, because on success the screen leaves.
                        isSubmitting.value = true
                        viewModel.onEvent(
                            InstitutionEvent.SubmitLeaveRequest(
                                organizationId = parentOrgIdVal,
                                childOrgId = childOrgIdVal,
                                sessionId = sessionId,
                                roleType = roleStr,
                                staffId = staffIdVal,
                                studentId = studentIdVal,
                                leaveType = leaveTypeRaw,
                                startDate = startDateRaw,
                                endDate = endDateRaw,
                                isHalfDay = isSameDayVal,
                                halfDayType = halfDayVal,
                                reasonStudent = reasonVal,
                                userId = userId
                            ) { result ->
                                // The success toast and onBack wait for the save; a refused leave
                                // keeps the form open with the reason.
                                result.onSuccess {
                                    // The success toast is shown before navigating back.
                                    InstituteToast.showSuccess(
                                        if (isHindi) "आवेदन सबमिट हुआ" else "Leave Submitted",
                                        if (isHindi) "छुट्टी का आवेदन सफलतापूर्वक भेजा गया।" else "Leave application submitted successfully."
                                    )
                                    onBack()
                                }.onFailure {
                                    // Re-enabling the button lets the user edit and send again;
                                    // the form keeps everything entered.
                                    isSubmitting.value = false
                                    // The error text goes through sanitized before it reaches the
                                    // toast.
                                    InstituteToast.showError(if (isHindi) "आवेदन सबमिट नहीं हुआ" else "Leave Not Submitted", it.sanitized())
                                }
                            }
                        )
                    },
                shape = RoundedCornerShape(12.dp),
                color = submitBg,
                border = BorderStroke(1.dp, if (isSubmitEnabled) Color.Transparent else borderColor)
            ) {
                SubmitButtonContent(
                    isHindi = isHindi,
                    isSubmitEnabled = isSubmitEnabled,
                    primaryTextColor = submitTextColor,
                    secondaryTextColor = submitDisabledTextColor
                )
            }
        }

        // Overlay Top Header Area
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .background(bgColor.copy(alpha = 0.85f))
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This row is the fixed 56 dp header that the scroll content's top padding is sized to
            // clear; the column around it adds the status bar padding above it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(headerHeight)
                    .padding(horizontal = 14.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Back Button
                Surface(
                    modifier = Modifier
                        .size(36.dp)
                        .noRippleClickable(onClick = { onBack() }),
                    shape = CircleShape,
                    color = cardColor,
                    border = BorderStroke(1.dp, borderColor)
                ) {
                    // The back button calls onBack directly and does not close open pickers first,
                    // unlike the system back handler.
                    Box(contentAlignment = Alignment.Center) { BackIconContent(primaryTextColor) }
                }
                Spacer(Modifier.width(12.dp))
                Text(
                    text = if (isHindi) "छुट्टी हेतु आवेदन" else "Apply for Leave",
                    color = primaryTextColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }
            // A thin divider separates the semi-transparent header from the content scrolling
            // beneath it.
            Divider(
                thickness = 0.5.dp,
                color = borderColor.copy(alpha = 0.7f)
            )
        }

        // Fade gradient over the bottom of the scroll content, covering the navigation bar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .height(bottomGradientHeight)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, bgColor.copy(alpha = 0.75f), bgColor)
                    )
                )
        )
    }
}
