// Stand-in for MapLibre's MapView and MapLibreMap (the real SDK's native renderer cannot run under
// Robolectric). The view draws a plain grey placeholder; the map keeps what the screen sets (style
// address, camera, UI switches) and the markers and polylines it adds, so the screen's own logic
// runs and can be checked. Like the real SDK, it hands the map over later than the call: once the
// host has started the view (onStart), on the main looper; the style's callback comes the same way.
package org.maplibre.android.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import org.maplibre.android.annotations.Marker
import org.maplibre.android.annotations.MarkerOptions
import org.maplibre.android.annotations.Polyline
import org.maplibre.android.annotations.PolylineOptions
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdate

class MapView(context: Context) : View(context) {
    val map = MapLibreMap()
    private var started = false
    private val waiting = mutableListOf<(MapLibreMap) -> Unit>()

    init {
        setBackgroundColor(0xFFE2E8F0.toInt())
    }

    fun onCreate(savedInstanceState: Bundle?) {}
    fun onResume() {}
    fun onPause() {}
    fun onDestroy() {}

    fun onStart() {
        started = true
        waiting.forEach(::deliver)
        waiting.clear()
    }

    fun onStop() {
        started = false
    }

    fun getMapAsync(callback: (MapLibreMap) -> Unit) {
        if (started) deliver(callback) else waiting += callback
    }

    private fun deliver(callback: (MapLibreMap) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(map) }
    }
}

class UiSettings {
    var isLogoEnabled = true
    var isAttributionEnabled = true
    var isCompassEnabled = true
}

class MapLibreMap {
    val uiSettings = UiSettings()
    var styleUrl: String? = null; private set
    var cameraPosition = CameraPosition(null, 0.0)
    val markers = mutableListOf<Marker>()
    val polylines = mutableListOf<Polyline>()

    fun setStyle(url: String, onStyleLoaded: () -> Unit) {
        styleUrl = url
        Handler(Looper.getMainLooper()).post(onStyleLoaded)
    }

    fun clear() {
        markers.clear()
        polylines.clear()
    }

    fun addMarker(options: MarkerOptions): Marker =
        Marker(options.position, options.title, options.snippet, options.icon).also { markers += it }

    fun addPolyline(options: PolylineOptions): Polyline =
        Polyline(options.points.toList(), options.color, options.width).also { polylines += it }

    fun animateCamera(update: CameraUpdate) {
        cameraPosition = update.applyTo(cameraPosition)
    }
}
