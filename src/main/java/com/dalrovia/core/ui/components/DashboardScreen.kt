/*
 * Keeps every piece of dashboard navigation state in remembered MutableState holders and passes
 * the same holders to the drawer section and the scaffold content. Whichever of them writes the
 * tab, stack or profile, the others recompose from the same values. The repository and view model
 * are tied to userId, so a different account gets fresh ones. Two back handlers are composed in a
 * fixed order, and that order decides which one acts first.
 */
package com.dalrovia.core.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dalrovia.feature_institution.data.repository.InstitutionRepositoryImpl
import com.dalrovia.feature_institution.domain.model.ConnectionState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What MainActivity shows after sign-in: the dashboard shell. It owns the active tab, the
 * navigation stack, the public profile shown, the settings target and the drawer, builds the
 * repository and the view model for [userId], and reads the user's connection state once.
 * System back closes the drawer, else pops the navigation stack.
 */
@Composable
fun DashboardScreen(
    userId: String,
    currentLanguage: String,
    currentTheme: String,
    onLanguageChange: (String) -> Unit,
    onThemeChange: (String) -> Unit,
    navTarget: String? = null
) {
    val context = LocalContext.current
    // Rebuilt only when userId changes. It is built on the application context, so it does not
    // hold the activity.
    val repository = remember(userId) { InstitutionRepositoryImpl(context.applicationContext) }
    // The key includes the user id, so another account gets its own view model from the store
    // instead of the previous user's. The factory runs only when no instance with that key exists
    // yet.
    val institutionViewModel: InstitutionViewModel = viewModel(key = "institution:$userId") { InstitutionViewModel(repository, userId) }
    val isDark = isDarkTheme(currentTheme)
    // Only the exact code hi selects Hindi; any other value shows English.
    val isHindi = currentLanguage == "hi"
    val scope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)

    // The tab and the stack start in step: institute is shown, with a stack of one institute
    // entry.
    val activeTab = remember { mutableStateOf("institute") }
    val navigationStack = remember { mutableStateOf(listOf(NavState("institute"))) }
    val selectedPublicProfileUserId = remember { mutableStateOf("") }
    val isProfileSubScreenActive = remember { mutableStateOf(false) }
    // Empty means no tab is waiting to be restored when a sub-screen closes.
    val previousTabBeforeSubScreen = remember { mutableStateOf("") }
    val settingsTarget = remember { mutableStateOf("") }
    // Stays null until the read below succeeds, and that read runs again whenever userId changes.
    // A failed read leaves it null.
    val connectionState = remember { mutableStateOf<ConnectionState?>(null) }

    LaunchedEffect(userId) {
        connectionState.value = repository.checkConnectionStatus(userId).getOrNull()
    }

    // A sub-screen that the FAB opened from another tab returns there when it closes.
    val activeSubScreen = institutionViewModel.uiState.value.activeSubScreen
    // Reading uiState.value in composition makes a change of sub-screen recompose and restart this
    // effect. When the sub-screen closes and a tab was recorded, the record is cleared before
    // selectTab so a later null does not switch tabs again. selectTab then leaves a stack of one
    // entry for that tab.
    LaunchedEffect(activeSubScreen) {
        val previous = previousTabBeforeSubScreen.value
        if (activeSubScreen == null && previous.isNotEmpty()) {
            previousTabBeforeSubScreen.value = ""
            selectTab(activeTab, selectedPublicProfileUserId, isProfileSubScreenActive, navigationStack, previous)
        }
    }

    // Enabled only when there is something to pop. With one entry, back falls through to the next
    // enabled handler or the activity.
    BackHandler(enabled = navigationStack.value.size > 1) {
        navigateBack(activeTab, selectedPublicProfileUserId, navigationStack)
    }
    // Composed after the stack handler, so it is registered later and gets back first while the
    // drawer is open. The stack pops only once the drawer is closed.
    BackHandler(enabled = drawerState.isOpen) { scope.launch { drawerState.close() } }

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            DashboardDrawerSection(
                isHindi = isHindi,
                institutionViewModel = institutionViewModel,
                scope = scope,
                drawerState = drawerState,
                activeTab = activeTab,
                settingsTarget = settingsTarget,
                selectedPublicProfileUserId = selectedPublicProfileUserId,
                navigationStack = navigationStack
            )
        }
    ) {
        // Counts as a sub-screen when the view model has one open or the profile sub-screen flag
        // is set.
        DashboardScaffoldContent(
            modifier = Modifier,
            isDark = isDark,
            isHindi = isHindi,
            isSubScreenActive = activeSubScreen != null || isProfileSubScreenActive.value,
            activeTab = activeTab,
            selectedPublicProfileUserId = selectedPublicProfileUserId,
            isProfileSubScreenActive = isProfileSubScreenActive,
            navigationStack = navigationStack,
            institutionViewModel = institutionViewModel,
            drawerState = drawerState,
            scope = scope,
            previousTabBeforeSubScreen = previousTabBeforeSubScreen,
            userId = userId,
            repository = repository,
            currentLanguage = currentLanguage,
            currentTheme = currentTheme,
            navTarget = navTarget,
            onThemeChange = onThemeChange,
            onLanguageChange = onLanguageChange,
            connectionState = connectionState
        )
    }
}

/** The dashboard's floating action button slot (the given DashboardFabLambda). */
@Composable
internal fun DashboardFloatingActionButton(
    institutionViewModel: InstitutionViewModel,
    isHindi: Boolean,
    isDark: Boolean,
    drawerState: DrawerState,
    scope: CoroutineScope,
    activeTab: MutableState<String>,
    previousTabBeforeSubScreen: MutableState<String>,
    selectedPublicProfileUserId: MutableState<String>,
    isProfileSubScreenActive: MutableState<Boolean>,
    navigationStack: MutableState<List<NavState>>
) {
    // DashboardFabLambda is called with the shared state, and the function it returns is invoked
    // at once inside this composition.
    DashboardFabLambda(
        institutionViewModel, isHindi, isDark, drawerState, scope, activeTab,
        previousTabBeforeSubScreen, selectedPublicProfileUserId, isProfileSubScreenActive, navigationStack
    )()
}
