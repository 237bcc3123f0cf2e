/*
 * Shows one bus live on an embedded MapLibre map, with zoom controls and a bottom card for the
 * bus, driver, status and a call button. On entry it starts location tracking in
 * InstitutionViewModel for busId, then reads the bus position, the route stops and the school
 * location from InstitutionUiState. Stops with coordinates are sorted into a circuit from the
 * school through every stop and back, and road geometry for that circuit is loaded in the
 * background. A redraw effect clears the map and adds the route polyline plus school, stop and bus
 * markers, whose icons come from the canvas bitmap helpers at the bottom. mapLibreMapRef and
 * isStyleLoaded are set by the getMapAsync and setStyle callbacks and cleared on back, dispose and
 * release, so nothing is drawn before the style is ready or after the view is gone.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.domain.model.BusRouteStop
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.maplibre.android.MapLibre
import org.maplibre.android.annotations.IconFactory
import org.maplibre.android.annotations.MarkerOptions
import org.maplibre.android.annotations.PolylineOptions
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Composable for one bus. busId keys both the tracking subscription and the route lookup, isHindi
 * picks the text for every label and marker snippet, and isDark picks the palette. onBack runs
 * only after tracking has been stopped and the map references have been cleared.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LiveBusMapSubScreen(
    state: InstitutionUiState,
    busId: String,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    onBack: () -> Unit
) {
    // Dark mode takes its colours from AppColors and light mode uses fixed values. These five
    // colours are threaded through the toolbar, floating buttons and info card, so changing one
    // restyles all of them.
    val cardColor = if (isDark) AppColors.darkCard else Color.White
    val titleColor = if (isDark) AppColors.darkTextPrimary else Color(0xFF1E293B)
    val subtitleColor = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val borderColor = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val bgColor = if (isDark) AppColors.darkCanvas else Color(0xFFF8FAFC)

    val context = LocalContext.current

    // mapViewRef is set once, inside the AndroidView factory, and that assignment is what makes
    // the lifecycle effect below start and resume the view. mapLibreMapRef is non-null only from
    // the getMapAsync callback until teardown, and every map call checks it first.
    var mapViewRef by remember { mutableStateOf<MapView?>(null) }
    var mapLibreMapRef by remember { mutableStateOf<MapLibreMap?>(null) }
    // Gate for every drawing and camera effect. Each of those effects lists this flag as a key, so
    // flipping it to true in the style callback makes them all run again against a ready map.
    var isStyleLoaded by remember { mutableStateOf(false) }
    // Stays null while loading, after a failed or empty load, or when the circuit is too short to
    // route; the redraw then falls back to the straight-line circuit.
    var routeRoadGeometry by remember { mutableStateOf<List<LatLng>?>(null) }

    // Clears the style flag and map reference before calling onBack, so any effect that runs
    // during the navigation sees no map and skips drawing. Tracking is stopped here as well as in
    // the dispose block below.
    val handleBackClick = {
        isStyleLoaded = false
        mapLibreMapRef = null
        viewModel.stopBusLocationTracking()
        onBack()
    }

    // The system back gesture and the toolbar arrow share this one lambda, so both exits follow
    // the same teardown order.
    BackHandler(onBack = handleBackClick)

    // Keyed on busId. If the id changes while the screen is shown, onDispose first stops the old
    // subscription and then tracking starts for the new id. Leaving composition stops tracking
    // even when the back handler was not used.
    DisposableEffect(busId) {
        viewModel.startBusLocationTracking(busId)
        onDispose {
            viewModel.stopBusLocationTracking()
        }
    }

    val activeBusLocation = state.activeBusLocation
    // A bus with no entry in activeBusRoutes gets an empty list. The map then shows only the
    // school marker and the bus marker, with no stops and no route line.
    val activeRouteStops: List<BusRouteStop> = state.activeBusRoutes[busId] ?: emptyList()
    val selectedBus = state.allBuses.find { it.id == busId }

    // When selectedBus is null (no bus in allBuses matches busId), generic labels in the chosen
    // language stand in for the driver and bus names.
    val friendlyDriverName = selectedBus?.driverName ?: if (isHindi) "चालक" else "Driver"
    // An empty string here hides the call button in the info card, because that button is only
    // composed when the number is non-empty.
    val driverMobile = selectedBus?.driverMobile ?: ""
    val friendlyBusName = selectedBus?.busNumber ?: if (isHindi) "स्कूल बस" else "School Bus"
    val friendlyRouteName = selectedBus?.routeName ?: ""

    val schoolLat = state.schoolLocation.first
    val schoolLon = state.schoolLocation.second
    // A blank school name is replaced here, and this same string becomes the school marker title
    // and the label drawn into its bitmap.
    val schoolDisplayName = state.schoolName.ifBlank { if (isHindi) "स्कूल परिसर" else "School Campus" }

    // Until a location arrives, the bus is placed on the school's coordinates. The bus marker, the
    // live split search and the recenter button all use these fallback values.
    val busLat = activeBusLocation?.latitude ?: schoolLat
    val busLon = activeBusLocation?.longitude ?: schoolLon
    // No location counts as offline. This flag picks the marker colours, whether the route is
    // split into travelled and upcoming parts, the badge, and the status text.
    val isBusLive = activeBusLocation?.isLive ?: false

    // Cached pickup stops with valid GPS coordinates, sorted by stop order
    val stopsWithCoords = remember(activeRouteStops) {
        // Stops missing either coordinate are dropped, so every later non-null assertion on
        // stop.latitude or stop.longitude in this file holds. Sorting by stopOrder fixes the order
        // in which the circuit visits the stops.
        activeRouteStops.filter { it.latitude != null && it.longitude != null }.sortedBy { it.stopOrder }
    }

    // Build a full circuit polyline: School -> stops in order -> back to School.
    // Used as the route layer when no road geometry is available.
    val circuitPoints = remember(schoolLat, schoolLon, stopsWithCoords) {
        // The circuit always starts at the school. If no stop is added, the list keeps that single
        // point.
        val points = mutableListOf<LatLng>()
        points.add(LatLng(schoolLat, schoolLon))
        stopsWithCoords.forEach { stop ->
            if (stop.latitude != null && stop.longitude != null) {
                // The assertions cannot throw, because the surrounding check and the earlier
                // filter both exclude null coordinates.
                val next = LatLng(stop.latitude!!, stop.longitude!!)
                val prev = points.last()
                // A stop is skipped when it lies within 0.0001 degrees of the previous point on
                // both axes. That is about 11 m of latitude. For example, with the school at
                // (10.0, 20.0), a stop at (10.00005, 20.00005) is dropped as a duplicate, while a
                // stop at (10.01, 20.0) is added.
                if (abs(prev.latitude - next.latitude) > 0.0001 || abs(prev.longitude - next.longitude) > 0.0001) {
                    points.add(next)
                }
            }
        }
        val backToSchool = LatLng(schoolLat, schoolLon)
        // The return leg is added only when at least one stop made it into the list, and only if
        // the last stop is not already at the school. With no stops the circuit stays at one
        // point, so neither a road load nor a polyline happens.
        if (points.size > 1) {
            val last = points.last()
            if (abs(last.latitude - backToSchool.latitude) > 0.0001 || abs(last.longitude - backToSchool.longitude) > 0.0001) {
                points.add(backToSchool)
            }
        }
        points
    }

    // Drive the MapView lifecycle while it is attached
    DisposableEffect(mapViewRef) {
        // Copying the reference into a local val means onDispose pauses and stops the same view
        // that was started, even after mapViewRef has changed. On the first run the ref is null,
        // so the calls do nothing until the factory sets it.
        val mapView = mapViewRef
        mapView?.onStart()
        mapView?.onResume()
        onDispose {
            // Clearing these here, as well, keeps effects from touching a map whose view has been
            // paused and stopped.
            isStyleLoaded = false
            mapLibreMapRef = null
            mapView?.onPause()
            mapView?.onStop()
        }
    }

    // Load the road geometry for the circuit off the main thread
    LaunchedEffect(circuitPoints) {
        // Resetting first stops geometry from a previous circuit being drawn over new stops. A new
        // circuitPoints value also cancels any load still running for the old one.
        routeRoadGeometry = null
        if (circuitPoints.size >= 2) {
            // The load runs on the IO dispatcher so the main thread stays free. Its result is
            // written straight into the state, which makes the redraw effect run again.
            withContext(Dispatchers.IO) {
                routeRoadGeometry = loadRouteRoadGeometry(circuitPoints)
            }
        }
    }

    // Redraw route polyline, school, stop and bus markers
    LaunchedEffect(
        circuitPoints,
        stopsWithCoords,
        activeBusLocation?.latitude,
        activeBusLocation?.longitude,
        isStyleLoaded,
        routeRoadGeometry
    ) {
        // This effect runs whenever the route, the stops, the bus coordinates, the style flag or
        // the road geometry changes. Until both the map and the style exist it does nothing, and
        // it relies on the style callback to trigger it later.
        val map = mapLibreMapRef
        if (map != null && isStyleLoaded) {
            try {
                // Every annotation and polyline is removed and rebuilt from scratch, so markers
                // never pile up across repeated runs.
                map.clear()

                // Prefer the loaded road geometry; fall back to the straight-line circuit.
                val routeForPolyline: List<LatLng>? = routeRoadGeometry?.takeIf { it.size >= 2 }
                    ?: circuitPoints.takeIf { it.size >= 2 }

                // A polyline needs at least two points. A single-point circuit therefore draws no
                // line at all.
                if (routeForPolyline != null && routeForPolyline.size >= 2) {
                    if (isBusLive) {
                        // Real-time trip: green = road already travelled, gray = upcoming road ahead.
                        var nearestIdx = 0
                        var nearestDist = Double.MAX_VALUE
                        routeForPolyline.forEachIndexed { i, p ->
                            val d = calculateDistance(busLat, busLon, p.latitude, p.longitude)
                            if (d < nearestDist) {
                                nearestDist = d
                                nearestIdx = i
                            }
                        }

                        // The travelled part runs from the start up to and including the nearest
                        // vertex. For example, with 5 points and nearest index 2, it holds points
                        // 0, 1 and 2. With nearest index 0 it has one point and is not drawn.
                        val traveled = routeForPolyline.subList(0, (nearestIdx + 1).coerceAtMost(routeForPolyline.size))
                        if (traveled.size >= 2) {
                            map.addPolyline(
                                PolylineOptions()
                                    .addAll(traveled)
                                    .color(android.graphics.Color.parseColor("#10B981")) // Green Traveled
                                    .width(6f)
                            )
                        }
                        // The upcoming part starts at the same vertex the travelled part ends on,
                        // so the two lines meet without a gap. With 5 points and nearest index 2
                        // it holds points 2, 3 and 4. With nearest index 4 only one point remains,
                        // and nothing gray is drawn.
                        val upcoming = routeForPolyline.subList(nearestIdx.coerceAtLeast(0), routeForPolyline.size)
                        if (upcoming.size >= 2) {
                            map.addPolyline(
                                PolylineOptions()
                                    .addAll(upcoming)
                                    .color(android.graphics.Color.parseColor("#94A3B8")) // Slate Gray Remaining
                                    .width(5f)
                            )
                        }
                    } else {
                        // Bus offline — show the whole route in gray
                        map.addPolyline(
                            PolylineOptions()
                                .addAll(routeForPolyline)
                                .color(android.graphics.Color.parseColor("#94A3B8"))
                                .width(5f)
                        )
                    }
                }

                // 1. Render School/Campus Marker (custom bitmap — no built-in Android marker)
                val iconFactory = IconFactory.getInstance(context)
                // The school bitmap, like the stop and bus bitmaps, is rebuilt on every redraw
                // rather than cached.
                val schoolIcon = iconFactory.fromBitmap(createSchoolMarkerBitmap(context, schoolDisplayName))

                map.addMarker(
                    MarkerOptions()
                        .position(LatLng(schoolLat, schoolLon))
                        .title(schoolDisplayName)
                        .snippet(if (isHindi) "विद्यालय परिसर (प्रस्थान व अंतिम केंद्र)" else "School Campus (Start & Final Stop)")
                        .icon(schoolIcon)
                )

                // 2. Render Pickup Stop Markers
                stopsWithCoords.forEach { stop ->
                    val stopIcon = iconFactory.fromBitmap(createStopMarkerBitmap(context, stop.stopOrder))
                    // One marker per stop with coordinates, each with its order number drawn into
                    // the icon and also put in the title. The stops come in stopOrder order, but
                    // only the drawing order of the markers depends on that.
                    map.addMarker(
                        MarkerOptions()
                            .position(LatLng(stop.latitude!!, stop.longitude!!))
                            .title("${stop.stopOrder}. ${stop.stopName}")
                            .snippet(if (isHindi) "स्टॉप क्रम: ${stop.stopOrder}" else "Stop #${stop.stopOrder}")
                            .icon(stopIcon)
                    )
                }

                // 3. Render Realtime Bus Marker (added last, so it is on top)
                val busIcon = iconFactory.fromBitmap(createBusMarkerBitmap(context, isBusLive, friendlyBusName))
                // Uses the fallback position as well, so an offline bus with no location shows on
                // top of the school marker.
                map.addMarker(
                    MarkerOptions()
                        .position(LatLng(busLat, busLon))
                        .title(friendlyBusName)
                        .snippet(if (isBusLive) (if (isHindi) "सक्रिय (लाइव)" else "Live Tracking") else (if (isHindi) "ऑफ़लाइन" else "Offline"))
                        .icon(busIcon)
                )
            } catch (e: Exception) {
                // Silent exception capture
            }
        }
    }

    // Camera Panning Tracker (animates the camera gently to the moving bus)
    LaunchedEffect(activeBusLocation?.latitude, activeBusLocation?.longitude, isStyleLoaded) {
        // Location changes and style loading re-run this effect. A location arriving before the
        // style has loaded is applied once the style is ready.
        val map = mapLibreMapRef
        // newLatLng moves only the target and keeps the user's current zoom, unlike the recenter
        // button, which also sets zoom 16.
        if (activeBusLocation != null && map != null && isStyleLoaded) {
            map.animateCamera(CameraUpdateFactory.newLatLng(LatLng(busLat, busLon)))
        }
    }

    // The map fills the area under the toolbar. The zoom column and the info card are overlaid on
    // it inside the same Box.
    Scaffold(
        containerColor = bgColor,
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(
                            text = if (isHindi) "लाइव बस मैप" else "Live Bus Map",
                            fontWeight = FontWeight.Bold,
                            color = titleColor
                        )
                        Text(
                            text = if (isHindi) "वास्तविक लोकेशन व राइड ट्रैक" else "Real-Time Location & Trip Track",
                            style = MaterialTheme.typography.labelSmall,
                            color = subtitleColor
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = handleBackClick) {
                        // The arrow has no content description, so screen readers announce only
                        // the button.
                        Icon(Icons.Default.ArrowBack, contentDescription = null, tint = titleColor)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = cardColor)
            )
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(bgColor)
        ) {
            // Embedded MapView Host
            AndroidView(
                factory = { ctx ->
                    // Initialise MapLibre before creating the MapView
                    MapLibre.getInstance(ctx)
                    val mapView = MapView(ctx)
                    mapView.onCreate(null)
                    mapView.getMapAsync { map ->
                        mapLibreMapRef = map

                        // Hide logo, attribution and compass
                        map.uiSettings.isLogoEnabled = false
                        map.uiSettings.isAttributionEnabled = false
                        map.uiSettings.isCompassEnabled = false

                        // Load the OpenFreeMap Liberty style
                        map.setStyle("https://tiles.openfreemap.org/styles/liberty") {
                            // Setting the flag starts the drawing and camera effects, because each
                            // one lists isStyleLoaded as a key.
                            isStyleLoaded = true

                            // Initial camera target: bus, else first stop, else school
                            val initialPosition = if (activeBusLocation != null) {
                                // These values are the ones captured when the factory ran, because
                                // AndroidView calls the factory once. A location that arrives
                                // later is handled by the camera panning effect.
                                LatLng(activeBusLocation.latitude, activeBusLocation.longitude)
                            } else if (stopsWithCoords.isNotEmpty()) {
                                // The first entry is the lowest stopOrder, so without a bus
                                // location the view opens on the first pickup.
                                LatLng(stopsWithCoords.first().latitude!!, stopsWithCoords.first().longitude!!)
                            } else {
                                LatLng(schoolLat, schoolLon)
                            }

                            // The camera is set directly here, with no animation, at zoom 15.5,
                            // which is slightly wider than the recenter button's 16.
                            map.cameraPosition = CameraPosition.Builder()
                                .target(initialPosition)
                                .zoom(15.5)
                                .build()
                        }
                    }
                    mapViewRef = mapView
                    mapView
                },
                modifier = Modifier.fillMaxSize(),
                update = { },
                onRelease = { view ->
                    try {
                        // Release is the only place where onDestroy is called. The flag and the
                        // map reference are cleared first, so no effect draws on a destroyed view.
                        isStyleLoaded = false
                        mapLibreMapRef = null
                        view.onPause()
                        view.onStop()
                        view.onDestroy()
                    } catch (e: Exception) {
                        // Prevent lifecycle cleanup crashes
                    }
                }
            )

            // Custom Map Navigation Zoom Controls (on the right-hand side)
            Column(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 16.dp, bottom = 100.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Recenter on Bus marker FAB
                Surface(
                    modifier = Modifier
                        .size(42.dp)
                        .noRippleClickable {
                            // Reads busLat and busLon from the latest composition, so the button
                            // follows the newest location, or the school when there is none. It
                            // does nothing before getMapAsync has delivered the map.
                            mapLibreMapRef?.animateCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    LatLng(busLat, busLon),
                                    16.0
                                )
                            )
                        },
                    shape = CircleShape,
                    color = cardColor,
                    shadowElevation = 4.dp,
                    border = BorderStroke(1.dp, borderColor)
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(
                            painter = painterResource(id = android.R.drawable.ic_menu_mylocation),
                            contentDescription = "Focus on Bus",
                            tint = Color.Unspecified,
                            modifier = Modifier.size(22.dp)
                        )
                    }
                }

                // Zoom In FAB
                Surface(
                    modifier = Modifier
                        .size(38.dp)
                        .noRippleClickable {
                            // Each tap animates in by one zoom level, and the minus button below
                            // animates out by one.
                            mapLibreMapRef?.animateCamera(CameraUpdateFactory.zoomIn())
                        },
                    shape = CircleShape,
                    color = cardColor,
                    shadowElevation = 4.dp,
                    border = BorderStroke(1.dp, borderColor)
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Text(text = "+", fontWeight = FontWeight.ExtraBold, color = titleColor, fontSize = 22.sp)
                    }
                }

                // Zoom Out FAB
                Surface(
                    modifier = Modifier
                        .size(38.dp)
                        .noRippleClickable {
                            mapLibreMapRef?.animateCamera(CameraUpdateFactory.zoomOut())
                        },
                    shape = CircleShape,
                    color = cardColor,
                    shadowElevation = 4.dp,
                    border = BorderStroke(1.dp, borderColor)
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Text(text = "−", fontWeight = FontWeight.ExtraBold, color = titleColor, fontSize = 24.sp)
                    }
                }
            }

            // Floating Bottom Info Card (Bus Activity & Driver details)
            Card(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(16.dp)
                    .clip(RoundedCornerShape(16.dp)),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = cardColor),
                elevation = CardDefaults.cardElevation(8.dp)
            ) {
                // Card content: a header with the avatar, names and live badge, a divider, then a
                // row with the status text and the optional call button.
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Row Header (Driver picture + name + status badge)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            modifier = Modifier.weight(1f)
                        ) {
                            // Driver avatar render
                            Surface(
                                shape = CircleShape,
                                color = if (isBusLive) Color(0xFFECFDF5) else Color(0xFFF1F5F9),
                                modifier = Modifier.size(44.dp),
                                border = BorderStroke(1.dp, if (isBusLive) Color(0xFF34D399) else Color(0xFFCBD5E1))
                            ) {
                                Box(contentAlignment = Alignment.Center) {
                                    Icon(
                                        Icons.Default.Person,
                                        contentDescription = null,
                                        tint = if (isBusLive) Color(0xFF059669) else Color(0xFF475569),
                                        modifier = Modifier.size(26.dp)
                                    )
                                }
                            }

                            Column(verticalArrangement = Arrangement.spacedBy(1.dp)) {
                                Text(friendlyBusName, fontWeight = FontWeight.Bold, color = titleColor, style = MaterialTheme.typography.bodyLarge)
                                // friendlyRouteName may be empty, and the Text is still composed,
                                // so the line keeps its height either way.
                                Text("$friendlyRouteName", color = subtitleColor, style = MaterialTheme.typography.labelSmall, maxLines = 1)
                                Text("${if (isHindi) "चालक: " else "Driver: "}$friendlyDriverName", color = subtitleColor, style = MaterialTheme.typography.labelSmall, maxLines = 1)
                            }
                        }

                        // Live pulse badge
                        Surface(
                            shape = RoundedCornerShape(6.dp),
                            color = if (isBusLive) Color(0xFFECFDF5) else Color(0xFFFEF2F2),
                            border = BorderStroke(1.dp, if (isBusLive) Color(0xFFD1FAE5) else Color(0xFFFECACA))
                        ) {
                            // The badge dot and label change together: live shows one colour pair
                            // and the word Live, offline shows the other pair and the offline
                            // text.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(7.dp)
                                        .clip(CircleShape)
                                        .background(if (isBusLive) Color(0xFF10B981) else Color(0xFFEF4444))
                                )
                                Text(
                                    text = if (isBusLive) (if (isHindi) "लाइव बस" else "Live") else (if (isHindi) "ऑफ़लाइन" else "Offline"),
                                    fontWeight = FontWeight.Bold,
                                    color = if (isBusLive) Color(0xFF047857) else Color(0xFFB91C1C),
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                        }
                    }

                    HorizontalDivider(color = borderColor)

                    // Stats row (Status Message + Call Driver)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                            Text(if (isHindi) "स्थिति विवरण:" else "Status details:", style = MaterialTheme.typography.labelSmall, color = subtitleColor)

                            // Three messages. Live says the bus is moving. Offline with
                            // lastUpdated exactly 0 says it is idle at school. Any other offline
                            // case says the trip leg is over.
                            val statusText = if (isBusLive) {
                                (if (isHindi) "बस स्टॉप ऑर्डर के अनुसार यात्रा कर रही है" else "Bus traveling through stops chronologically")
                            } else {
                                // When activeBusLocation is null, the safe call gives null, which
                                // does not equal 0L, so the parked message is shown rather than
                                // the idle one.
                                if (activeBusLocation?.lastUpdated == 0L) {
                                    (if (isHindi) "बस स्कूल परिसर में निष्क्रिय है" else "Bus sitting idle at school premises")
                                } else {
                                    (if (isHindi) "बस यात्रा लेग पूर्ण कर असक्रिय है" else "Trip leg finalized. Bus is parked")
                                }
                            }
                            Text(statusText, fontWeight = FontWeight.SemiBold, color = titleColor, style = MaterialTheme.typography.labelSmall)
                        }

                        // Call button
                        if (driverMobile.isNotEmpty()) {
                            Surface(
                                modifier = Modifier.noRippleClickable {
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // does not place the call. The tel: URI is built from the raw
                                    // number in the bus record.
                                    val intent = Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:$driverMobile") }
                                    context.startActivity(intent)
                                },
                                shape = RoundedCornerShape(10.dp),
                                color = Color(0xFF1E88E5),
                                shadowElevation = 2.dp
                            ) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp)
                                ) {
                                    Icon(Icons.Default.Phone, contentDescription = null, tint = Color.White, modifier = Modifier.size(12.dp))
                                    Text(if (isHindi) "कॉल" else "Call", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

// --- Helper functions: distance math & marker bitmaps ---

private fun calculateDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    // Haversine great-circle distance in metres, using a mean Earth radius. Only the relative
    // order of results matters to the nearest-vertex search.
    val r = 6371000.0 // in meters
    val phi1 = Math.toRadians(lat1)
    val phi2 = Math.toRadians(lat2)
    val deltaPhi = Math.toRadians(lat2 - lat1)
    val deltaLambda = Math.toRadians(lon2 - lon1)

    // a is the square of half the chord length between the points, divided by the radius. For two
    // points 0.001 degrees of latitude apart, deltaPhi is about 1.745e-5 rad, and a is about
    // 7.6e-11.
    val a = sin(deltaPhi / 2).pow(2.0) +
            cos(phi1) * cos(phi2) * sin(deltaLambda / 2).pow(2.0)
    // c is the central angle in radians. atan2 stays stable for very close and nearly opposite
    // points. In the example above, c is about 1.745e-5.
    val c = 2 * atan2(sqrt(a), sqrt(1 - a))
    // Scaling the angle by the radius gives the arc length. In the example, 6371000 × 1.745e-5
    // comes to about 111.2 m.
    return r * c
}

/**
 * Draws a 150 × 170 pin in three layers. A name badge sits at the top, a disc holds a front view
 * of a bus, and a tail points down to the coordinate. Colours switch on isLive. Each shape is
 * drawn over the ones before it, so the drawing order below sets what is visible.
 */
