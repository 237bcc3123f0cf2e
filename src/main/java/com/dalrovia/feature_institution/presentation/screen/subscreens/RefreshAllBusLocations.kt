/*
 * Fetches each bus's latest location in turn through the view model and stores each non-null
 * result in the shared in-memory cache. It then bumps the refresh counter so cards reading it
 * redraw, and shows a success toast in Hindi or English. The isRefreshing flag is cleared on every
 * way out.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.dalrovia.feature_institution.presentation.component.InMemoryBusLocationCache
import com.dalrovia.feature_institution.presentation.component.InstituteToast
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun refreshAllBusLocations(
    busList: List<BusItemData>,
    isHindi: Boolean,
    viewModel: InstitutionViewModel,
    refreshTrigger: MutableIntState,
    isRefreshing: MutableState<Boolean>
) {
    try {
        busList.forEach { bus ->
            val latestLoc = viewModel.refreshBusLiveLocation(bus.id)
            // When the fetch returns null, nothing is written, so whatever the cache already holds
            // for that bus stays.
            if (latestLoc != null) {
                InMemoryBusLocationCache.put(bus.id, latestLoc)
            }
        }
        // If any fetch throws, the toast is skipped; the catch still redraws what was cached.
        refreshTrigger.intValue++
        InstituteToast.showSuccess(if (isHindi) "स्थान अपडेट हुआ" else "Location Updated",
            if (isHindi) "सभी वाहनों की स्थिति ताज़ा हो गई है" else "Live locations refreshed successfully")
    } catch (e: Exception) {
        // Cancellation is rethrown without bumping the counter, so a cancelled refresh causes no
        // redraw.
        if (e is CancellationException) throw e
        refreshTrigger.intValue++
    } finally {
        // This runs after success, failure or cancellation, so anything bound to the flag stops
        // showing progress.
        isRefreshing.value = false
    }
}
