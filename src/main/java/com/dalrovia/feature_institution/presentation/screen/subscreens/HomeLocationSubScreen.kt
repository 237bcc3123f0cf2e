/*
 * Lets a student, or a guardian for each child, set the home point used for the bus pickup. The
 * student list comes from the workspace or from the guardian's children. Choosing a student loads
 * its saved point into two text-field states, which the typing fields, the GPS reader and the
 * nearest-stop lookup all share. GPS fills the fields from the device's last known fix once a
 * location permission is held. Saving parses both fields, checks their ranges and writes through
 * the repository, using an organisation id taken from the saved record or the workspace.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.presentation.component.InstituteToast
import com.dalrovia.feature_institution.presentation.component.StudentHomeLocationStop
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import kotlin.math.hypot
import kotlinx.coroutines.launch

/**
 * Keeps what a coordinate field may hold: digits, one decimal point and a leading minus sign.
 * Whether the number lies in range is checked on save.
 */
internal fun sanitizeCoordinateInput(input: String): String {
    // Characters are kept one by one from the trimmed input, and anything else is dropped, so "
    // -12.5.3a " becomes "-12.53". A minus after the first position is dropped, so "1-2" gives
    // "12". The point test looks at what is already kept, so only the first point survives.
    val out = StringBuilder()
    input.trim().forEachIndexed { i, c ->
        when {
            c.isDigit() -> out.append(c)
            c == '.' && '.' !in out -> out.append(c)
            c == '-' && i == 0 -> out.append(c)
        }
    }
    return out.toString()
}

/**
 * Where a student lives (route "home_location"): a student's own home, or one of a guardian's
 * children's. The saved point is read into the fields; the device's GPS can fill them; the route
 * stop nearest to the point is shown; saving checks the ranges (latitude -90..90, longitude
 * -180..180) before it writes through saveStudentHomeLocation.
 */
