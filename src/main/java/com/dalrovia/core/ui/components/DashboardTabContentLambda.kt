/*
 * Picks the screen for an animated dashboard target. "institute" shows the institution screen with
 * a connection-approval callback, "profile" shows either a selected public profile or the user's
 * own profile, and "settings" shows settings with a back action. Callbacks change the shared state
 * holders (active tab, selected public profile id, navigation stack, profile sub-screen flag)
 * through selectTab, navigateTo and navigateBack. The same holders are given to the other
 * dashboard lambdas, so they all work on one navigation state.
 */
package com.dalrovia.core.ui.components

import android.app.Application
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.dalrovia.feature_institution.data.repository.InstitutionRepositoryImpl
import com.dalrovia.feature_institution.domain.model.ConnectionState
import com.dalrovia.feature_institution.presentation.screen.InstitutionScreen
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dalrovia.feature_profile.presentation.screen.ProfileScreen
import com.dalrovia.feature_profile.presentation.screen.PublicProfileScreen
import com.dalrovia.feature_profile.presentation.screen.SettingsScreen
import com.dalrovia.feature_profile.presentation.viewmodel.ProfileViewModel
import kotlinx.coroutines.CoroutineScope

// Animated content of the dashboard for the institute and profile tabs and the settings state.
internal class DashboardTabContentLambda(
    private val userId: String,
    private val scope: CoroutineScope,
    private val repository: InstitutionRepositoryImpl,
    private val currentLanguage: String,
    private val currentTheme: String,
    private val institutionViewModel: InstitutionViewModel,
    private val navTarget: String?,
    private val onThemeChange: (String) -> Unit,
    private val onLanguageChange: (String) -> Unit,
    private val connectionStateState: MutableState<ConnectionState?>,
    private val activeTabState: MutableState<String>,
    private val selectedPublicProfileUserIdState: MutableState<String>,
    private val navigationStackState: MutableState<List<NavState>>,
    private val isProfileSubScreenActiveState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        targetTab: String,
    ) {
        // A target other than the three listed composes nothing.
        when (targetTab) {
            "institute" -> {
                // Keyed on userId, scope and repository. The connection state holder is also
                // passed to approveConnection, and InstitutionScreen receives that holder's value
                // as its first argument.
                val onApproveConnection = remember(userId, scope, repository) {
                    {
                        approveConnection(
                            userId = userId,
                            scope = scope,
                            repository = repository,
                            connectionStateState = connectionStateState,
                        )
                    }
                }
                InstitutionScreen(
                    connectionStateState.value,
                    onApproveConnection,
                    currentLanguage,
                    currentTheme,
                    institutionViewModel,
                    navTarget,
                )
            }
            "profile" -> {
                // This callback and the next two are remembered without keys. They capture this
                // instance's state holders and read the holders' values only when called.
                val onUpgradePremium = remember {
                    {
                        navigateTo(
                            activeTabState = activeTabState,
                            selectedPublicProfileUserIdState = selectedPublicProfileUserIdState,
                            navigationStackState = navigationStackState,
                            navState = "settings",
                        )
                    }
                }
                // Back from one's own profile selects the institute tab instead of popping the
                // navigation stack.
                val onNavigateBack = remember {
                    {
                        selectTab(
                            activeTabState = activeTabState,
                            selectedPublicProfileUserIdState = selectedPublicProfileUserIdState,
                            isProfileSubScreenActiveState = isProfileSubScreenActiveState,
                            navigationStackState = navigationStackState,
                            tabId = "institute",
                        )
                    }
                }
                // This flag is the one selectTab receives, so profile sub-screens reported by
                // ProfileScreen are visible to tab switching.
                val onProfileSubScreenStateChange = remember {
                    { isActive: Boolean ->
                        isProfileSubScreenActiveState.value = isActive
                    }
                }
                // A public profile picked on the navigation stack is shown in place of one's own;
                // each has its own view model, made for this app (not a process-wide factory's).
                val publicProfileUserId = selectedPublicProfileUserIdState.value
                // The application context is cast to Application because the ProfileViewModel
                // factories below need it as their constructor argument.
                val application = LocalContext.current.applicationContext as Application
                // An empty id means no public profile is selected. For example, "" shows
                // ProfileScreen, while "u42" shows PublicProfileScreen with the view model key
                // "public_profile:u42".
                if (publicProfileUserId.isNotEmpty()) {
                    // On back, when navigateBack returns false, the user falls back to their own
                    // profile tab.
                    PublicProfileScreen(
                        userId = userId,
                        targetUserId = publicProfileUserId,
                        language = currentLanguage,
                        theme = currentTheme,
                        onBack = { if (!navigateBack(activeTabState, selectedPublicProfileUserIdState, navigationStackState)) onOwnProfile() },
                        onEditClick = { onOwnProfile() },
                        viewModel = viewModel(key = "public_profile:$publicProfileUserId") { ProfileViewModel(application) },
                    )
                    // Returning here means only one of the two profile screens is composed in a
                    // pass.
                    return
                }
                // The keys have different prefixes, so one's own profile and a public profile get
                // separate view models even for the same id. For example, "profile:x" and
                // "public_profile:x" are two instances.
                ProfileScreen(
                    language = currentLanguage,
                    themeMode = currentTheme,
                    onLanguageChange = onLanguageChange,
                    onThemeChange = onThemeChange,
                    onBack = onNavigateBack,
                    onSubScreenChange = onProfileSubScreenStateChange,
                    // One's own public profile opens on top of the profile; back returns to it.
                    onViewPublicProfile = { id ->
                        selectedPublicProfileUserIdState.value = id
                        navigateTo(activeTabState, selectedPublicProfileUserIdState, navigationStackState, "profile")
                    },
                    viewModel = viewModel(key = "profile:$userId") { ProfileViewModel(application) },
                )
            }
            "settings" -> SettingsScreen(currentLanguage, currentTheme, onLanguageChange, onThemeChange) {
                // The Boolean from navigateBack is ignored here, so settings has no fallback when
                // it returns false.
                navigateBack(activeTabState, selectedPublicProfileUserIdState, navigationStackState)
            }
        }
    }

    /**
     * Used by the public profile's back fallback and by its edit button, and both select the
     * "profile" tab.
     */
    private fun onOwnProfile() =
        selectTab(activeTabState, selectedPublicProfileUserIdState, isProfileSubScreenActiveState, navigationStackState, "profile")
}
