/*
 * Draws the dashboard's transport card and measures how far the tracked bus is from the school.
 * The card picks one of three bodies: for the admin role a line per organization bus; for other
 * roles two lines per distinct assigned bus plus, when a location is known, its distance from the
 * school through distanceKm; otherwise a no-bus message. Only the first assigned bus is refreshed,
 * through the suspend callback launched once per bus id, and its location comes back as
 * activeBusLocation on a later recomposition.
 */
package com.dalrovia.feature_institution.presentation.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Bus
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.data.local.entity.LocalParentBusEntity
import com.dalrovia.feature_institution.domain.model.BusLiveLocation
import com.dalrovia.feature_institution.domain.model.BusRouteStop
import com.dalrovia.feature_institution.domain.model.StudentBusAssignment
import com.dalrovia.feature_institution.presentation.viewmodel.DashboardRole
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The transport card: for an admin every bus of the organization; for others the buses their
 * students ride (a student's own, a guardian's children's), with the route's stop count and the
 * live position of the first one, which is fetched once through [refreshBusLocation]. Tapping the
 * card calls [onNavigateToTransport].
 */
@Composable
fun DashboardBusTrackingCard(
    role: String,
    studentBuses: List<StudentBusAssignment>,
    allBuses: List<LocalParentBusEntity>,
    activeBusRoutes: Map<String, List<BusRouteStop>>,
    activeBusLocation: BusLiveLocation?,
    isHindi: Boolean,
    isDark: Boolean,
    schoolLocation: Pair<Double, Double>,
    schoolName: String,
    onNavigateToTransport: () -> Unit,
    refreshBusLocation: suspend (String) -> Unit = {}
) {
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textMuted = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val emerald = AppColors.emeraldGreen
    // Fleet mode sets both the header badge and which body is drawn, and an admin never starts a
    // location refresh.
    val isFleet = DashboardRole.of(role) == DashboardRole.ADMIN
    // Only the first assignment is tracked, so a guardian with children on two buses gets a
    // position for the first child's bus alone.
    val trackedBusId = if (isFleet) null else studentBuses.firstOrNull()?.busId

    // Keyed on the bus id, the effect runs on first composition and again only when the tracked
    // bus changes, not on every recomposition; a change of key or leaving composition cancels a
    // refresh still running.
    LaunchedEffect(trackedBusId) {
        if (trackedBusId != null) refreshBusLocation(trackedBusId)
    }

    Surface(
        modifier = Modifier.fillMaxWidth().noRippleClickable(onClick = onNavigateToTransport),
        shape = RoundedCornerShape(16.dp),
        color = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC),
        border = BorderStroke(1.dp, if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0))
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                Icon(Lucide.Bus, contentDescription = null, tint = emerald, modifier = Modifier.size(22.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(if (isHindi) "बस ट्रैकिंग" else "Bus Tracking", color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    if (schoolName.isNotBlank()) Text(schoolName, color = textMuted, fontSize = 12.sp)
                }
                // A null location counts as not live, so the badge reads the scheduled label until
                // a live fix arrives.
                val live = activeBusLocation?.isLive == true
                Text(
                    text = when {
                        isFleet -> if (isHindi) "${allBuses.size} बसें" else "${allBuses.size} Buses"
                        live -> if (isHindi) "लाइव" else "Live"
                        else -> if (isHindi) "निर्धारित" else "Scheduled"
                    },
                    color = if (live) emerald else textMuted,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            if (!isFleet && studentBuses.isNotEmpty()) {
                // distinctBy keeps the first assignment per bus, so two children on one bus give
                // one entry; the stop count is 0 when the route map has no entry for that bus.
                studentBuses.distinctBy { it.busId }.forEach { bus ->
                    val stops = activeBusRoutes[bus.busId].orEmpty().size
                    Text(
                        text = listOfNotNull(bus.busNumber, bus.routeName).joinToString(" • "),
                        color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        text = listOfNotNull(
                            bus.pickupStop?.let { if (isHindi) "पिकअप: $it" else "Pickup: $it" },
                            if (isHindi) "$stops स्टॉप" else "$stops stops"
                        ).joinToString(" • "),
                        color = textMuted, fontSize = 12.sp
                    )
                }
                val location = activeBusLocation
                // A school location of exactly (0.0, 0.0) is left unmeasured and the distance line
                // is skipped. The location measured is the one fetched for the first bus, even
                // when several buses are listed above it.
                if (location != null && schoolLocation != 0.0 to 0.0) {
                    val km = distanceKm(location.latitude, location.longitude, schoolLocation.first, schoolLocation.second)
                    // Locale.US keeps the decimal point a dot whatever the device locale; with one
                    // decimal, 111.19 km shows as 111.2.
                    val distance = String.format(Locale.US, "%.1f", km)
                    Text(if (isHindi) "विद्यालय से $distance किमी" else "$distance km from school", color = textMuted, fontSize = 12.sp)
                }
            } else if (isFleet && allBuses.isNotEmpty()) {
                allBuses.forEach { bus ->
                    Text(
                        text = listOfNotNull(bus.busNumber, bus.routeName, bus.driverName).joinToString(" • "),
                        color = textPrimary, fontSize = 13.sp
                    )
                }
            } else {
                // Reached both by a non-admin with no assignments and by an admin whose
                // organization has no buses.
                Text(if (isHindi) "कोई बस आवंटित नहीं" else "No bus assigned", color = textMuted, fontSize = 13.sp)
            }
        }
    }
}

/** Great-circle distance between two points, in kilometres. */
private fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    // Haversine formula on a sphere of radius 6371 km. From (0, 0) to (1, 0): dLat is 0.017453
    // rad, a = sin²(0.0087266) ≈ 0.00007615, its square root is 0.0087266, asin keeps it, and 2 ×
    // 6371 × 0.0087266 ≈ 111.19 km. Identical points give a = 0 and a distance of 0.
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(a))
}
