package com.dalrovia.feature_institution.presentation.component

import com.dalrovia.feature_institution.domain.model.BusLiveLocation
import java.util.concurrent.ConcurrentHashMap

/** The last live location fetched for each bus, kept while the app runs. */
object InMemoryBusLocationCache {
    private val locations = ConcurrentHashMap<String, BusLiveLocation>()

    fun put(busId: String, location: BusLiveLocation) {
        locations[busId] = location
    }

    fun get(busId: String): BusLiveLocation? = locations[busId]
}
