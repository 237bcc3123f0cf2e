/*
 * Holds everything the profile screen draws as one immutable snapshot, which ProfileViewModel
 * replaces through copy() on each change.
 */
package com.dalrovia.feature_profile.presentation.viewmodel

import com.dalrovia.feature_profile.domain.model.UserProfile

data class ProfileUiState(
    val profile: UserProfile? = null,
    val isLoading: Boolean = false,
    val successMessage: String? = null,
    val errorMessage: String? = null,
    val isEditSheetOpen: Boolean = false,
    val isImageLightboxOpen: Boolean = false,
    val lightboxImageUrl: String? = null
)
