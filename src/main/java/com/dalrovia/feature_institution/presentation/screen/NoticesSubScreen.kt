package com.dalrovia.feature_institution.presentation.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_institution.domain.model.ContentFeedItem
import com.dalrovia.feature_institution.presentation.screen.subscreens.SubScreenTopBar
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/** The workspace's notices: its public remarks and calendar events, newest first (getContentFeed). */
@Composable
fun NoticesSubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    onBack: () -> Unit
) {
    val canvas = if (isDark) AppColors.darkCanvas else Color.White
    val cardBg = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val cardBorder = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    BackHandler(onBack = onBack)
    // Fetched afresh from the server (the device's copy when it can't be reached).
    val feed by produceState<List<ContentFeedItem>?>(null, state.activeWorkspace, state.activeSessionId) {
        value = state.activeWorkspace?.let { viewModel.repository.getContentFeed(it, state.activeSessionId, forceRefresh = true).getOrNull() }.orEmpty()
    }
    val items = feed.orEmpty()

    Column(modifier = Modifier.fillMaxSize().background(canvas).statusBarsPadding()) {
        SubScreenTopBar(
            title = if (isHindi) "सूचनाएँ व कार्यक्रम" else "Notices & Events",
            subtitle = feed?.let { if (isHindi) "${it.size} सूचनाएँ" else "${it.size} Notices" },
            cardBg = cardBg, cardBorder = cardBorder, textPrimary = textPrimary, textSecondary = textSecondary,
            onBack = onBack
        )
        LazyColumn(contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            if (feed?.isEmpty() == true) {
                item { Text(if (isHindi) "कोई सूचना नहीं" else "No notices yet", color = textSecondary, fontSize = 13.sp) }
            }
            items(count = items.size, contentType = NoticesItemContentTypeFunction(NoticesItemKeyLambda, items)) { index ->
                NoticesItemContent(items, cardBorder, cardBg, textPrimary, textSecondary)(this, index)
            }
        }
    }
}

/** One notice: its kind and date, its title and its text. */
@Composable
fun NoticesItemBody(item: ContentFeedItem, textColor: Color, textColorSecondary: Color) {
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(listOfNotNull(item.type, item.date?.take(10)).joinToString(" • "), color = AppColors.emeraldGreen, fontSize = 10.5.sp, fontWeight = FontWeight.Bold)
        Text(item.title, color = textColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        item.description?.takeIf { it.isNotBlank() }?.let { Text(it, color = textColorSecondary, fontSize = 12.sp) }
    }
}
