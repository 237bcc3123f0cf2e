/*
 * Shows the dashboard's floating action button only when the institution view model has no active
 * sub-screen and the active tab is neither "institute" nor "profile", and handles its taps. A tap
 * first closes the drawer if it is open. It then either shows an info toast or switches to the
 * institute tab, noting the tab it came from, and asks the view model to open the tapped route as
 * a sub-screen. The tab, profile and navigation state holders come from outside and are handed to
 * selectTab, so this button changes the same navigation state as the rest of the dashboard.
 */
package com.dalrovia.core.ui.components

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.dalrovia.feature_institution.presentation.component.DashboardFloatingActionButton
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Floating action button slot of the dashboard; hidden on sub-screens and on the institute and profile tabs.
internal class DashboardFabLambda(
    private val institutionViewModel: InstitutionViewModel,
    private val isHindi: Boolean,
    private val isDark: Boolean,
    private val drawerState: DrawerState,
    private val scope: CoroutineScope,
    private val activeTabState: MutableState<String>,
    private val previousTabBeforeSubScreenState: MutableState<String>,
    private val selectedPublicProfileUserIdState: MutableState<String>,
    private val isProfileSubScreenActiveState: MutableState<Boolean>,
    private val navigationStackState: MutableState<List<NavState>>,
) {
    @Composable
    operator fun invoke() {
        // Both conditions must hold, so with a sub-screen open the button is hidden on every tab.
        if (institutionViewModel.uiState.value.activeSubScreen == null &&
            activeTabState.value !in listOf("institute", "profile")
        ) {
            // The callback is kept across recompositions, keyed on the drawer, the scope and the
            // view model. onFabAction reads the state holders' current values at tap time, so
            // those holders need no key.
            val onAction = remember(drawerState, scope, institutionViewModel) {
                { route: String, isToast: Boolean, message: String ->
                    onFabAction(route, isToast, message)
                }
            }
            // With no active workspace the role is an empty string. The drawer flag is true while
            // the drawer is open or animating, so the button also treats it as busy during a close
            // animation.
            DashboardFloatingActionButton(
                activeTabState.value,
                institutionViewModel.uiState.value.activeWorkspace?.role ?: "",
                isHindi,
                isDark,
                drawerState.isOpen || drawerState.isAnimationRunning,
                onAction,
            )
        }
    }

    private fun onFabAction(
        route: String,
        isToast: Boolean,
        message: String,
    ) {
        // close() suspends, so it runs in a launched coroutine, and the toast or navigation below
        // goes ahead without waiting for it.
        if (drawerState.isOpen) {
            scope.launch { drawerState.close() }
        }
        if (isToast) {
            AppToast.showInfo(message)
        } else {
            // Remember where the user came from before switching to the institute tab for the sub-screen
            if (activeTabState.value != "institute") {
                previousTabBeforeSubScreenState.value = activeTabState.value
                selectTab(
                    activeTabState = activeTabState,
                    selectedPublicProfileUserIdState = selectedPublicProfileUserIdState,
                    isProfileSubScreenActiveState = isProfileSubScreenActiveState,
                    navigationStackState = navigationStackState,
                    tabId = "institute",
                )
            }
            // This runs whether the tab was already "institute" or was just switched, so the route
            // always opens on the institute tab.
            institutionViewModel.onEvent(InstitutionEvent.ChangeActiveSubScreen(route))
        }
    }
}
