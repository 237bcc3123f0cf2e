/*
 * Exercises the transport screens for the principal, the guardian and the driver, checking
 * StubBackendAdmin's bus, trip, attendance-log, live-location and home-location rows along with
 * the map's markers. The tests prepare rows and device state first, such as a trip completed or
 * running today, granted permissions, and a network with internet. After that they sign in and act
 * through dashboard tiles. Rows are read back with the `text` and `number` helpers, which throw
 * when a key is missing, and `mapView` finds the map in the activity's view tree. The GPS test
 * starts the tracking service by hand from the intent the dashboard sent, then feeds it a
 * location.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.dalrovia.feature_institution.data.local.service.LocationTrackingService
import com.dalrovia.testing.AppRule
import com.dalrovia.testing.DemoUsers
import com.dalrovia.testing.StubBackendAdmin
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The transport jobs from each demo user's dashboard, against the backend and map stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TransportScreensTest {
    @get:Rule
    val app = AppRule()
    private val compose get() = app.compose

    // The click is the node's own action: a touch at the foot of the dashboard would land on the
    // bottom bar that floats over it.
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
    /** The dashboard tile named [title] (its text and description). */
    private fun openTile(title: String) =
        compose.onNode(hasText(title) and hasContentDescription(title)).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
    /**
     * `!!` makes a missing key fail the test at once, unlike a null comparison.
     */
    private fun JsonObject.text(key: String) = get(key)!!.jsonPrimitive.content
    private fun JsonObject.number(key: String) = get(key)!!.jsonPrimitive.double
    /**
     * Gives the current moment as a UTC timestamp in the same pattern as the rows it is written
     * into.
     */
    private fun now() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
    /**
     * `single` fails if StubBackendAdmin holds two rows for the bus, so a `put` for bus-01 must
     * replace its row rather than add one.
     */
    private fun liveLocation() = StubBackendAdmin.rows("organization_parent_bus_live_locations").single { it.text("bus_id") == "bus-01" }

    @Test
    fun adminSeesTheBusesAndARefreshedLiveLocation() {
        app.signIn(DemoUsers.PRINCIPAL)
        app.waitForText("Transport")
        openTile("Transport")
        app.waitForText("RJ14 PB 1234")
        app.waitForText("RJ14 PB 5678")
        // Bus 1's last report in the seed, fetched as the list opens.
        app.waitForText("26.85600, 75.82000")

        // Stamped with the current time, so the list treats the report as recent and shows it as
        // Live.
        StubBackendAdmin.put("organization_parent_bus_live_locations", buildJsonObject {
            put("bus_id", "bus-01"); put("parent_organization_id", "org-parent-1"); put("active_session_id", "session-2026-27")
            put("latitude", 26.8612); put("longitude", 75.8101); put("speed", 9.5); put("updated_at", now())
        })
        compose.onNodeWithContentDescription("Refresh").performClick()

        // The refreshed coordinates show with five decimals: 26.8612 becomes 26.86120.
        app.waitForText("26.86120, 75.81010")
        compose.onNodeWithText("Live").assertExists()
    }

    @Test
    fun guardianOpensTheLiveMapOfTheChildsBus() {
        app.signIn(DemoUsers.GUARDIAN)
        app.waitForText("Bus Track")
        openTile("Bus Track")
        app.waitForText("View Live Map")
        click("View Live Map")

        // School, the route's four active stops, and the bus on top.
        app.waitUntil { mapView()?.map?.markers?.size == 6 }
        val markers = mapView()!!.map.markers
        // The first marker is the school.
        assertEquals(LatLng(26.8549, 75.8243), markers.first().position)
        assertEquals(
            listOf("1. Malviya Nagar Sector 4", "2. Jawahar Circle", "3. Gandhi Nagar", "4. Tonk Road Gate"),
            markers.subList(1, 5).map { it.title }
        )
        // Index 2 is the second stop, since the school sits at index 0.
        assertEquals(LatLng(26.841, 75.801), markers[2].position)
        // The bus marker comes last, at its last reported position.
        assertEquals("RJ14 PB 1234", markers.last().title)
        assertEquals(LatLng(26.856, 75.82), markers.last().position)
        // The route is drawn as at least one polyline.
        assertTrue(mapView()!!.map.polylines.isNotEmpty())
    }

    @Test
    fun driverRunsAMorningTripMarkingOneBoardedAndOneAbsent() {
        // A morning round completed today, whatever the machine's date: the screen then offers the
        // evening drop first.
        StubBackendAdmin.put("organization_parent_bus_trips", buildJsonObject {
            put("id", "trip-today-am"); put("parent_organization_id", "org-parent-1"); put("active_session_id", "session-2026-27")
            put("bus_id", "bus-01"); put("driver_id", "staff-driver"); put("trip_type", "Morning_Pickup"); put("status", "Completed")
            put("start_time", now()); put("end_time", now())
        })
        // The trip ids that already exist are recorded so `newTrip` can find the one that the
        // screen creates.
        val earlierTrips = StubBackendAdmin.rows("organization_parent_bus_trips").map { it.text("id") }
        // Trips start and end online only: the device's network has internet access.
        val connectivity = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        app.signIn(DemoUsers.DRIVER)
        app.waitForText("Trip Attend.")
        openTile("Trip Attend.")
        app.waitForText("Linked Morning Statistics")
        click("Morning Pickup")
        // The statistics panel goes away once the morning pickup is chosen, and only then is Start
        // Trip pressed.
        app.waitUntil { compose.onAllNodesWithText("Linked Morning Statistics").fetchSemanticsNodes().isEmpty() }
        click("Start Trip")
        app.waitForText("End Trip")

        // The list: the trip card, the search row, then a card per student. The first student
        // shown boards; a later one is absent.
        val list = compose.onNode(hasScrollToIndexAction())
        // Index 2 is the first student card, after the trip card and the search row.
        list.performScrollToIndex(2)
        compose.onAllNodes(hasText("Boarded") and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
        list.performScrollToIndex(3)
        // The last clickable Absent among the composed cards belongs to a later student than the
        // one marked Boarded.
        compose.onAllNodes(hasText("Absent") and hasClickAction()).let { it[it.fetchSemanticsNodes().size - 1] }
            .performSemanticsAction(SemanticsActions.OnClick)
        // `singleOrNull` gives null until the screen has created the trip, and also if more than
        // one new trip appears.
        fun newTrip() = StubBackendAdmin.rows("organization_parent_bus_trips").singleOrNull { it.text("id") !in earlierTrips }
        fun logs() = StubBackendAdmin.rows("organization_parent_bus_trip_attendance_logs").filter { it.text("trip_id") == newTrip()?.text("id") }
        // Both marks are written while the trip is still running, before End Trip is pressed.
        app.waitUntil { logs().size == 2 }
        // End Trip sits on the trip card at the top of the list.
        list.performScrollToIndex(0)
        click("End Trip")
        // Ending asks for confirmation in a second step.
        compose.onNodeWithText("End Trip Now").performClick()

        app.waitUntil { newTrip()?.text("status") == "Completed" }
        val trip = newTrip()!!
        assertEquals(listOf("bus-01", "staff-driver", "Morning_Pickup"), listOf(trip.text("bus_id"), trip.text("driver_id"), trip.text("trip_type")))
        assertEquals(setOf("Boarded", "Absent"), logs().map { it.text("status") }.toSet())
        // The two logs are for two different students, not one student marked twice.
        assertEquals(2, logs().map { it.text("student_id") }.distinct().size)
    }

    @Test
    fun aLocationFedWhileTheTripRunsReachesTheLiveLocationTableThroughTheService() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // A trip in Started state makes the driver's dashboard show the active trip and its GPS
        // button.
        StubBackendAdmin.put("organization_parent_bus_trips", buildJsonObject {
            put("id", "trip-running"); put("parent_organization_id", "org-parent-1"); put("active_session_id", "session-2026-27")
            put("bus_id", "bus-01"); put("driver_id", "staff-driver"); put("trip_type", "Morning_Pickup"); put("status", "Started"); put("start_time", now())
        })
        // The driver's checklist passes: location granted, GPS on, no battery optimisation.
        shadowOf(application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        val locationManager = application.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setLocationEnabled(true)
        // With battery optimisation ignored, the checklist's last condition is also met.
        shadowOf(application.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(application.packageName, true)

        app.signIn(DemoUsers.DRIVER)
        app.waitForText("Trip is Active")
        click("Start GPS Tracking")
        // The checklist passes at once and the dashboard starts the service as the tap's frame settles.
        compose.waitForIdle()
        // Robolectric records the start request but does not run the service, so the test waits
        // for the recorded intent.
        app.waitUntil { shadowOf(application).peekNextStartedService() != null }
        // Robolectric records the start; the service is then run on the intent the dashboard sent.
        val service = Robolectric.buildService(LocationTrackingService::class.java, shadowOf(application).nextStartedService).create().startCommand(0, 1)

        // The simulated GPS fix goes to listeners registered with the location manager, which the
        // service feeds into the live-location table.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 26.8487; longitude = 75.8059; speed = 8.5f; time = System.currentTimeMillis()
        })
        app.waitUntil { liveLocation().number("latitude") == 26.8487 }
        // A delta of 0.0 requires the exact stored value.
        assertEquals(75.8059, liveLocation().number("longitude"), 0.0)
        assertEquals(8.5, liveLocation().number("speed"), 0.0)

        click("Stop")
        app.waitUntil { shadowOf(application).peekNextStartedService() != null }
        // The stop request is delivered to the same service instance with the next start id, and
        // the service must then stop itself.
        service.withIntent(shadowOf(application).nextStartedService).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun guardianSavesAHomeLocationAfterAnOutOfRangeLatitudeIsRefused() {
        // `single` makes a duplicate home row for the student fail the test.
        fun home() = StubBackendAdmin.rows("organization_student_home_locations").single { it.text("student_id") == "stu-01" }
        app.signIn(DemoUsers.GUARDIAN)
        app.waitForText("Home Loc.")
        openTile("Home Loc.")
        // Aarav's saved home.
        app.waitForText("26.853")
        // The fields are taken by order: the first text field is latitude and the second is
        // longitude.
        val latitude = compose.onAllNodes(hasSetTextAction())[0]
        val longitude = compose.onAllNodes(hasSetTextAction())[1]

        latitude.performTextClearance()
        // 95.5 is outside −90..90, so saving is refused and the stored latitude stays 26.853.
        latitude.performTextInput("95.5")
        click("Save Location")
        app.waitForText("Latitude must be between -90 and 90")
        assertEquals(26.853, home().number("latitude"), 0.0)

        latitude.performTextClearance()
        latitude.performTextInput("26.8612")
        longitude.performTextClearance()
        longitude.performTextInput("75.8101")
        click("Save Location")
        // The save is written asynchronously, so the test polls until the new latitude is stored.
        app.waitUntil { home().number("latitude") == 26.8612 }
        assertEquals(75.8101, home().number("longitude"), 0.0)

        // Read back: the screen opened again shows the saved point.
        compose.onNodeWithContentDescription("Back").performSemanticsAction(SemanticsActions.OnClick)
        app.waitForText("Home Loc.")
        openTile("Home Loc.")
        app.waitForText("26.8612")
        compose.onNodeWithText("75.8101").assertExists()
    }

    /**
     * Searches the window's view tree depth first and returns the first MapView, or null while
     * none is attached, which is why callers poll it inside `waitUntil`.
     */
    private fun mapView(): MapView? {
        fun find(view: View): MapView? = view as? MapView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
        return find(compose.activity.window.decorView)
    }
}
