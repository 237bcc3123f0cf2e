// Stand-in for MapLibre's entry point (its native map renderer cannot run under Robolectric): the
// one call LiveBusMapSubScreen makes before it creates a MapView. There is nothing to set up.
package org.maplibre.android

import android.content.Context

object MapLibre {
    fun getInstance(context: Context): MapLibre = this
}
