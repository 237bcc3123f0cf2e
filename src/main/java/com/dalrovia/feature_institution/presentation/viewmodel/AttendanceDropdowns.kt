/*
 * Loads the organizations under a parent organization into the UI state. Unless silent, a loading
 * flag is raised first; either result clears it, and a failure also stores a sanitized error
 * message.
 */
package com.dalrovia.feature_institution.presentation.viewmodel

internal suspend fun InstitutionViewModel.loadAttendanceDropdowns(silent: Boolean, parentOrgId: String) {
    if (!silent) {
        _uiState.value = _uiState.value.copy(
            isLoading = true
        )
    }

    val orgsResult = repository.getOrganizations(parentOrgId)

    orgsResult.onSuccess { organizations ->
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            organizations = organizations
        )
    }.onFailure { error ->
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            errorMessage = error.sanitized()
        )
    }
}
