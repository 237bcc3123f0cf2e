// Stand-in for MapLibre's camera classes (the real SDK's native renderer cannot run here): the
// position the map looks at and the moves the screen asks for, applied at once, with no animation.
package org.maplibre.android.camera

import org.maplibre.android.geometry.LatLng

data class CameraPosition(val target: LatLng?, val zoom: Double) {
    class Builder {
        private var target: LatLng? = null
        private var zoom = 0.0
        fun target(target: LatLng) = apply { this.target = target }
        fun zoom(zoom: Double) = apply { this.zoom = zoom }
        fun build() = CameraPosition(target, zoom)
    }
}

/** A move of the camera: the position it gives from the current one. */
fun interface CameraUpdate {
    fun applyTo(current: CameraPosition): CameraPosition
}

object CameraUpdateFactory {
    fun newLatLng(target: LatLng) = CameraUpdate { it.copy(target = target) }
    fun newLatLngZoom(target: LatLng, zoom: Double) = CameraUpdate { CameraPosition(target, zoom) }
    fun zoomIn() = CameraUpdate { it.copy(zoom = it.zoom + 1) }
    fun zoomOut() = CameraUpdate { it.copy(zoom = it.zoom - 1) }
}
