/*
 * Builds the dashboard shell: a Scaffold with a bottom bar and a floating action button, a body
 * that animates between tabs, and a toast host drawn above everything. The bottom bar, the action
 * button and the tab content all receive the same MutableState holders (active tab, navigation
 * stack, public profile id, profile sub-screen flag), so a write from any one of them recomposes
 * the others. Changing activeTab.value is what swaps the body and starts the slide transition.
 */
package com.dalrovia.core.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalrovia.feature_institution.data.repository.InstitutionRepositoryImpl
import com.dalrovia.feature_institution.domain.model.ConnectionState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Most parameters are passed straight through to the bar, the action button and
 * DashboardTabContent. The MutableState arguments are owned by the caller and shared by reference,
 * so they must stay the same instances across recompositions for all three children to stay in
 * sync.
 */
@Composable
internal fun DashboardScaffoldContent(
    modifier: Modifier,
    isDark: Boolean,
    isHindi: Boolean,
    isSubScreenActive: Boolean,
    activeTab: MutableState<String>,
    selectedPublicProfileUserId: MutableState<String>,
    isProfileSubScreenActive: MutableState<Boolean>,
    navigationStack: MutableState<List<NavState>>,
    institutionViewModel: InstitutionViewModel,
    drawerState: DrawerState,
    scope: CoroutineScope,
    previousTabBeforeSubScreen: MutableState<String>,
    userId: String,
    repository: InstitutionRepositoryImpl,
    currentLanguage: String,
    currentTheme: String,
    navTarget: String?,
    onThemeChange: (String) -> Unit,
    onLanguageChange: (String) -> Unit,
    connectionState: MutableState<ConnectionState?>
) {
    // The outer Box exists so AppToastHost can be a later sibling of the Scaffold and therefore
    // draw over it, including over the bottom bar and the action button.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The caller's modifier is applied here, not to the outer Box, so it affects only the
        // Scaffold and not the toast layer.
        Scaffold(
            modifier = modifier.fillMaxSize(),
            bottomBar = {
                DashboardBottomBar(
                    isHindi = isHindi,
                    isDark = isDark,
                    isSubScreenActive = isSubScreenActive,
                    activeTab = activeTab,
                    selectedPublicProfileUserId = selectedPublicProfileUserId,
                    isProfileSubScreenActive = isProfileSubScreenActive,
                    navigationStack = navigationStack
                )
            },
            floatingActionButton = {
                DashboardFloatingActionButton(
                    institutionViewModel = institutionViewModel,
                    isHindi = isHindi,
                    isDark = isDark,
                    drawerState = drawerState,
                    scope = scope,
                    activeTab = activeTab,
                    previousTabBeforeSubScreen = previousTabBeforeSubScreen,
                    selectedPublicProfileUserId = selectedPublicProfileUserId,
                    isProfileSubScreenActive = isProfileSubScreenActive,
                    navigationStack = navigationStack
                )
            }
        ) { _ ->
            // Scaffold insets are ignored; content is drawn with zero padding
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(PaddingValues(0.dp))
            ) {
                // Slide direction comes from each tab's position in the local order list. For
                // example, "institute" (0) to "profile" (1) gives target > initial, so the tab
                // moves forward. A tab not in the list gets indexOf -1, which is coerced to 0 and
                // so ranks the same as "institute". Equal ranks take the else branch, so they
                // animate as a backward move.
                AnimatedContent(
                    targetState = activeTab.value,
                    modifier = Modifier.fillMaxSize(),
                    transitionSpec = {
                        val order = listOf("institute", "profile")
                        val initial = order.indexOf(initialState).coerceAtLeast(0)
                        val target = order.indexOf(targetState).coerceAtLeast(0)
                        if (target > initial) {
                            // Forward move: the new tab enters from a full width to the right. The
                            // fade lasts 200 ms and the slide 280 ms, so the fade ends before the
                            // slide settles.
                            slideInHorizontally(tween(280, easing = FastOutSlowInEasing)) { it } + fadeIn(tween(200)) togetherWith 
                            // The old tab leaves by a full width to the left, so both tabs travel
                            // in the same direction.
                            slideOutHorizontally(tween(280, easing = FastOutSlowInEasing)) { -it } + fadeOut(tween(200))
                        } else {
                            // Backward move, the mirror of the forward case: the new tab enters
                            // from the left.
                            slideInHorizontally(tween(280, easing = FastOutSlowInEasing)) { -it } + fadeIn(tween(200)) togetherWith 
                            // The old tab leaves toward the right.
                            slideOutHorizontally(tween(280, easing = FastOutSlowInEasing)) { it } + fadeOut(tween(200))
                        }
                    },
                    label = "MainTabTransition"
                ) { currentTab ->
                    DashboardTabContent(
                        currentTab = currentTab,
                        userId = userId,
                        scope = scope,
                        repository = repository,
                        currentLanguage = currentLanguage,
                        currentTheme = currentTheme,
                        institutionViewModel = institutionViewModel,
                        navTarget = navTarget,
                        onThemeChange = onThemeChange,
                        onLanguageChange = onLanguageChange,
                        connectionState = connectionState,
                        activeTab = activeTab,
                        selectedPublicProfileUserId = selectedPublicProfileUserId,
                        navigationStack = navigationStack,
                        isProfileSubScreenActive = isProfileSubScreenActive
                    )
                }
            }
        }
        // Placed after the Scaffold so toasts stack on top of the dashboard content.
        AppToastHost(isDark = isDark)
    }
}
