/*
 * Mirrors each emitted Boolean into the UI state's timer flag first, then starts the view model's
 * UI timer on true or stops it on false.
 */
package com.dalrovia.feature_institution.presentation.viewmodel

import com.dalrovia.feature_institution.presentation.state.InstitutionUiState

import kotlinx.coroutines.flow.FlowCollector

internal class UiTimerCollector(private val viewModel: InstitutionViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel._uiState.value = viewModel._uiState.value.copy(isTimerRunning = value)
        if (value) {
            viewModel.startUiTimer()
        } else {
            viewModel.stopUiTimer()
        }
    }
}
