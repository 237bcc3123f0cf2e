/*
 * Renders one transport card. It takes the bus at the given index and passes its fields to
 * UnifiedTransportBusCard, along with the students that the UI state maps to that bus id. It also
 * reads the shared refresh counter, so bumping the counter redraws the card.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import com.dalrovia.feature_institution.presentation.state.InstitutionUiState

// Card for the bus at the given index of the transport list
@Composable
internal fun LazyItemScope.BusItemContent(
    items: List<BusItemData>,
    index: Int,
    role: String,
    state: InstitutionUiState,
    cardColor: Color,
    borderColor: Color,
    titleColor: Color,
    subtitleColor: Color,
    isHindi: Boolean,
    isDark: Boolean,
    onNavigateToLiveBus: (String) -> Unit,
    refreshTrigger: MutableIntState
) {
  // The index must be a valid position in items, because get throws when it is out of range.
  val bus = items.get(index)
  // A bus with no entry in activeBusRoutes gets an empty student list. The navigation lambda is
  // remembered against the callback and the bus, so it is rebuilt only when one of them changes.
  UnifiedTransportBusCard(
    busId = bus.id,
    busNumber = bus.busNumber,
    busName = bus.busName,
    routeName = bus.routeName,
    driverName = bus.driverName,
    driverMobile = bus.driverMobile,
    maxCapacity = bus.maxCapacity,
    role = role,
    assignedStudentsList = state.activeBusRoutes.get(bus.id) ?: emptyList(),
    cardColor = cardColor,
    borderColor = borderColor,
    titleColor = titleColor,
    subtitleColor = subtitleColor,
    isHindi = isHindi,
    isDark = isDark,
    refreshTrigger = refreshTrigger.intValue,
    onNavigateToLive =
      remember(onNavigateToLiveBus, bus) { { onNavigateToLiveBus(bus.id) } },
  )
}
