/*
 * onStartCommand reads the bus, organization and session ids into fields and checks them. It then
 * turns the service into a foreground service and registers it for GPS updates. Each fix reaches
 * onLocationChanged on the main looper, which hands the write to updateBusLiveLocation on an IO
 * coroutine. onDestroy unregisters the listener and cancels every write still pending.
 */
package com.dalrovia.feature_institution.data.local.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder
import android.os.Looper
import com.dalrovia.feature_institution.data.repository.InstitutionRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The driver's GPS broadcast while a trip runs: a foreground service that takes location updates
 * from the system's LocationManager and sends each one as the bus's live location. Started with
 * the extras BUS_ID, PARENT_ORG_ID and SESSION_ID; the action ACTION_STOP_TRIP stops it.
 */
class LocationTrackingService : Service(), LocationListener {
    /**
     * SupervisorJob means that one failed location write does not cancel the scope or the writes
     * after it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val repository by lazy { InstitutionRepositoryImpl(applicationContext) }
    private val locationManager by lazy { getSystemService(LOCATION_SERVICE) as LocationManager }
    /**
     * These are empty until onStartCommand fills them, and each new start command overwrites them.
     */
    private var busId = ""
    private var parentOrgId = ""
    private var sessionId = ""

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        busId = intent?.getStringExtra(EXTRA_BUS_ID).orEmpty()
        parentOrgId = intent?.getStringExtra(EXTRA_PARENT_ORG_ID).orEmpty()
        sessionId = intent?.getStringExtra(EXTRA_SESSION_ID).orEmpty()
        // A stop action, or a start without a bus or organization id, ends the service before it
        // goes foreground. An empty sessionId still passes this check.
        if (intent?.action == ACTION_STOP_TRIP || busId.isEmpty() || parentOrgId.isEmpty()) {
            stopSelf()
            return START_NOT_STICKY
        }
        startForeground(NOTIFICATION_ID, notification())
        try {
            // Updates come at most every 5,000 ms and only after 10 m of movement. They are
            // delivered on the main looper, so the network write has to leave that thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_MILLIS, UPDATE_METRES, this, Looper.getMainLooper())
        } catch (e: SecurityException) {
            // Location permission was withdrawn after the driver's checklist passed.
            stopSelf()
        }
        // If the process is killed, the last intent is redelivered, so the ids are restored when
        // the service restarts.
        return START_REDELIVER_INTENT
    }

    override fun onLocationChanged(location: Location) {
        // The ids are captured now so that a later start command cannot change which bus this fix
        // is written for.
        val (bus, org, session) = Triple(busId, parentOrgId, sessionId)
        scope.launch {
            repository.updateBusLiveLocation(bus, org, location.latitude, location.longitude, location.speed.toDouble(), session)
        }
    }

    override fun onDestroy() {
        // Removing the listener before cancelling the scope stops new fixes from launching into a
        // cancelled scope.
        locationManager.removeUpdates(this)
        scope.cancel()
        super.onDestroy()
    }

    private fun notification(): Notification {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // This runs on every start. Creating a channel whose id already exists does not change its
        // importance.
        manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Bus tracking", NotificationManager.IMPORTANCE_LOW))
        return Notification.Builder(this, CHANNEL_ID)
            .setContentTitle("Bus trip in progress")
            .setContentText("Sharing the bus location with the school")
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setOngoing(true)
            .build()
    }

    private companion object {
        const val ACTION_STOP_TRIP = "ACTION_STOP_TRIP"
        const val EXTRA_BUS_ID = "BUS_ID"
        const val EXTRA_PARENT_ORG_ID = "PARENT_ORG_ID"
        const val EXTRA_SESSION_ID = "SESSION_ID"
        const val CHANNEL_ID = "bus_tracking"
        const val NOTIFICATION_ID = 4101
        const val UPDATE_MILLIS = 5_000L
        const val UPDATE_METRES = 10f
    }
}
