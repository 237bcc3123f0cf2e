package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.ArrowLeft
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.RefreshCw
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.DashboardRole
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import kotlinx.coroutines.launch

/** A bus as the transport list shows it. */
data class BusItemData(
    val id: String,
    val busNumber: String,
    val busName: String?,
    val routeName: String?,
    val driverName: String?,
    val driverMobile: String?,
    val maxCapacity: Int?,
)

/**
 * The transport list (route "transport"): an admin's whole fleet, a driver's own bus, the bus of a
 * student or of a guardian's children. The buses' live locations are fetched when it opens and on
 * refresh; a card's live action opens [LiveBusMapSubScreen] for that bus, whose back returns here.
 */
@Composable
fun TransportSubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    onBack: () -> Unit
) {
    var liveBusId by rememberSaveable { mutableStateOf<String?>(null) }
    liveBusId?.let { busId ->
        LiveBusMapSubScreen(state, busId, isHindi, isDark, viewModel, onBack = { liveBusId = null })
        return
    }

    val canvas = if (isDark) AppColors.darkCanvas else Color.White
    val cardColor = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val borderColor = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val titleColor = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val subtitleColor = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)

    val workspace = state.activeWorkspace
    val role = workspace?.role.orEmpty()
    val buses = remember(state.allBuses, state.studentBuses, workspace) {
        when (DashboardRole.of(role)) {
            DashboardRole.ADMIN -> state.allBuses
            DashboardRole.DRIVER -> state.allBuses.filter { it.driverId == workspace?.staffId }
            else -> state.allBuses.filter { bus -> state.studentBuses.any { it.busId == bus.id } }
        }.map { BusItemData(it.id, it.busNumber, it.busName, it.routeName, it.driverName, it.driverMobile, it.maxCapacity) }
    }
    val refreshTrigger = remember { mutableIntStateOf(0) }
    val isRefreshing = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    LaunchedEffect(buses) { refreshBusLocations(buses, viewModel, refreshTrigger) }

    Column(modifier = Modifier.fillMaxSize().background(canvas)) {
        SubScreenHeader(
            title = if (DashboardRole.of(role) == DashboardRole.ADMIN) (if (isHindi) "परिवहन" else "Transport") else (if (isHindi) "बस ट्रैक" else "Bus Track"),
            subtitle = if (isHindi) "${buses.size} बसें" else "${buses.size} Buses",
            titleColor = titleColor,
            subtitleColor = subtitleColor,
            onBack = onBack
        ) {
            IconButton(
                enabled = !isRefreshing.value,
                onClick = {
                    isRefreshing.value = true
                    scope.launch { refreshAllBusLocations(buses, isHindi, viewModel, refreshTrigger, isRefreshing) }
                }
            ) { Icon(Lucide.RefreshCw, if (isHindi) "ताज़ा करें" else "Refresh", tint = AppColors.emeraldGreen) }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            if (buses.isEmpty()) {
                item { Text(if (isHindi) "कोई बस आवंटित नहीं" else "No bus assigned", color = subtitleColor, fontSize = 14.sp) }
            }
            items(buses.size, key = { buses[it].id }) { index ->
                BusItemContent(
                    items = buses, index = index, role = role, state = state,
                    cardColor = cardColor, borderColor = borderColor, titleColor = titleColor, subtitleColor = subtitleColor,
                    isHindi = isHindi, isDark = isDark,
                    onNavigateToLiveBus = { liveBusId = it },
                    refreshTrigger = refreshTrigger
                )
            }
        }
    }
}

/** A sub-screen's header row: back arrow, title and subtitle, and the screen's own [actions]. */
@Composable
internal fun SubScreenHeader(
    title: String,
    subtitle: String?,
    titleColor: Color,
    subtitleColor: Color,
    onBack: () -> Unit,
    actions: @Composable () -> Unit = {}
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) { Icon(Lucide.ArrowLeft, "Back", tint = titleColor, modifier = Modifier.size(22.dp)) }
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = titleColor, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            if (!subtitle.isNullOrEmpty()) Text(subtitle, color = subtitleColor, fontSize = 12.sp)
        }
        actions()
    }
}