private fun createBusMarkerBitmap(context: Context, isLive: Boolean, busNumber: String): Bitmap {
    val width = 150
    val height = 170
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)

    val centerX = width / 2f
    val bodyTopY = 52f
    val pinRadius = 40f
    // The disc centre is at y = 92 with radius 40, so the disc spans y 52 to 132. That leaves room
    // above it for the badge at y 6 to 32.
    val pinCenterY = bodyTopY + pinRadius

    val tipX = centerX
    val tipY = height - 10f
    val pinPath = android.graphics.Path()
    // The tail is a triangle, 36 px wide at y 120 inside the disc, narrowing to the tip at y 160,
    // which is 10 px above the bottom edge.
    pinPath.moveTo(centerX - 18f, pinCenterY + 28f)
    pinPath.lineTo(tipX, tipY)
    pinPath.lineTo(centerX + 18f, pinCenterY + 28f)
    pinPath.close()

    paint.style = android.graphics.Paint.Style.FILL
    val pinColor = if (isLive) android.graphics.Color.parseColor("#10B981") else android.graphics.Color.parseColor("#475569")
    val pinGlow = if (isLive) android.graphics.Color.parseColor("#34D399") else android.graphics.Color.parseColor("#94A3B8")
    
    // The glow circle (radius 46) and the tail are drawn first at low alpha. Later solid shapes
    // cover their middle, leaving a soft ring and tail edge.
    paint.color = pinGlow
    paint.alpha = 75
    canvas.drawCircle(centerX, pinCenterY, pinRadius + 6f, paint)
    canvas.drawPath(pinPath, paint)

    // The alpha is reset before the colour is set. parseColor returns an opaque colour, so the
    // solid tail is drawn fully opaque over the faint one.
    paint.alpha = 255
    paint.color = pinColor
    canvas.drawPath(pinPath, paint)

    // The white fill of radius 40 hides the glow inside the disc.
    paint.color = android.graphics.Color.WHITE
    canvas.drawCircle(centerX, pinCenterY, pinRadius, paint)
    
    paint.style = android.graphics.Paint.Style.STROKE
    paint.strokeWidth = 4.5f
    paint.color = pinColor
    // A 4.5 px stroke on radius 38 covers about 35.75 to 40.25, so the ring sits on the disc edge
    // in the pin colour.
    canvas.drawCircle(centerX, pinCenterY, pinRadius - 2f, paint)

    val busWidth = 58f
    val busHeight = 40f
    // busLeft = 75 − 29 = 46 and busTop = 92 − 20 − 4 = 68. The bus therefore spans x 46 to 104
    // and y 68 to 108, 4 px above the disc centre.
    val busLeft = centerX - busWidth / 2f
    val busTop = pinCenterY - busHeight / 2f - 4f

    paint.style = android.graphics.Paint.Style.FILL
    
    // Bus Wheels
    paint.color = android.graphics.Color.parseColor("#0F172A")
    // The wheels are drawn before the body and start 2 px above its bottom edge, so the body
    // covers their tops and only the lower parts show.
    canvas.drawRoundRect(RectF(busLeft + 5f, busTop + busHeight - 2f, busLeft + 15f, busTop + busHeight + 7f), 3f, 3f, paint) // Left wheel
    canvas.drawRoundRect(RectF(busLeft + busWidth - 15f, busTop + busHeight - 2f, busLeft + busWidth - 5f, busTop + busHeight + 7f), 3f, 3f, paint) // Right wheel

    // Bus bumpers
    paint.color = android.graphics.Color.parseColor("#D97706")
    canvas.drawRoundRect(RectF(busLeft, busTop + 14f, busLeft + 4f, busTop + 21f), 2f, 2f, paint) // Left bumper
    canvas.drawRoundRect(RectF(busLeft + busWidth - 4f, busTop + 14f, busLeft + busWidth, busTop + 21f), 2f, 2f, paint) // Right bumper

    // Main Body (Yellow)
    paint.color = android.graphics.Color.parseColor("#F59E0B")
    // The body is inset 4 px on each side, so the bumpers drawn before it stick out as small tabs
    // at the sides.
    canvas.drawRoundRect(RectF(busLeft + 4f, busTop, busLeft + busWidth - 4f, busTop + busHeight), 8f, 8f, paint)
    
    // Roof trim / Accent
    paint.color = android.graphics.Color.parseColor("#D97706")
    canvas.drawRoundRect(RectF(busLeft + 11f, busTop - 3f, busLeft + busWidth - 11f, busTop + 2f), 4f, 4f, paint)
    
    // Destination banner box (Black)
    paint.color = android.graphics.Color.parseColor("#1E293B")
    canvas.drawRoundRect(RectF(busLeft + 9f, busTop + 2f, busLeft + busWidth - 9f, busTop + 8f), 3f, 3f, paint)
    paint.color = android.graphics.Color.parseColor("#FDE047")
    // At 6 px the banner text fits inside the 40 px wide, 6 px tall banner strip. Its baseline at
    // busTop + 7 lies just below the strip.
    paint.textSize = 6.0f
    paint.typeface = android.graphics.Typeface.DEFAULT_BOLD
    paint.textAlign = android.graphics.Paint.Align.CENTER
    canvas.drawText("SCHOOL BUS", centerX, busTop + 7f, paint)

    // Front Windshield
    paint.color = android.graphics.Color.parseColor("#BAE6FD")
    canvas.drawRoundRect(RectF(busLeft + 8f, busTop + 10f, busLeft + busWidth - 8f, busTop + 24f), 4f, 4f, paint)

    // Windshield divider and glare
    paint.style = android.graphics.Paint.Style.STROKE
    paint.strokeWidth = 2f
    paint.color = android.graphics.Color.parseColor("#38BDF8")
    canvas.drawLine(centerX, busTop + 10f, centerX, busTop + 24f, paint)
    paint.color = android.graphics.Color.WHITE
    paint.strokeWidth = 1.5f
    canvas.drawLine(busLeft + 13f, busTop + 13f, busLeft + 23f, busTop + 22f, paint)

    // Front panel
    paint.style = android.graphics.Paint.Style.FILL
    paint.color = android.graphics.Color.parseColor("#1E293B")
    canvas.drawRoundRect(RectF(busLeft + 16f, busTop + 26f, busLeft + busWidth - 16f, busTop + 33f), 3f, 3f, paint)

    // Panel lines
    paint.color = android.graphics.Color.parseColor("#94A3B8")
    paint.strokeWidth = 1.2f
    canvas.drawLine(busLeft + 19f, busTop + 28.5f, busLeft + busWidth - 19f, busTop + 28.5f, paint)
    canvas.drawLine(busLeft + 19f, busTop + 30.5f, busLeft + busWidth - 19f, busTop + 30.5f, paint)

    // Headlamps (Yellow glowing)
    paint.style = android.graphics.Paint.Style.FILL
    paint.color = android.graphics.Color.parseColor("#FEF08A")
    canvas.drawCircle(busLeft + 12f, busTop + 29.5f, 3.5f, paint) // left lamp
    canvas.drawCircle(busLeft + busWidth - 12f, busTop + 29.5f, 3.5f, paint) // right lamp
    
    paint.style = android.graphics.Paint.Style.STROKE
    paint.strokeWidth = 1.0f
    paint.color = android.graphics.Color.parseColor("#CA8A04")
    canvas.drawCircle(busLeft + 12f, busTop + 29.5f, 3.5f, paint)
    canvas.drawCircle(busLeft + busWidth - 12f, busTop + 29.5f, 3.5f, paint)

    // Front Bumper grille
    paint.style = android.graphics.Paint.Style.FILL
    paint.color = android.graphics.Color.parseColor("#0F172A")
    canvas.drawRoundRect(RectF(busLeft + 5f, busTop + 34f, busLeft + busWidth - 5f, busTop + 39f), 3f, 3f, paint)

    // Draw Bus Number on Pin
    val safeBusNum = if (busNumber.isBlank()) "BUS" else busNumber
    val textLabel = safeBusNum.take(14)
    paint.textSize = 18f
    paint.typeface = android.graphics.Typeface.DEFAULT_BOLD
    val textWidth = paint.measureText(textLabel)
    // The badge is the text width plus 10 px on each side, but never narrower than 64. Text 30 px
    // wide gives 64, and text 100 px wide gives 120, centred on x = 75.
    val badgeWidth = (textWidth + 20f).coerceAtLeast(64f)
    val badgeHeight = 26f
    val badgeLeft = centerX - badgeWidth / 2f
    val badgeRight = centerX + badgeWidth / 2f
    val badgeTop = 6f

    paint.color = android.graphics.Color.parseColor("#0F172A")
    paint.style = android.graphics.Paint.Style.FILL
    canvas.drawRoundRect(RectF(badgeLeft, badgeTop, badgeRight, badgeTop + badgeHeight), 13f, 13f, paint)
    
    paint.style = android.graphics.Paint.Style.STROKE
    paint.strokeWidth = 2f
    paint.color = if (isLive) android.graphics.Color.parseColor("#10B981") else android.graphics.Color.parseColor("#64748B")
    canvas.drawRoundRect(RectF(badgeLeft, badgeTop, badgeRight, badgeTop + badgeHeight), 13f, 13f, paint)

    paint.style = android.graphics.Paint.Style.FILL
    paint.color = android.graphics.Color.WHITE
    paint.textAlign = android.graphics.Paint.Align.CENTER
    // Centres the glyphs vertically on the badge. Ascent is negative, so, for example, ascent −17
    // and descent 4 move the baseline 6.5 px below the badge centre of 19, to y 25.5.
    val centeringY = badgeTop + badgeHeight / 2f - (paint.descent() + paint.ascent()) / 2f
    canvas.drawText(textLabel, centerX, centeringY, paint)

    // Pulse indicator ring dot on top right of pin
    val dotX = centerX + pinRadius - 5f
    // The status dot sits near the upper right of the disc at (110, 59). A 2.5 px white centre is
    // drawn inside the 6 px coloured dot.
    val dotY = pinCenterY - pinRadius + 7f
    paint.color = if (isLive) android.graphics.Color.parseColor("#10B981") else android.graphics.Color.parseColor("#EF4444")
    canvas.drawCircle(dotX, dotY, 6f, paint)
    paint.color = android.graphics.Color.WHITE
    canvas.drawCircle(dotX, dotY, 2.5f, paint)

    return bitmap
}

