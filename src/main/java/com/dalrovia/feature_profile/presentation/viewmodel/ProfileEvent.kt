package com.dalrovia.feature_profile.presentation.viewmodel

import java.io.File

/** What the profile screens ask of [ProfileViewModel]. */
sealed interface ProfileEvent {
    /** Shows [userId]'s profile in place of the one shown. */
    data class LoadProfile(val userId: String) : ProfileEvent
    data class ToggleEditSheet(val open: Boolean) : ProfileEvent
    /** Opening shows the profile picture shown. */
    data class ToggleImageLightbox(val open: Boolean) : ProfileEvent
    /** What the edit sheet edits, saved to the signed-in user's profile. */
    data class UpdateProfileInfo(
        val fullName: String,
        val bio: String,
        val username: String,
        val gender: String,
        val preferredLanguage: String,
        val dateOfBirth: String,
        val isPublicProfile: Boolean
    ) : ProfileEvent
    /** A cropped picture, uploaded to storage; the profile keeps its public URL. */
    data class UploadAvatar(val file: File) : ProfileEvent
    data class UploadCover(val file: File) : ProfileEvent
    data object ClearMessages : ProfileEvent
}
