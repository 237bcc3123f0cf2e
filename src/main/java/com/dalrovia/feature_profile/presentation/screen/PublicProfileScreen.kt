package com.dalrovia.feature_profile.presentation.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dalrovia.feature_profile.presentation.component.ProfileImageLightboxDialog
import com.dalrovia.feature_profile.presentation.viewmodel.ProfileEvent
import com.dalrovia.feature_profile.presentation.viewmodel.ProfileViewModel
import java.io.File

/**
 * Public Profile Screen
 *
 * Screen that shows another user's public profile data
 */
@Composable
fun PublicProfileScreen(
    userId: String = "",
    targetUserId: String = "", // User ID whose profile we're viewing
    language: String = "en",
    theme: String = "system",  // THEME SYSTEM - "dark", "light" or follow the system
    onBack: () -> Unit = {},
    onAction: (String) -> Unit = {},
    onEditClick: (String) -> Unit = {},
    viewModel: ProfileViewModel = viewModel(),
    modifier: Modifier = Modifier
) {
    // THEME SYSTEM - Resolve dark mode state
    val isDark = when (theme) {
        "dark" -> true
        "light" -> false
        else -> isSystemInDarkTheme()
    }

    val uiState by viewModel.uiState.collectAsState()
    val listState = rememberLazyListState()

    // Load profile data for the target user
    LaunchedEffect(targetUserId) {
        // A blank id loads nothing. The effect re-runs only when targetUserId changes, so
        // recompositions with the same id don't reload the profile.
        if (targetUserId.isNotBlank()) {
            viewModel.onEvent(
                ProfileEvent.LoadProfile(
                    targetUserId
                )
            )
        }
    }

    // Back closes the lightbox first, otherwise leaves the screen
    BackHandler(enabled = true) {
        // The handler is always enabled, so system back never skips this check. An open lightbox
        // closes first, and only a second back leaves the screen.
        if (uiState.isImageLightboxOpen) {
            viewModel.onEvent(
                ProfileEvent.ToggleImageLightbox(
                    false
                )
            )
        } else {
            onBack()
        }
    }

    val profile = uiState.profile
    
    // Prefer the local file if it still exists, otherwise fall back to the remote URL
    val profilePictureLocalPath = profile?.profilePictureLocalPath?.takeIf { File(it).exists() } ?: profile?.profilePictureUrl
    // Same local-file-then-URL rule as the profile picture.
    val coverPhotoLocalPath = profile?.coverPhotoLocalPath?.takeIf { File(it).exists() } ?: profile?.coverPhotoUrl

    // THEME SYSTEM - Surface color for public profile screen
    val publicProfileScreenSurface = if (isDark) Color(0xFF0A0A0A) else Color.White

    Box(modifier = modifier.fillMaxSize().background(publicProfileScreenSurface)) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(bottom = 80.dp)
            ) {
                // Header with profile photo and basic info
                item(key = "public_header") {
                    // The header gets the view model itself, so it can send its own events, such
                    // as opening the lightbox.
                    PublicProfileHeader(
                        coverPhotoLocalPath = coverPhotoLocalPath,
                        onBack = onBack,
                        profilePictureLocalPath = profilePictureLocalPath,
                        model = viewModel,
                        isDark = isDark,
                        profile = profile,
                        onEditClick = onEditClick,
                        targetUserId = targetUserId
                    )
                }
            }

            // Lightbox Dialog for Profile Photo
            if (uiState.isImageLightboxOpen) {
                // The dialog shows the URL held in the state, not the local-or-remote path
                // resolved above.
                val lightboxPath = uiState.lightboxImageUrl

                ProfileImageLightboxDialog(
                    imageUrl = lightboxPath,
                    onDismiss = {
                        viewModel.onEvent(
                            ProfileEvent.ToggleImageLightbox(
                                false
                            )
                        )
                    }
                )
            }
    }
}
