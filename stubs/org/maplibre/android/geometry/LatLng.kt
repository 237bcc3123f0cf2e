// Stand-in for MapLibre's LatLng (the real SDK's native renderer cannot run here): a point in degrees.
package org.maplibre.android.geometry

data class LatLng(val latitude: Double, val longitude: Double)
