/*
 * Builds the driver's dashboard screen and a checklist dialog that must be satisfied before a
 * foreground location-tracking service is started for the driver's bus. DriverDashboard reads
 * InstitutionUiState and finds the driver's bus by matching each bus's driverId to the workspace
 * staffId, falling back to driverBusDetails. The bus card sets isModalOpen, which shows
 * DriverPermissionsDialog. The dialog re-reads location permission, background location, GPS and
 * battery-optimization exemption when it opens, on every resume and after every permission result,
 * and calls onCheckPermissions each time. The dashboard's handler then re-checks live system state
 * and, when all four pass and bus and organization ids exist, starts the service. A trip row sends
 * ACTION_STOP_TRIP to the same service, and PermissionCheckRow draws one requirement line.
 */
package com.dalrovia.feature_institution.presentation.screen.dashboards

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.composables.icons.lucide.Building
import com.composables.icons.lucide.Bus
import com.composables.icons.lucide.Check
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.ShieldCheck
import com.composables.icons.lucide.X
import com.dalrovia.core.auth.PermissionManager
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_institution.data.local.service.LocationTrackingService
import com.dalrovia.feature_institution.presentation.component.DashboardSalaryOverviewCard
import com.dalrovia.feature_institution.presentation.component.DashboardWelcomeCard
import com.dalrovia.feature_institution.presentation.component.InstitutionKpiSummaryCards
import com.dalrovia.feature_institution.presentation.component.InstitutionServicesGrid
import com.composables.icons.lucide.Bell
import com.dalrovia.feature_institution.presentation.screen.DashboardQuickActionsRow
import com.dalrovia.feature_institution.presentation.screen.QuickActionItem
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import java.util.Locale

/**
 * Renders the driver's scrolling dashboard: welcome, KPI and services cards, a notices quick
 * action, the assigned-bus card, a live trip row while state.isTripActive is true, and the salary
 * card. Navigation is delegated to the callback parameters. The last three callbacks default to
 * no-ops, so callers may omit them.
 */
