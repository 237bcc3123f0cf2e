/*
 * Replaces the UI state's personal logs with the given list, overwriting whatever was there.
 */
package com.dalrovia.feature_institution.presentation.viewmodel

import com.dalrovia.feature_institution.presentation.state.TodayLogItem

internal fun InstitutionViewModel.updateDynamicTodayLogs(dynamicLogs: List<TodayLogItem>) {
    _uiState.value = _uiState.value.copy(personalLogs = dynamicLogs)
}
