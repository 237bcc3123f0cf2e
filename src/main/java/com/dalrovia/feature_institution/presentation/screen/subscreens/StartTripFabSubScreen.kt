/*
 * Builds the driver's trip-start screen and the small building blocks it uses. `formatTripTiming`
 * turns ISO-like timestamps into a display label. `StartTripFabSubScreen` works out the driver's
 * bus from `InstitutionUiState` and sends load events to the view model whenever the bus, the
 * active trip or the chosen morning trip changes. It keeps the local selections (trip type,
 * attendance mode, morning trip, confirm-dialog flag) and passes them, with change callbacks, to
 * the top bar and scaffold content. `AttendanceStatPill`, `StatusChip` and
 * `AttendanceActionButton` are plain styled surfaces that the trip screens reuse.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/**
 * Returns the fixed Hindi label whenever the start time is missing or cannot be parsed; otherwise
 * it returns the start as "hh:mm a", plus a range to the end if the end also parses. For example,
 * a start whose time part is T07:30:00 in the third pattern, with a null end, gives "07:30 AM"
 * followed by the Hindi suffix.
 */
fun formatTripTiming(startTime: String?, endTime: String?): String {
    if (startTime.isNullOrBlank()) {
        return "सुबह का फेरा"
    }
    
    // Patterns are tried from most to least specific. SimpleDateFormat.parse does not have to
    // consume the whole string, so the plain pattern would also accept input with millis or an
    // offset, drop the rest and read the time in the default zone. New instances are made on each
    // call, so no SimpleDateFormat is shared between threads.
    val formats = listOf(
        java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", java.util.Locale.US),
        java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", java.util.Locale.US),
        java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US)
    )
    
    // Formats in the device's default time zone, so an input carrying an offset is shifted to
    // local time; Locale.US keeps the AM/PM marker in English.
    val displayFormat = java.text.SimpleDateFormat("hh:mm a", java.util.Locale.US)
    
    // Returns null for blank input or when every pattern fails; the exception from a failed parse
    // is swallowed so the next pattern can be tried.
    fun parseTime(input: String?): String? {
        if (input.isNullOrBlank()) return null
        for (format in formats) {
            try {
                val date = format.parse(input)
                if (date != null) {
                    return displayFormat.format(date)
                }
            } catch (e: Exception) {
                // Ignore and try next format
            }
        }
        return null
    }

    val startFormatted = parseTime(startTime)
    // A start that cannot be parsed gets the same label as a missing one, so the end time is never
    // shown on its own.
    if (startFormatted == null) {
        return "सुबह का फेरा"
    }
    
    val endFormatted = parseTime(endTime)
    // When the end is missing or cannot be parsed, only the start is shown, with the Hindi suffix.
    return if (endFormatted != null) "$startFormatted - $endFormatted" else "$startFormatted शुरू"
}

