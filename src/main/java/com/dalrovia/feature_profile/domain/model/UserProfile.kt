package com.dalrovia.feature_profile.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A user's profile: one row of the backend's user_profiles table, keyed by the user's id. The
 * pictures are kept in storage and the row holds their public URLs; the local paths are the cropped
 * files this device uploaded, which the screens show while they exist.
 */
@Serializable
data class UserProfile(
    val id: String,
    @SerialName("full_name") val fullName: String? = null,
    val username: String? = null,
    val bio: String? = null,
    val gender: String? = null,
    @SerialName("preferred_language") val preferredLanguage: String? = null,
    @SerialName("date_of_birth") val dateOfBirth: String? = null,
    @SerialName("is_public_profile") val isPublicProfile: Boolean = true,
    @SerialName("profile_picture_url") val profilePictureUrl: String? = null,
    @SerialName("cover_photo_url") val coverPhotoUrl: String? = null,
    @Transient val profilePictureLocalPath: String? = null,
    @Transient val coverPhotoLocalPath: String? = null
) {
    companion object {
        /** The columns the app reads. */
        const val COLUMNS = "id, full_name, username, bio, gender, preferred_language, date_of_birth, " +
            "is_public_profile, profile_picture_url, cover_photo_url"
    }
}