@Composable
fun DriverDashboard(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    userId: String,
    onNavigateToLeave: () -> Unit,
    onNavigateToSalary: () -> Unit,
    onNavigateToFeed: () -> Unit,
    onNavigateToDriverStudentAttendance: () -> Unit,
    onNavigateToRemarks: () -> Unit,
    onNavigateToBusRoute: () -> Unit = {},
    onNavigateToNotices: () -> Unit = {},
    onNavigateToProfile: () -> Unit = {}
) {
    // The Compose context is used both for permission and power checks and for starting
    // LocationTrackingService.
    val context = LocalContext.current
    // activeWorkspace may be null. Every value read from it below has a fallback: a literal, a
    // driverBusDetails field or null.
    val ws = state.activeWorkspace
    
    // Card background and border switch on isDark only, not on the MaterialTheme scheme, and are
    // shared by the bus card and the trip card.
    val cardBg = if (isDark) Color(0xFF1E1E1E) else Color(0xFFF8FAFC)
    val cardBorder = if (isDark) Color(0xFF2E2E2E) else Color(0xFFE2E8F0)
    
    // Whether the checklist dialog is shown. The bus card sets it to true. Dismissing the dialog,
    // or passing all checks in onCheckPermissions, sets it back to false.
    var isModalOpen by remember { mutableStateOf(false) }

    // Requires both FINE and COARSE to be granted. A user who grants only approximate location
    // leaves this false, so tracking does not start.
    fun checkLocation(): Boolean =
        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    // Below Android 10 (Q) there is no separate background-location permission, so the check
    // passes by default there.
    fun checkBgLocation(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        } else true

    // GPS is judged by PermissionManager's location-services check, the same call the dialog uses,
    // so both sides agree.
    fun checkGpsEnabled(): Boolean = PermissionManager.isLocationServicesEnabled(context)

    // True only when the system exempts this package from battery optimizations. The dialog sends
    // the user to system settings to change this.
    fun checkBattery(): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    // ── Entry Permissions Dialog ──
    if (isModalOpen) {
        // onCheckPermissions can fire many times: on the dialog's first resume, on every later
        // resume and after each permission result. The lambda therefore re-queries the system
        // itself rather than trusting the dialog's flags.
        DriverPermissionsDialog(
            isHindi = isHindi,
            isDark = isDark,
            onDismiss = { isModalOpen = false },
            onCheckPermissions = {
                // Start tracking only once every requirement is met
                if (checkLocation() && checkBgLocation() && checkGpsEnabled() && checkBattery()) {
                    // The dialog is closed first. Its lifecycle observer is removed when it leaves
                    // composition, so no further onCheckPermissions calls reach this lambda.
                    isModalOpen = false
                    // A bus from allBuses whose driverId equals the workspace staffId takes
                    // priority over driverBusDetails for both ids.
                    val activeBusEntity = state.allBuses.find { it.driverId == ws?.staffId }
                    // Example: with no matching bus and driverBusDetails null, both ids become "".
                    // The guard below then skips the service start, even though the dialog has
                    // already closed.
                    val executeBusId = activeBusEntity?.id ?: state.driverBusDetails?.busId ?: ""
                    val executeParentOrgId = activeBusEntity?.parentOrganizationId ?: state.driverBusDetails?.parentOrgId ?: ""
                    // The session id falls back to "" and is still passed as an extra. Only the
                    // bus and organization ids gate the start.
                    val executeActiveSessionId = state.driverBusDetails?.activeSessionId ?: ""
                    
                    // Both ids must be non-empty. An empty string here means no bus could be
                    // resolved from either source.
                    if (executeBusId.isNotEmpty() && executeParentOrgId.isNotEmpty()) {
                        // The extra keys BUS_ID, PARENT_ORG_ID and SESSION_ID must match what
                        // LocationTrackingService reads from its start intent.
                        val svcIntent = Intent(context, LocationTrackingService::class.java).apply {
                            putExtra("BUS_ID", executeBusId)
                            putExtra("PARENT_ORG_ID", executeParentOrgId)
                            putExtra("SESSION_ID", executeActiveSessionId)
                        }
                        // startForegroundService needs API 26 or later. Android then requires the
                        // service to call startForeground within a short time, or the system stops
                        // it.
                        context.startForegroundService(svcIntent)
                    }
                }
            }
        )
    }

    // The role string selects what InstitutionKpiSummaryCards and InstitutionServicesGrid show.
    // Without a workspace, it defaults to "Driver".
    val currentRole = ws?.role ?: "Driver"

    // Padding is applied after verticalScroll, so it scrolls with the content instead of framing a
    // fixed viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // 1. Welcome Card
        DashboardWelcomeCard(
            roleDisplayName = ws?.roleDisplayName ?: (if (isHindi) "चालक" else "Driver"),
            workspaceSubRole = ws?.workspaceSubRole ?: (if (isHindi) "चालक" else "Driver"),
            roleImageUrl = ws?.roleImageUrl,
            roleImageLocalPath = ws?.roleImageLocalPath,
            null,
            null,
            false,
            isHindi = isHindi,
            isDark = isDark,
            {}
        )

        // 2. Modular KPI Grid
        InstitutionKpiSummaryCards(
            state = state,
            role = currentRole,
            isHindi = isHindi,
            isDark = isDark,
            onBusClick = onNavigateToBusRoute,
            onDueClick = onNavigateToSalary
        )

        // 3. Services Grid
        InstitutionServicesGrid(
            role = currentRole,
            isHindi = isHindi,
            isDark = isDark,
            onLeaves = onNavigateToLeave,
            onRemarks = onNavigateToRemarks,
            onSalary = onNavigateToSalary,
            onTripAttendance = onNavigateToDriverStudentAttendance
        )

        // Notices and events of the school (the notices screen).
        Spacer(Modifier.height(14.dp))
        // A single quick action, labelled Notices, which calls onNavigateToFeed.
        DashboardQuickActionsRow(listOf(QuickActionItem(if (isHindi) "सूचनाएँ" else "Notices", Lucide.Bell, onNavigateToFeed)))

        // 4. My Assigned Bus Card
        val driverBus = remember(state.allBuses, ws) {
            // Keyed on allBuses and ws, so the linear search reruns only when either changes. It
            // uses the same driverId-to-staffId match as the dialog handler.
            state.allBuses.find { it.driverId == ws?.staffId }
        }
        // The display fields stay nullable. DriverBusCardContent receives null when neither the
        // matched bus nor driverBusDetails supplies a value.
        val displayBusNum = driverBus?.busNumber ?: state.driverBusDetails?.busNumber
        val displayRouteName = driverBus?.routeName ?: state.driverBusDetails?.routeName
        // Same fallback chain as in the dialog handler, so the card and the service start resolve
        // the same bus. Neither source yields "".
        val executionBusId = driverBus?.id ?: state.driverBusDetails?.busId ?: ""
        val executionParentOrgId = driverBus?.parentOrganizationId ?: state.driverBusDetails?.parentOrgId ?: ""
        val executeActiveSessionId = state.driverBusDetails?.activeSessionId ?: ""

        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            // The bus card receives the resolved ids and context. Its onOpenModal is the only
            // place in this file that opens the checklist dialog.
            DriverBusCardContent(
                state = state,
                context = context,
                executionBusId = executionBusId,
                executionParentOrgId = executionParentOrgId,
                executionActiveSessionId = executeActiveSessionId,
                isHindi = isHindi,
                isDark = isDark,
                displayBusNum = displayBusNum,
                displayRouteName = displayRouteName,
                onOpenModal = { isModalOpen = true }
            )
        }


        // ── Trip Active Row ──
        if (state.isTripActive) {
            // Integer division splits tripDurationSeconds. Example: 125 s gives 2 and 5, which
            // format as "02:05". Hours are not split out, so 6000 s shows "100:00".
            val minutes = state.tripDurationSeconds / 60
            val seconds = state.tripDurationSeconds % 60
            // Locale.US keeps ASCII digits in the timer whatever the device locale is.
            val uptimeFormat = String.format(Locale.US, "%02d:%02d", minutes, seconds)
            
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = cardBg,
                border = BorderStroke(1.dp, cardBorder)
            ) {
                // SpaceBetween pushes the stop button to the right edge, after the icon and text
                // group.
                Row(
                    modifier = Modifier
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Icon badge, then title and duration stacked in a column.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            modifier = Modifier.size(38.dp).background(AppColors.emeraldGreen.copy(alpha = 0.1f), CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Lucide.Bus, null, modifier = Modifier.size(20.dp), tint = AppColors.emeraldGreen)
                        }
                        Spacer(Modifier.width(12.dp))
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            Text(
                                text = if (isHindi) "ट्रिप सक्रिय है" else "Trip is Active",
                                color = MaterialTheme.colorScheme.onBackground,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = (if (isHindi) "अवधि: " else "Duration: ") + uptimeFormat,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 11.sp
                            )
                        }
                    }
                    // Stopping is requested by sending the ACTION_STOP_TRIP action to the service.
                    // Nothing here clears isTripActive; the row goes away only when the UI state
                    // changes.
                    Button(
                        onClick = {
                            val svcIntent = Intent(context, LocationTrackingService::class.java).apply {
                                action = "ACTION_STOP_TRIP"
                            }
                            context.startService(svcIntent)
                        },
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444), contentColor = Color.White),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                        modifier = Modifier.height(28.dp)
                    ) {
                        // The button label comes from TripStopButtonContent with the same language
                        // flag.
                        TripStopButtonContent(isHindi = isHindi)
                    }
                }
            }
        }

        // 5. Salary Overview
        DashboardSalaryOverviewCard(
            state = state,
            isHindi = isHindi,
            isDark = isDark,
            onNavigateToSalary = onNavigateToSalary
        )

        // Leaves 104 dp of empty space after the salary card at the end of the scroll.
        Spacer(modifier = Modifier.height(104.dp))
    }
}