@Composable
fun StartTripFabSubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    onBack: () -> Unit
) {
    val context = LocalContext.current

    // Dark mode takes its colours from AppColors, while light mode uses fixed literals.
    val canvas = if (isDark) AppColors.darkCanvas else Color.White
    val card = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val border = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val inset = if (isDark) AppColors.darkInset else Color.White
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    
    val textMuted = Color(if (isDark) 0xFF737373 else 0xFF94A3B8)
    val emerald = AppColors.emeraldGreen

    val workspace = state.activeWorkspace
    // The bus is the first one in allBuses whose driverId equals the workspace staffId.
    val activeBus = state.allBuses.find { it.driverId == workspace?.staffId }
    
    // Each value falls back from the matched bus to driverBusDetails and then to an empty string;
    // the load effects below skip an empty bus id.
    val activeBusId = activeBus?.id ?: state.driverBusDetails?.busId ?: ""
    val activeRegNo = activeBus?.busNumber ?: state.driverBusDetails?.busNumber ?: ""
    val parentOrgId = activeBus?.parentOrganizationId ?: state.driverBusDetails?.parentOrgId ?: ""
    val activeSessionId = state.driverBusDetails?.activeSessionId ?: ""
    val driverId = workspace?.staffId ?: ""

    // These selections survive recomposition through remember, but not activity recreation,
    // because rememberSaveable is not used.
    var selectedTripType by remember { mutableStateOf("Morning_Pickup") }
    // Kept as a State object, not only a delegate, so the same state can be handed to
    // TripCardContent, which can then close the dialog itself.
    val showConfirmModalState = remember { mutableStateOf(false) }
    var showConfirmModal by showConfirmModalState

    var selectedMorningTripId by remember { mutableStateOf<String?>(null) }

    val activeTrip = state.activeBusTrip
    val todayMorningTrips = state.todayCompletedMorningTrips

    var selectedAttendanceMode by remember { mutableStateOf("BOARDED_ONLY") }

    // Runs when the completed-morning-trip list changes. If there are completed morning trips and
    // no active trip, it switches to Evening_Drop and picks the first morning trip, but only when
    // none is chosen yet, so the user's choice is kept. activeTrip is read as captured, so a
    // change in activeTrip alone does not rerun this.
    LaunchedEffect(todayMorningTrips) {
        if (state.todayCompletedMorningTrips.isNotEmpty() && activeTrip == null) {
            selectedTripType = "Evening_Drop"
            if (selectedMorningTripId == null) {
                selectedMorningTripId = state.todayCompletedMorningTrips.first().id
            }
        }
    }

    // Each new morning-trip choice loads that trip's logs; null loads nothing.
    LaunchedEffect(selectedMorningTripId) {
        selectedMorningTripId?.let { morningTripId ->
            viewModel.onEvent(InstitutionEvent.LoadMorningTripLogs(morningTripId))
        }
    }

    // Loads students and today's morning trips once the bus id is known, and again whenever it
    // changes.
    LaunchedEffect(activeBusId) {
        if (activeBusId.isNotEmpty()) {
            viewModel.onEvent(InstitutionEvent.LoadAssignedStudents(activeBusId))
            viewModel.onEvent(InstitutionEvent.LoadTodayMorningTrips(activeBusId))
        }
    }

    // Trigger load of trip attendance logs when the current trip changes
    LaunchedEffect(activeTrip?.id) {
        // A trip with a null id triggers nothing. Otherwise the student and morning-trip lists are
        // reloaded as well, so they refresh when the active trip changes.
        activeTrip?.let { trip ->
            val tId = trip.id ?: return@let
            viewModel.onEvent(InstitutionEvent.LoadTripAttendanceLogs(tId))
            
            if (activeBusId.isNotEmpty()) {
                viewModel.onEvent(InstitutionEvent.LoadAssignedStudents(activeBusId))
                viewModel.onEvent(InstitutionEvent.LoadTodayMorningTrips(activeBusId))
            }
            
            // Also load morning log if evening
            if (trip.tripType == "Evening_Drop" && trip.linkedMorningTripId != null) {
                // An evening trip linked to a morning trip also needs that morning trip's logs.
                viewModel.onEvent(InstitutionEvent.LoadMorningTripLogs(trip.linkedMorningTripId))
            }
        }
    }

    // Show errors as a toast
    LaunchedEffect(state.errorMessage) {
        // Keyed on the message, so the same message again does not show a second toast, and a null
        // message shows nothing.
        state.errorMessage?.let { msg ->
            com.dalrovia.feature_institution.presentation.component.InstituteToast.showError(
                title = if (isHindi) "त्रुटि" else "Error",
                description = msg
            )
        }
    }

    // Manual back handler
    BackHandler(enabled = true) {
        // Back closes the dialog first, and only leaves the screen when no dialog is open.
        if (showConfirmModal) showConfirmModal = false
        else onBack()
    }

    // The flag alone is not enough: without an active trip, no dialog is shown even when
    // showConfirmModal is true.
    if (showConfirmModal && activeTrip != null) {
        Dialog(onDismissRequest = { showConfirmModal = false }) {
            // TripCardContent returns a composable lambda, and the trailing () calls it right away
            // inside the dialog.
            TripCardContent(
                isDark = isDark,
                cardBorder = border,
                state = state,
                activeTrip = activeTrip,
                isHindi = isHindi,
                textSecondary = textSecondary,
                textPrimary = textPrimary,
                busNum = activeRegNo,
                context = context,
                viewModel = viewModel,
                showEndTripConfirmation = showConfirmModalState
            )()
        }
    }

    // Zero window insets mean the Scaffold adds no system-bar padding; the content only receives
    // the top-bar padding through paddingValues.
    Scaffold(
        topBar = {
            StartTripFabTopBar(
                canvas = canvas,
                border = border,
                busNumber = activeRegNo,
                emeraldGreen = emerald,
                onBack = onBack,
                card = card,
                isHindi = isHindi,
                textPrimary = textPrimary
            )
        },
        containerColor = canvas,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { paddingValues ->
        StartTripFabScaffoldContent(
            paddingValues = paddingValues,
            activeBusId = activeBusId,
            canvas = canvas,
            state = state,
            activeTrip = activeTrip,
            border = border,
            card = card,
            isHindi = isHindi,
            textPrimary = textPrimary,
            textSecondary = textSecondary,
            inset = inset,
            isDark = isDark,
            viewModel = viewModel,
            context = context,
            parentOrgId = parentOrgId,
            activeSessionId = activeSessionId,
            driverId = driverId,
            textMuted = textMuted,
            selectedTripType = selectedTripType,
            onTripTypeChange = { selectedTripType = it },
            selectedAttendanceMode = selectedAttendanceMode,
            onAttendanceModeChange = { selectedAttendanceMode = it },
            emeraldGreen = emerald,
            selectedMorningTripId = selectedMorningTripId,
            onMorningTripIdChange = { selectedMorningTripId = it },
            onShowConfirm = { showConfirmModal = true }
        )
    }
}

/**
 * Shows the value large above a smaller one-line label, drawn in the same colour at 80% alpha.
 */
@Composable
internal fun AttendanceStatPill(
    label: String,
    value: String,
    bgColor: Color,
    borderColor: Color,
    textColor: Color,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        color = bgColor,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = value,
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.ExtraBold
            )
            Text(
                text = label,
                color = textColor.copy(alpha = 0.8f),
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1
            )
        }
    }
}

