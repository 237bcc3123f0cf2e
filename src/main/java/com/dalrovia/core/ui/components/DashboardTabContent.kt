package com.dalrovia.core.ui.components

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.dalrovia.feature_institution.data.repository.InstitutionRepositoryImpl
import com.dalrovia.feature_institution.domain.model.ConnectionState
import com.dalrovia.feature_institution.presentation.screen.InstitutionScreen
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The content of [currentTab]. The institute tab is drawn here; the given DashboardTabContentLambda
 * draws both tabs but needs ProfileScreen, which is not in the build yet: once it is, this body
 * becomes `DashboardTabContentLambda(...)(this, currentTab)`.
 */
@Composable
internal fun AnimatedContentScope.DashboardTabContent(
    currentTab: String,
    userId: String,
    scope: CoroutineScope,
    repository: InstitutionRepositoryImpl,
    currentLanguage: String,
    currentTheme: String,
    institutionViewModel: InstitutionViewModel,
    navTarget: String?,
    onThemeChange: (String) -> Unit,
    onLanguageChange: (String) -> Unit,
    connectionState: MutableState<ConnectionState?>,
    activeTab: MutableState<String>,
    selectedPublicProfileUserId: MutableState<String>,
    navigationStack: MutableState<List<NavState>>,
    isProfileSubScreenActive: MutableState<Boolean>
) {
    if (currentTab == "institute") {
        val onApproveConnection = remember(userId, scope, repository) {
            { approveConnection(userId, scope, repository, connectionState) }
        }
        InstitutionScreen(connectionState.value, onApproveConnection, currentLanguage, currentTheme, institutionViewModel, navTarget)
    }
}