/**
 * Checklist dialog for the four tracking requirements. It shows a tick or cross per requirement
 * and a button that requests the first missing one. Each time system state may have changed, it
 * refreshes its own flags and then calls onCheckPermissions, leaving the decision to close and
 * start tracking to the caller.
 */
@Composable
fun DriverPermissionsDialog(
    isHindi: Boolean,
    isDark: Boolean,
    onDismiss: () -> Unit,
    onCheckPermissions: () -> Unit
) {
    // Used for permission checks, the power service and launching settings screens.
    val context = LocalContext.current

    // All four flags start false. Until refreshStates runs, the first frame shows every row as a
    // red cross.
    var hasLocation by remember { mutableStateOf(false) }
    var hasBgLocation by remember { mutableStateOf(false) }
    var isGpsEnabled by remember { mutableStateOf(false) }
    var isBatteryIgnored by remember { mutableStateOf(false) }

    // Same rules as the dashboard's check functions: fine plus coarse, background only from Q,
    // PermissionManager for GPS, and the PowerManager exemption. Writing to the state flags
    // recomposes the rows.
    fun refreshStates() {
        hasLocation = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        hasBgLocation = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        isGpsEnabled = PermissionManager.isLocationServicesEnabled(context)
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        isBatteryIgnored = pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    // Keyed on Unit, so it runs once when the dialog enters composition.
    LaunchedEffect(Unit) {
        refreshStates()
    }

    // Re-check whenever the user comes back from system settings
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Created once and remembered, so the same instance is added and removed. It captures the
    // refreshStates and onCheckPermissions from the first composition.
    val observer = remember {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                refreshStates()
                onCheckPermissions()
            }
        }
    }
    // The observer is removed when the dialog leaves composition or the lifecycle owner changes,
    // so a closed dialog stops calling onCheckPermissions.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }

    // The grant map is ignored. State is re-read from the system, so partial grants are handled
    // the same way as full ones.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { _ ->
        refreshStates()
        onCheckPermissions()
    }
    // Separate single-permission launcher, because background location is requested on its own
    // after the foreground pair.
    val bgLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { _ ->
        refreshStates()
        onCheckPermissions()
    }

    // Back press or an outside tap calls onDismiss, which only hides the dialog. No tracking is
    // started.
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = if (isDark) Color(0xFF1C1C1E) else Color.White,
            border = BorderStroke(1.dp, Color(if (isDark) 0xFF2C2C2E else 0xFFE5E5EA))
        ) {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // weight(1f) lets the title column take the free width, so the close button
                    // keeps its size and the subtitle ellipsizes.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = if (isHindi) "ड्राइवर चेकलिस्ट" else "Driver Entry Checklist",
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = if (isHindi) "इंस्टीट्यूट म्यूनिटी (अनुमति) सूचि" else "Entry Immunity Permissions",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // Same effect as dismissing: it closes the dialog without a check.
                    IconButton(onClick = onDismiss) {
                        Icon(Lucide.X, contentDescription = "Close", tint = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }

                // === ORG SPONSORED BACKGROUND TRACKING ALERT ===
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    color = if (isDark) Color(0x221E293B) else Color(0xFFEFF6FF),
                    border = BorderStroke(1.dp, Color(0xFF3B82F6).copy(alpha = 0.3f))
                ) {
                    Column(modifier = Modifier.padding(10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Lucide.Building, null, modifier = Modifier.size(14.dp), tint = Color(0xFF3B82F6))
                            Spacer(Modifier.width(6.dp))
                            Text(
                                text = if (isHindi) "संस्थान प्रायोजित ट्रैकिंग" else "Organization Sponsored Tracking",
                                color = Color(0xFF3B82F6), fontSize = 11.sp, fontWeight = FontWeight.Bold
                            )
                        }
                        Spacer(Modifier.height(2.dp))
                        Text(
                            text = if (isHindi) "टर्म्स कन्फर्म नहीं, संस्थान ट्रांसपोर्ट जीपीएस लॉग पर आधारित है।" else "This tracking is sponsored and managed by your organization. Full visual checklist required.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.sp
                        )
                    }
                }

                // === GPS TURN ON CHECK HELPER ===
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    color = if (isDark) Color(0x221E293B) else Color(0xFFF8FAFC)
                ) {
                    // Reflects isGpsEnabled only. Turning GPS on is done through the location
                    // settings screen opened by the button.
                    PermissionCheckRow(
                        title = if (isHindi) "जीपीएस लोकेशन सर्विस (चालू रखें)" else "Enable GPS",
                        desc = if (isHindi) "सिस्टम सेटिंग्स से जीपीएस चालू रखें" else "Ensure location provider is ON in device settings",
                        granted = isGpsEnabled, isDark = isDark
                    )
                }

                // === LOCATION PERMISSION ===
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    color = if (isDark) Color(0x221E293B) else Color(0xFFF8FAFC)
                ) {
                    // One row covers both foreground and background location. It shows a tick only
                    // when both flags are true.
                    PermissionCheckRow(
                        title = if (isHindi) "लोकेशन ऐक्सेस (अनुमति)" else "Location Access",
                        desc = if (isHindi) "चालू एवं बैकग्राउंड जीपीएस गणना के लिए" else "Allow precise & background sync",
                        granted = hasLocation && hasBgLocation, isDark = isDark
                    )
                }

                // === BATTERY IMMUNITY ===
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    color = if (isDark) Color(0x221E293B) else Color(0xFFF8FAFC)
                ) {
                    // Reflects the exemption from battery optimizations for this package.
                    PermissionCheckRow(
                        title = if (isHindi) "बैटरी ऑप्टिमाइजेशन (इम्यूनिटी)" else "Battery Optimization Immunity",
                        desc = if (isHindi) "ट्रिप के दौरान ताकि सर्विस रोक न सके" else "Allow operation during background checks",
                        granted = isBatteryIgnored, isDark = isDark
                    )
                }

                // === MANDATORY CONFIRMATION CHECK ===
                if (isGpsEnabled && hasLocation && hasBgLocation && isBatteryIgnored) {
                    // Shown only when all four flags are true, using the same conditions that
                    // onCheckPermissions requires on the dashboard side.
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        color = Color(0x2210B981),
                        border = BorderStroke(1.dp, AppColors.emeraldGreen.copy(alpha = 0.4f))
                    ) {
                        Column(modifier = Modifier.padding(10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(Lucide.ShieldCheck, null, tint = AppColors.emeraldGreen, modifier = Modifier.size(12.dp))
                                Spacer(Modifier.width(4.dp))
                                Text(if (isHindi) "सब पूर्ण एवं स्वीकृत" else "All Systems Verified", color = AppColors.emeraldGreen, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                            }
                            Spacer(Modifier.height(2.dp))
                            Text(
                                text = if (isHindi) "सभी शर्तें पूर्ण हो गई हैं। संस्थान आदेश पर आगे बढ़ें।" else "All checks complete. Proceed under organization guidelines.",
                                color = MaterialTheme.colorScheme.onSurface, fontSize = 10.sp
                            )
                        }
                    }
                }

                // Ask for the first requirement that is still missing
                Button(
                    onClick = {
                        when {
                            // Requirements are requested in a fixed order, one per tap: foreground
                            // pair, then background, then GPS settings, then the battery settings.
                            // Recent Android versions accept a background-location request only
                            // after foreground location is granted. When every flag is true, the
                            // tap does nothing.
                            !hasLocation -> launcher.launch(
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            )
                            // Below Q, hasBgLocation is always true, so this launcher is never
                            // used there.
                            !hasBgLocation -> bgLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                            // Leaves the app for system settings. The resume observer re-checks
                            // the flags and calls onCheckPermissions on return.
                            !isGpsEnabled -> context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                            // This settings screen lists apps, and the user picks this one there.
                            // The result is again picked up by the ON_RESUME refresh.
                            !isBatteryIgnored -> context.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
                        }
                    },
                    modifier = Modifier.height(38.dp).fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppColors.emeraldGreen,
                        contentColor = Color.White
                    )
                ) { Text(if (isHindi) "कृपया शर्तें पूर्ण करें" else "Accept Conditions", fontWeight = FontWeight.Bold, fontSize = 12.sp) }
            }
        }
    }
}

/**
 * One checklist line: a green tick or a red cross by granted, then a bold title and a smaller
 * description.
 */
@Composable
fun PermissionCheckRow(title: String, desc: String, granted: Boolean, isDark: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Top padding inside the 20 dp size nudges the icon down to align with the title's first
        // line.
        Icon(
            imageVector = if (granted) Lucide.Check else Lucide.X,
            contentDescription = null,
            modifier = Modifier.size(20.dp).padding(top = 2.dp),
            tint = if (granted) AppColors.emeraldGreen else Color(0xFFEF4444)
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) makes long titles and descriptions wrap within the remaining width instead of
        // pushing past the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(title, color = MaterialTheme.colorScheme.onBackground, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text(desc, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
        }
    }
}
