/*
 * Runs the same sequential fetch-and-cache loop over every bus, but silently. It shows no toast
 * and takes no refreshing flag, so the caller tracks any progress state itself.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.runtime.MutableIntState

import com.dalrovia.feature_institution.presentation.component.InMemoryBusLocationCache
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun refreshBusLocations(
    busList: List<BusItemData>,
    viewModel: InstitutionViewModel,
    refreshTrigger: MutableIntState
) {
    try {
        busList.forEach { bus ->
            val latestLoc = viewModel.refreshBusLiveLocation(bus.id)
            if (latestLoc != null) {
                InMemoryBusLocationCache.put(bus.id, latestLoc)
            }
        }
        // Bumped once after every bus, so cards redraw once; after an exception the catch bumps it.
        refreshTrigger.intValue++
    } catch (e: Exception) {
        // Cancellation is rethrown before the bump, so cards are not redrawn when the coroutine is
        // cancelled.
        if (e is CancellationException) throw e
        refreshTrigger.intValue++
    }
}
