/*
 * Shows the dashboard bottom navigation for the current tab and hides it while a sub-screen is
 * active; each tab tap is passed on to selectTab.
 */
package com.dalrovia.core.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun DashboardBottomBar(
    isHindi: Boolean,
    isDark: Boolean,
    isSubScreenActive: Boolean,
    activeTab: MutableState<String>,
    selectedPublicProfileUserId: MutableState<String>,
    isProfileSubScreenActive: MutableState<Boolean>,
    navigationStack: MutableState<List<NavState>>
) {
    DashboardBottomNav(
        activeTab = activeTab.value,
        isHindi = isHindi,
        isDark = isDark,
        hidden = isSubScreenActive,
        onTabSelected = { tab ->
            selectTab(
                activeTab,
                selectedPublicProfileUserId,
                isProfileSubScreenActive,
                navigationStack,
                tab
            )
        }
    )
}