/**
 * The icon and its spacer are only added when an icon is given, so text-only chips have no leading
 * gap.
 */
@Composable
internal fun StatusChip(
    text: String,
    icon: ImageVector?,
    bgColor: Color,
    contentColor: Color
) {
    Surface(
        shape = RoundedCornerShape(10.dp),
        color = bgColor,
        border = BorderStroke(0.5.dp, contentColor.copy(alpha = 0.3f))
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            if (icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(11.dp),
                    tint = contentColor
                )
                Spacer(modifier = Modifier.width(4.dp))
            }
            Text(
                text = text,
                color = contentColor,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Selection only swaps the background and content colours; the border stays the same either way,
 * and clicks show no ripple.
 */
@Composable
internal fun AttendanceActionButton(
    label: String,
    icon: ImageVector,
    isSelected: Boolean,
    selectedBgColor: Color,
    selectedTextColor: Color,
    unselectedBgColor: Color,
    unselectedTextColor: Color,
    border: BorderStroke,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Surface(
        modifier = modifier.noRippleClickable { onClick() },
        shape = RoundedCornerShape(10.dp),
        color = if (isSelected) selectedBgColor else unselectedBgColor,
        border = border
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(13.dp),
                tint = if (isSelected) selectedTextColor else unselectedTextColor
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = label,
                color = if (isSelected) selectedTextColor else unselectedTextColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
        }
    }
}
