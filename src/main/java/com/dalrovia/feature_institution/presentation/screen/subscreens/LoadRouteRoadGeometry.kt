// Stand-in for the road-routing service whose road geometry the live bus map draws (no routing
// service can be reached here): the route runs straight from each given point to the next, with a
// vertex at least every STEP_METRES, so the bus's nearest vertex splits travelled and upcoming
// road about as finely as a road geometry would.
package com.dalrovia.feature_institution.presentation.screen.subscreens

import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.hypot
import org.maplibre.android.geometry.LatLng

private const val STEP_METRES = 100.0
private const val METRES_PER_DEGREE = 111_320.0

/** The route through [points] in their order; null when there is no leg (fewer than two points). */
internal fun loadRouteRoadGeometry(points: List<LatLng>): List<LatLng>? {
    if (points.size < 2) return null
    val route = mutableListOf(points.first())
    points.zipWithNext { a, b ->
        val dLat = b.latitude - a.latitude
        val dLng = b.longitude - a.longitude
        val metres = hypot(dLat, dLng * cos(Math.toRadians(a.latitude))) * METRES_PER_DEGREE
        val steps = ceil(metres / STEP_METRES).toInt().coerceAtLeast(1)
        for (i in 1..steps) route += LatLng(a.latitude + dLat * i / steps, a.longitude + dLng * i / steps)
    }
    return route
}
