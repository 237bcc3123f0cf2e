/*
 * Lists the user's activity of today from personalLogs as icon rows, with a message when there is
 * none. Each TodayLogItem is turned into a LogItem by toLogItem, which picks the icon from
 * iconType and the colour from type. The screen itself only lays out the rows and switches text by
 * language.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Bus
import com.composables.icons.lucide.Calendar
import com.composables.icons.lucide.CreditCard
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.User
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_institution.presentation.component.LogItem
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.state.TodayLogItem

/** The user's logs of today (uiState.personalLogs): attendance, leave decisions, fees and the bus. */
@Composable
fun MyLogsSubScreen(state: InstitutionUiState, isHindi: Boolean, isDark: Boolean, onBack: () -> Unit) {
    // Light-theme colours are fixed here; dark-theme ones come from AppColors.
    val canvas = if (isDark) AppColors.darkCanvas else Color.White
    val cardBg = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val cardBorder = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    // System back runs the same onBack callback that is given to the top bar.
    BackHandler(onBack = onBack)
    // Rebuilt on every recomposition from the state. An unknown iconType gets the user icon, and
    // an unknown type gets the emerald colour. time and timeHi both take timeOrStatus, so the time
    // reads the same in either language.
    val logs = state.personalLogs.map { it.toLogItem() }

    Column(modifier = Modifier.fillMaxSize().background(canvas).statusBarsPadding()) {
        SubScreenTopBar(
            title = if (isHindi) "मेरे लॉग" else "My Logs",
            subtitle = if (isHindi) "आज की गतिविधियाँ" else "Today's activity",
            cardBg = cardBg, cardBorder = cardBorder, textPrimary = textPrimary, textSecondary = textSecondary,
            onBack = onBack
        )
        LazyColumn(contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // The empty message is an item of its own; items below then adds no rows.
            if (logs.isEmpty()) {
                item { Text(if (isHindi) "आज कोई लॉग नहीं" else "No logs today", color = textSecondary, fontSize = 13.sp) }
            }
            // Rows carry no keys, so they are tracked by position.
            items(logs) { log ->
                Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
                    Row(modifier = Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // The icon sits on a circle of its own colour at 15% alpha.
                        Box(modifier = Modifier.size(36.dp).background(log.color.copy(alpha = 0.15f), CircleShape), contentAlignment = Alignment.Center) {
                            Icon(log.icon, contentDescription = null, tint = log.color, modifier = Modifier.size(18.dp))
                        }
                        // The title takes the remaining width, which pushes the time to the right
                        // edge.
                        Text(if (isHindi) log.titleHi else log.title, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                        Text(if (isHindi) log.timeHi else log.time, color = textSecondary, fontSize = 11.sp)
                    }
                }
            }
        }
    }
}

/** The log as a row shows it: the icon of its iconType and the colour of its type. */
private fun TodayLogItem.toLogItem() = LogItem(
    title = title,
    titleHi = titleHindi,
    time = timeOrStatus,
    timeHi = timeOrStatus,
    icon = when (iconType) {
        "calendar" -> Lucide.Calendar
        "card" -> Lucide.CreditCard
        "bus" -> Lucide.Bus
        else -> Lucide.User
    },
    color = when (type) {
        "LEAVE" -> Color(0xFF3B82F6)
        "FEE" -> Color(0xFFF59E0B)
        "BUS" -> Color(0xFF8B5CF6)
        else -> AppColors.emeraldGreen
    }
)