@Composable
fun HomeLocationSubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Light-theme colours are fixed here; dark-theme ones come from AppColors.
    val canvas = if (isDark) AppColors.darkCanvas else Color.White
    val card = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val border = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val inset = if (isDark) AppColors.darkInset else Color.White
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val emerald = AppColors.emeraldGreen
    val red = Color(0xFFDC2626)

    val workspace = state.activeWorkspace
    // (id, name) of the students whose home this user sets.
    val students = remember(workspace, state.guardianStudents) {
        // A workspace with its own studentId yields just that student, named by roleDisplayName;
        // otherwise the list holds each guardian child with its name. It is remembered against
        // both inputs, so it is rebuilt when either changes.
        workspace?.studentId?.let { listOf(it to workspace.roleDisplayName.orEmpty()) }
            ?: state.guardianStudents.map { it.id to it.name }
    }
    // Resets to the first student whenever the list changes. It stays null when there are no
    // students, which disables Save.
    var selectedId by remember(students) { mutableStateOf(students.firstOrNull()?.first) }
    // Kept as MutableState objects, not delegated, because the same objects are handed to the
    // input and GPS-button composables below. They are also written by the load effect and by
    // readGps.
    val latitudeInput = remember { mutableStateOf("") }
    val longitudeInput = remember { mutableStateOf("") }
    val isFetchingGps = remember { mutableStateOf(false) }
    // The organisation of the saved record; saving prefers it over the workspace's ids.
    var savedOrgId by remember { mutableStateOf<String?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var isSaving by remember { mutableStateOf(false) }

    // Runs on each change of selection. It overwrites both fields with the saved point, or clears
    // them when there is none or the read fails, and it clears any old error.
    LaunchedEffect(selectedId) {
        val id = selectedId ?: return@LaunchedEffect
        val saved = viewModel.repository.getStudentHomeLocation(id).getOrNull()
        savedOrgId = saved?.organizationId
        latitudeInput.value = saved?.latitude?.toString().orEmpty()
        longitudeInput.value = saved?.longitude?.toString().orEmpty()
        error = null
    }

    // Reads the last fix the platform already holds, GPS first and then network; it does not
    // request a new fix. A missing permission surfaces as SecurityException and is treated as no
    // location, which leads to the warning toast.
    fun readGps() {
        isFetchingGps.value = true
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = try {
            manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } catch (e: SecurityException) {
            null
        }
        if (location != null) {
            // Formatted with Locale.US so the decimal separator is a point in every locale, which
            // the sanitiser keeps; for example, 28.6139 becomes "28.613900".
            latitudeInput.value = sanitizeCoordinateInput("%.6f".format(java.util.Locale.US, location.latitude))
            longitudeInput.value = sanitizeCoordinateInput("%.6f".format(java.util.Locale.US, location.longitude))
        } else {
            InstituteToast.showWarning(if (isHindi) "स्थान उपलब्ध नहीं" else "Location unavailable",
                if (isHindi) "जीपीएस चालू करके फिर कोशिश करें" else "Turn on GPS and try again")
        }
        isFetchingGps.value = false
    }
    // Reads GPS if at least one of the requested permissions was granted; a full denial leaves the
    // fields as they are.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        if (results.values.any { it }) readGps()
    }

    // The stop of the student's bus route nearest to the entered point.
    val nearest = remember(selectedId, latitudeInput.value, longitudeInput.value, state.studentBuses, state.activeBusRoutes) {
        val lat = latitudeInput.value.toDoubleOrNull()
        val lng = longitudeInput.value.toDoubleOrNull()
        // Uses the first bus linked to the selected student. With none, busId is null, the lookup
        // gives no stops and nothing is shown.
        val busId = state.studentBuses.firstOrNull { it.studentId == selectedId }?.busId
        val stops = state.activeBusRoutes[busId].orEmpty().sortedBy { it.stopOrder }
        // Both fields must parse, and stops lacking a coordinate are skipped. Distance is the
        // plain hypotenuse of the degree differences. The index points into the stops as sorted by
        // stopOrder.
        val index = if (lat == null || lng == null) null else stops.indices
            .filter { stops[it].latitude != null && stops[it].longitude != null }
            .minByOrNull { hypot(stops[it].latitude!! - lat, stops[it].longitude!! - lng) }
        val name = students.firstOrNull { it.first == selectedId }?.second.orEmpty()
        // The first letter of the student's name, upper-cased, is passed as the initial; an empty
        // name gives an empty initial.
        index?.let { StudentHomeLocationStop(name, name.take(1).uppercase(), it) to stops[it] }
    }

    Column(modifier = Modifier.fillMaxSize().background(canvas).verticalScroll(rememberScrollState())) {
        SubScreenHeader(
            title = if (isHindi) "घर का स्थान" else "Home Location",
            subtitle = if (isHindi) "बस पिकअप के लिए" else "For the bus pickup",
            titleColor = textPrimary,
            subtitleColor = textSecondary,
            onBack = onBack
        )
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Chips appear only when there is more than one student. Tapping one changes
            // selectedId, which reloads that student's saved point.
            if (students.size > 1) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    students.forEach { (id, name) ->
                        val selected = id == selectedId
                        Surface(
                            modifier = Modifier.noRippleClickable { selectedId = id },
                            shape = RoundedCornerShape(10.dp),
                            color = if (selected) emerald.copy(alpha = 0.12f) else card,
                            border = BorderStroke(1.dp, if (selected) emerald else border)
                        ) {
                            Text(name, color = if (selected) emerald else textSecondary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp))
                        }
                    }
                }
            }
            Text(if (isHindi) "अक्षांश (Latitude)" else "Latitude", color = textSecondary, fontSize = 12.sp)
            Box(modifier = Modifier.fillMaxWidth().height(48.dp).background(inset, RoundedCornerShape(10.dp)).border(1.dp, border, RoundedCornerShape(10.dp))) {
                LatitudeInputContent(isHindi, textSecondary, textPrimary, emerald, latitudeInput)
            }
            Text(if (isHindi) "देशांतर (Longitude)" else "Longitude", color = textSecondary, fontSize = 12.sp)
            Box(modifier = Modifier.fillMaxWidth().height(48.dp).background(inset, RoundedCornerShape(10.dp)).border(1.dp, border, RoundedCornerShape(10.dp))) {
                LongitudeInputField(isHindi, textSecondary, textPrimary, emerald, longitudeInput)()
            }
            Surface(
                modifier = Modifier.noRippleClickable(enabled = !isFetchingGps.value) {
                    // Only fine location is checked here. Without it, both permissions are
                    // requested and the launcher's callback reads GPS.
                    val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    if (granted) readGps() else permissionLauncher.launch(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    )
                },
                shape = RoundedCornerShape(10.dp),
                color = emerald.copy(alpha = 0.08f),
                border = BorderStroke(1.dp, emerald.copy(alpha = 0.4f))
            ) { GpsButtonRowContent(emerald, isHindi, isFetchingGps) }
            nearest?.let { (place, stop) ->
                Text(
                    (if (isHindi) "निकटतम स्टॉप: " else "Nearest stop: ") + "${place.nearestStopIdx + 1}. ${stop.stopName}",
                    color = textPrimary, fontSize = 13.sp
                )
            }
            error?.let { Text(it, color = red, fontSize = 12.sp) }
            Button(
                enabled = selectedId != null && !isSaving,
                onClick = {
                    val id = selectedId ?: return@Button
                    val lat = latitudeInput.value.toDoubleOrNull()
                    val lng = longitudeInput.value.toDoubleOrNull()
                    error = when {
                        // Example: "95" parses but lies outside -90..90, and "-" alone fails to
                        // parse; both give the latitude message. Latitude is checked first, so
                        // only one message shows at a time.
                        lat == null || lat !in -90.0..90.0 ->
                            if (isHindi) "अक्षांश -90 से 90 के बीच होना चाहिए" else "Latitude must be between -90 and 90"
                        lng == null || lng !in -180.0..180.0 ->
                            if (isHindi) "देशांतर -180 से 180 के बीच होना चाहिए" else "Longitude must be between -180 and 180"
                        else -> null
                    }
                    if (error != null || lat == null || lng == null) return@Button
                    val orgId = savedOrgId ?: workspace?.childOrgId ?: workspace?.parentOrgId.orEmpty()
                    isSaving = true
                    scope.launch {
                        // The organisation falls back from the saved record to the child org, then
                        // the parent org, then an empty string. isSaving returns to false after
                        // either success or failure.
                        viewModel.repository.saveStudentHomeLocation(orgId, id, lat, lng, state.userId)
                            .onSuccess { InstituteToast.showSuccess(if (isHindi) "स्थान सहेजा गया" else "Home location saved") }
                            .onFailure { InstituteToast.showError(if (isHindi) "सहेजा नहीं जा सका" else "Could not save", it.message) }
                        isSaving = false
                    }
                },
                modifier = Modifier.fillMaxWidth().height(46.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = emerald, contentColor = Color.White)
            ) { Text(if (isHindi) "स्थान सहेजें" else "Save Location", fontWeight = FontWeight.Bold) }
        }
    }
}