/**
 * Draws a 72 × 72 white disc with a dark ring and the stop's order number in the middle. Any
 * integer is accepted, and more digits only widen the text.
 */
private fun createStopMarkerBitmap(context: Context, order: Int): Bitmap {
    val size = 72
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
    val centerX = size / 2f
    val centerY = size / 2f
    val radius = 34f

    // White disc background
    paint.style = android.graphics.Paint.Style.FILL
    paint.color = android.graphics.Color.WHITE
    canvas.drawCircle(centerX, centerY, radius, paint)
    
    paint.style = android.graphics.Paint.Style.STROKE
    paint.strokeWidth = 4.0f
    paint.color = android.graphics.Color.parseColor("#334155") // slate-700
    // Stroking radius 32 at width 4 covers 30 to 34, so the ring stays inside the 36 px half-width
    // of the bitmap and is not clipped.
    canvas.drawCircle(centerX, centerY, radius - 2f, paint)

    // Stop order text
    paint.style = android.graphics.Paint.Style.FILL
    paint.color = android.graphics.Color.parseColor("#0F172A")
    paint.textSize = 30f
    paint.typeface = android.graphics.Typeface.DEFAULT_BOLD
    paint.textAlign = android.graphics.Paint.Align.CENTER
    // Uses the same baseline correction as the badge text, centred on y = 36 instead of a badge.
    val centeringY = centerY - (paint.descent() + paint.ascent()) / 2f
    canvas.drawText(order.toString(), centerX, centeringY, paint)

    return bitmap
}

