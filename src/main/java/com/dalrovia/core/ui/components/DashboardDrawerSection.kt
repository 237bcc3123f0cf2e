/*
 * Connects the dashboard drawer to the institution view model and the shared navigation state.
 * Workspace, pending-sync and admin-management actions become InstitutionEvents sent through
 * onEvent. Settings first records which target was chosen, then opens through navigateTo. Closing
 * runs on the supplied coroutine scope.
 */
package com.dalrovia.core.ui.components

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun DashboardDrawerSection(
    isHindi: Boolean,
    institutionViewModel: InstitutionViewModel,
    scope: CoroutineScope,
    drawerState: DrawerState,
    activeTab: MutableState<String>,
    settingsTarget: MutableState<String>,
    selectedPublicProfileUserId: MutableState<String>,
    navigationStack: MutableState<List<NavState>>
) {
    DashboardDrawerContent(
        activeTab = activeTab.value,
        isHindi = isHindi,
        workspaces = institutionViewModel.uiState.value.workspaces,
        activeWorkspace = institutionViewModel.uiState.value.activeWorkspace,
        onWorkspaceSelected = { workspace ->
            institutionViewModel.onEvent(InstitutionEvent.SwitchWorkspace(workspace.id))
        },
        onPendingSyncsClick = {
            institutionViewModel.onEvent(InstitutionEvent.ChangeActiveSubScreen("pending_syncs"))
        },
        onInstitutionAdminManagementClick = { subScreen ->
            institutionViewModel.onEvent(InstitutionEvent.ChangeActiveSubScreen(subScreen))
        },
        totalUnsyncedCount = institutionViewModel.uiState.value.totalUnsyncedCount,
        onSettingsClick = { target ->
            settingsTarget.value = target
            navigateTo(activeTab, selectedPublicProfileUserId, navigationStack, "settings")
        },
        onCloseDrawer = {
            scope.launch { drawerState.close() }
        }
    )
}
