/*
 * Renders one tab's body inside an AnimatedContent transition. It builds the renderer from
 * DashboardTabContentLambda with the shared dashboard state, then calls it with this scope and
 * currentTab. The tab shown therefore writes the same tab, stack and profile holders that the
 * shell reads.
 */
package com.dalrovia.core.ui.components

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dalrovia.feature_institution.data.repository.InstitutionRepositoryImpl
import com.dalrovia.feature_institution.domain.model.ConnectionState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import kotlinx.coroutines.CoroutineScope

/** The content of [currentTab]: the given DashboardTabContentLambda. */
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
    // The extension receiver is passed explicitly as the first argument. currentTab is not given
    // to the builder, only to the function it returns.
    DashboardTabContentLambda(
        userId, scope, repository, currentLanguage, currentTheme, institutionViewModel, navTarget, onThemeChange,
        onLanguageChange, connectionState, activeTab, selectedPublicProfileUserId, navigationStack, isProfileSubScreenActive
    )(this, currentTab)
}