/**
 * Draws the school pin on the same 150 × 170 canvas as the bus pin, with the same
 * tail-to-coordinate layout. It differs in the fixed indigo colours, a slightly smaller disc, and
 * a schoolhouse in place of the bus.
 */
private fun createSchoolMarkerBitmap(context: Context, schoolName: String): Bitmap {
    val width = 150
    val height = 170
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)

    val centerX = width / 2f
    val bodyTopY = 56f
    val pinRadius = 36f
    // The centre is at y = 92 with radius 36, the same centre as the bus pin, so both icons share
    // one anchor layout.
    val pinCenterY = bodyTopY + pinRadius

    val tipX = centerX
    val tipY = height - 10f
    val pinPath = android.graphics.Path()
    pinPath.moveTo(centerX - 16f, pinCenterY + 26f)
    pinPath.lineTo(tipX, tipY)
    pinPath.lineTo(centerX + 16f, pinCenterY + 26f)
    pinPath.close()

    paint.style = android.graphics.Paint.Style.FILL
    val pinColor = android.graphics.Color.parseColor("#4338CA") // Indigo 700
    val pinGlow = android.graphics.Color.parseColor("#818CF8") // Indigo 400

    paint.color = pinGlow
    paint.alpha = 80
    canvas.drawCircle(centerX, pinCenterY, pinRadius + 8f, paint)
    canvas.drawPath(pinPath, paint)

    paint.alpha = 255
    paint.color = pinColor
    canvas.drawPath(pinPath, paint)

    paint.color = android.graphics.Color.WHITE
    // The white fill reaches radius 38 and the 4 px ring straddles radius 36. Outside them the
    // glow shows from 40 out to 44.
    canvas.drawCircle(centerX, pinCenterY, pinRadius + 2f, paint)
    
    paint.style = android.graphics.Paint.Style.STROKE
    paint.strokeWidth = 4.0f
    paint.color = pinColor
    canvas.drawCircle(centerX, pinCenterY, pinRadius, paint)

    val buildingWidth = 40f
    val buildingHeight = 26f
    // buildingTop = 92 − 13 + 4 = 83, so the walls span y 83 to 109 and the building sits slightly
    // below the disc centre.
    val buildingTop = pinCenterY - buildingHeight / 2f + 4f

    paint.style = android.graphics.Paint.Style.FILL
    val roofPath = android.graphics.Path()
    // The roof triangle has its apex at y 67 and eaves at x 53 and 97, 2 px wider than the 40 px
    // walls on each side.
    roofPath.moveTo(centerX, buildingTop - 16f)
    roofPath.lineTo(centerX - 22f, buildingTop)
    roofPath.lineTo(centerX + 22f, buildingTop)
    roofPath.close()
    paint.color = android.graphics.Color.parseColor("#1E1B4B")
    canvas.drawPath(roofPath, paint)

    paint.color = android.graphics.Color.parseColor("#64748B")
    paint.strokeWidth = 2f
    paint.style = android.graphics.Paint.Style.STROKE
    // The flagpole rises from the roof apex at y 67 up to y 59. The flag drawn next hangs from its
    // top, between y 59 and 67.
    canvas.drawLine(centerX, buildingTop - 16f, centerX, buildingTop - 24f, paint)
    
    paint.style = android.graphics.Paint.Style.FILL
    val flagPath = android.graphics.Path()
    flagPath.moveTo(centerX, buildingTop - 24f)
    flagPath.lineTo(centerX + 10f, buildingTop - 20f)
    flagPath.lineTo(centerX, buildingTop - 16f)
    flagPath.close()
    paint.color = android.graphics.Color.parseColor("#10B981")
    canvas.drawPath(flagPath, paint)

    paint.color = android.graphics.Color.parseColor("#F59E0B")
    // The round emblem sits in the roof gable at y 78. It is filled first and then outlined with a
    // 1 px stroke.
    canvas.drawCircle(centerX, buildingTop - 5f, 4f, paint)
    paint.color = android.graphics.Color.parseColor("#1E1B4B")
    paint.style = android.graphics.Paint.Style.STROKE
    paint.strokeWidth = 1f
    canvas.drawCircle(centerX, buildingTop - 5f, 4f, paint)

    paint.style = android.graphics.Paint.Style.FILL
    paint.color = android.graphics.Color.parseColor("#EEF2FF")
    // The walls span x 55 to 95. The side columns and door are drawn next on top of them, with the
    // door's darker inner panel nested inside its frame.
    canvas.drawRect(centerX - buildingWidth / 2f, buildingTop, centerX + buildingWidth / 2f, buildingTop + buildingHeight, paint)

    paint.color = android.graphics.Color.parseColor("#475569")
    canvas.drawRoundRect(RectF(centerX - buildingWidth / 2f + 2f, buildingTop + 2f, centerX - buildingWidth / 2f + 7f, buildingTop + buildingHeight), 1.5f, 1.5f, paint)
    canvas.drawRoundRect(RectF(centerX - 7f, buildingTop + (buildingHeight - 14f), centerX + 7f, buildingTop + buildingHeight), 3f, 3f, paint)
    paint.color = android.graphics.Color.parseColor("#1E1B4B")
    canvas.drawRoundRect(RectF(centerX - 5f, buildingTop + (buildingHeight - 12f), centerX + 5f, buildingTop + buildingHeight), 2f, 2f, paint)
    paint.color = android.graphics.Color.parseColor("#475569")
    canvas.drawRoundRect(RectF(centerX + buildingWidth / 2f - 7f, buildingTop + 2f, centerX + buildingWidth / 2f - 2f, buildingTop + buildingHeight), 1.5f, 1.5f, paint)

    paint.color = android.graphics.Color.parseColor("#334155")
    // The base strip extends 3 px past each wall, from x 52 to 98, and covers y 109 to 113.
    canvas.drawRoundRect(RectF(centerX - buildingWidth / 2f - 3f, buildingTop + buildingHeight, centerX + buildingWidth / 2f + 3f, buildingTop + buildingHeight + 4f), 2f, 2f, paint)

    // A blank name falls back to a fixed label, and names are cut to 14 characters before
    // measuring, as on the bus badge.
    val labelText = if (schoolName.isBlank()) "SCHOOL" else schoolName
    val displayLabel = labelText.take(14)
    paint.textSize = 17f
    paint.typeface = android.graphics.Typeface.DEFAULT_BOLD
    val textWidth = paint.measureText(displayLabel)
    // Same sizing rule as the bus badge: text width plus 20, at least 64, centred at x = 75.
    val badgeWidth = (textWidth + 20f).coerceAtLeast(64f)
    val badgeHeight = 26f
    val badgeLeft = centerX - badgeWidth / 2f
    val badgeRight = centerX + badgeWidth / 2f
    val badgeTop = 6f

    paint.color = android.graphics.Color.parseColor("#1E1B4B")
    paint.style = android.graphics.Paint.Style.FILL
    canvas.drawRoundRect(RectF(badgeLeft, badgeTop, badgeRight, badgeTop + badgeHeight), 13f, 13f, paint)
    
    paint.style = android.graphics.Paint.Style.STROKE
    paint.strokeWidth = 2f
    paint.color = android.graphics.Color.parseColor("#6366F1")
    canvas.drawRoundRect(RectF(badgeLeft, badgeTop, badgeRight, badgeTop + badgeHeight), 13f, 13f, paint)

    paint.style = android.graphics.Paint.Style.FILL
    paint.color = android.graphics.Color.WHITE
    paint.textAlign = android.graphics.Paint.Align.CENTER
    // The baseline is corrected by half of (descent + ascent), so the label is centred vertically
    // in the badge spanning y 6 to 32.
    val centeringY = badgeTop + badgeHeight / 2f - (paint.descent() + paint.ascent()) / 2f
    canvas.drawText(displayLabel, centerX, centeringY, paint)

    return bitmap
}
