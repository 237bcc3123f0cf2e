package com.dalrovia.core.ui.components

import androidx.compose.runtime.MutableState
import com.dalrovia.feature_institution.data.repository.InstitutionRepositoryImpl
import com.dalrovia.feature_institution.domain.model.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
 * The dashboard's navigation: the active tab and, for a public profile, whose it is. The stack's
 * last entry is the screen shown; back pops it (see DashboardScreen).
 */

/** Opens [tabId] as a fresh start: no public profile, no profile sub-screen, a stack of one. */
fun selectTab(
    activeTabState: MutableState<String>,
    selectedPublicProfileUserIdState: MutableState<String>,
    isProfileSubScreenActiveState: MutableState<Boolean>,
    navigationStackState: MutableState<List<NavState>>,
    tabId: String
) {
    activeTabState.value = tabId
    selectedPublicProfileUserIdState.value = ""
    isProfileSubScreenActiveState.value = false
    navigationStackState.value = listOf(NavState(tabId))
}

/** Opens [navState] on top of the current screen, keeping the way back. */
fun navigateTo(
    activeTabState: MutableState<String>,
    selectedPublicProfileUserIdState: MutableState<String>,
    navigationStackState: MutableState<List<NavState>>,
    navState: String
) {
    activeTabState.value = navState
    navigationStackState.value = navigationStackState.value +
        NavState(navState, selectedPublicProfileUserIdState.value.ifEmpty { null })
}

/**
 * Goes back one screen: true when there was one to go back to. The public profile shown is the
 * one the earlier entry had.
 */
fun navigateBack(
    activeTabState: MutableState<String>,
    selectedPublicProfileUserIdState: MutableState<String>,
    navigationStackState: MutableState<List<NavState>>
): Boolean {
    val stack = navigationStackState.value
    if (stack.size < 2) return false
    val previous = stack[stack.size - 2]
    navigationStackState.value = stack.dropLast(1)
    activeTabState.value = previous.tab
    selectedPublicProfileUserIdState.value = previous.selectedPublicProfileUserId.orEmpty()
    return true
}

/**
 * Approves the user's pending workspace links and reads the connection state again, which the
 * institute tab follows (it then loads the workspaces); a refusal shows as an error toast.
 */
fun approveConnection(
    userId: String,
    scope: CoroutineScope,
    repository: InstitutionRepositoryImpl,
    connectionStateState: MutableState<ConnectionState?>
) {
    scope.launch {
        repository.approveConnection(userId).onSuccess {
            connectionStateState.value = repository.checkConnectionStatus(userId).getOrNull()
        }.onFailure { error ->
            AppToast.showError("Approval failed", error.message)
        }
    }
}
