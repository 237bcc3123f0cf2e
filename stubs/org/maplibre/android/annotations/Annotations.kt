// Stand-in for MapLibre's annotations (the real SDK's native renderer cannot run here): markers
// and polylines as the screen describes them, kept by the map stand-in so that what the screen
// draws can be read back.
package org.maplibre.android.annotations

import android.content.Context
import android.graphics.Bitmap
import org.maplibre.android.geometry.LatLng

class Icon(val bitmap: Bitmap)

class IconFactory private constructor() {
    fun fromBitmap(bitmap: Bitmap) = Icon(bitmap)

    companion object {
        private val instance = IconFactory()
        fun getInstance(context: Context) = instance
    }
}

class MarkerOptions {
    var position: LatLng? = null; private set
    var title: String? = null; private set
    var snippet: String? = null; private set
    var icon: Icon? = null; private set
    fun position(position: LatLng) = apply { this.position = position }
    fun title(title: String) = apply { this.title = title }
    fun snippet(snippet: String) = apply { this.snippet = snippet }
    fun icon(icon: Icon) = apply { this.icon = icon }
}

class Marker(val position: LatLng?, val title: String?, val snippet: String?, val icon: Icon?)

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var color = 0; private set
    var width = 1f; private set
    fun addAll(points: List<LatLng>) = apply { this.points += points }
    fun color(color: Int) = apply { this.color = color }
    fun width(width: Float) = apply { this.width = width }
}

class Polyline(val points: List<LatLng>, val color: Int, val width: Float)
