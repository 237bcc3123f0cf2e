package com.dalrovia.core.auth

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/** Device settings that the app's permissions depend on. */
object PermissionManager {
    /** True when the device's location services (GPS or network) are switched on. */
    fun isLocationServicesEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }
}
