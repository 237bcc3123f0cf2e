/*
 * Keeps the profile screen's state in one StateFlow and changes it only through onEvent and the
 * suspend username check. A load reads one user_profiles row by id. Every edit goes through save,
 * which upserts the signed-in user's row and shows the returned row in place of the old one; an
 * edit is either form fields or an uploaded picture's URL. Uploaded pictures are read from disk
 * and sent to storage, and their URL is written as a column, while the local file path is kept so
 * the screen can go on showing the file. The user id is read from SessionManager at each call, and
 * a save, upload or first load stops quietly when there is none.
 */
package com.dalrovia.feature_profile.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.core.network.SafeSupabaseInvoker
import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.core.network.SupabaseStorageHelper
import com.dalrovia.feature_profile.domain.model.UserProfile
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * The profile shown (at first the signed-in user's own) and its edits, kept in the backend's
 * user_profiles table (one row per user id); pictures go to the [BUCKET] storage bucket.
 */
class ProfileViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The user id is asked for on every load, save and username check rather than read once and
     * cached here.
     */
    private val sessionManager = SessionManager(application)
    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()
    /**
     * Holds the running load so that a newer load can cancel it and an older reply cannot
     * overwrite a newer profile.
     */
    private var loadJob: Job? = null

    init {
        // With nobody signed in nothing loads, and profile stays null until a LoadProfile event
        // arrives.
        sessionManager.getUserId()?.let { load(it) }
    }

    fun onEvent(event: ProfileEvent) {
        when (event) {
            is ProfileEvent.LoadProfile -> load(event.userId)
            is ProfileEvent.ToggleEditSheet -> _uiState.update { it.copy(isEditSheetOpen = event.open) }
            is ProfileEvent.ToggleImageLightbox -> _uiState.update {
                // Prefers a local copy that still exists on disk. If that file was deleted,
                // profilePictureUrl is used instead, and with no profile both are null.
                val picture = it.profile?.profilePictureLocalPath?.takeIf { path -> File(path).exists() }
                    ?: it.profile?.profilePictureUrl
                // Closing sets the URL back to null, so every later open recomputes it from the
                // current profile.
                it.copy(isImageLightboxOpen = event.open, lightboxImageUrl = picture.takeIf { event.open })
            }
            is ProfileEvent.UpdateProfileInfo -> save(success = "Profile updated", closeSheet = true) {
                buildJsonObject {
                    put("full_name", event.fullName)
                    put("bio", event.bio)
                    // A blank username or birth date is sent as JSON null, so the column is
                    // cleared instead of holding an empty or whitespace-only string; the other
                    // fields are sent as typed.
                    put("username", event.username.ifBlank { null })
                    put("gender", event.gender)
                    put("preferred_language", event.preferredLanguage)
                    put("date_of_birth", event.dateOfBirth.ifBlank { null })
                    put("is_public_profile", event.isPublicProfile)
                }
            }
            is ProfileEvent.UploadAvatar -> upload(event.file, "profile_picture_url", "Profile photo updated")
            is ProfileEvent.UploadCover -> upload(event.file, "cover_photo_url", "Cover photo updated")
            // Clears both messages together; the next save success or failure sets one of them
            // again.
            ProfileEvent.ClearMessages -> _uiState.update { it.copy(successMessage = null, errorMessage = null) }
        }
    }

    /**
     * Whether no other user's profile holds [username] (null when it can't be told); a taken one
     * is also reported as an error.
     */
    suspend fun checkUsernameAvailability(username: String): Boolean? {
        // The name is trimmed first, so "  user1 " is looked up as "user1"; an empty or blank name
        // returns null without any request.
        val name = username.trim().takeIf { it.isNotEmpty() } ?: return null
        // Only ids are fetched. The name counts as free when every matching row's id is the
        // signed-in user's own: no rows, or only the user's own row, gives true, while any other
        // id gives false and sets errorMessage. A failed call gives null through getOrNull rather
        // than a verdict.
        return SafeSupabaseInvoker.safeSupabaseCall {
            SupabaseClient.client.from(TABLE).select(Columns.raw("id")) { filter { eq("username", name) } }
                .decodeList<JsonObject>()
        }.getOrNull()?.let { rows ->
            rows.none { it["id"]?.jsonPrimitive?.content != sessionManager.getUserId() }.also { available ->
                if (!available) _uiState.update { it.copy(errorMessage = "The username $name is already taken") }
            }
        }
    }

    /**
     * Sets the loading flag, then shows the row for userId. A missing row becomes
     * UserProfile(userId), so there is an empty profile to edit; a failure keeps the old profile
     * and sets errorMessage.
     */
    private fun load(userId: String) {
        // Cancelling first means that when LoadProfile events come in quick succession, only the
        // last one can still update the state.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            SafeSupabaseInvoker.safeSupabaseCall {
                // decodeSingleOrNull gives null, not an error, when no row matches.
                SupabaseClient.client.from(TABLE).select(Columns.raw(UserProfile.COLUMNS)) { filter { eq("id", userId) } }
                    .decodeSingleOrNull<UserProfile>()
            }.onSuccess { profile ->
                _uiState.update { it.copy(isLoading = false, profile = profile ?: UserProfile(userId)) }
            }.onFailure { error ->
                _uiState.update { it.copy(isLoading = false, errorMessage = error.message) }
            }
        }
    }

    /**
     * Uploads file and writes the URL that uploadImage returns into column. It passes the file and
     * the column on to save, so the shown profile keeps pointing at the local file.
     */
    private fun upload(file: File, column: String, success: String) {
        // The id is checked here as well as in save because the storage path needs it before save
        // runs.
        val userId = sessionManager.getUserId() ?: return
        save(success, closeSheet = false, localFile = file to column) {
            // The file is read on the IO dispatcher because viewModelScope runs on the main
            // thread.
            val bytes = withContext(Dispatchers.IO) { file.readBytes() }
            // The file is stored under a folder named after the user id, e.g. "u1/photo.jpg" for
            // user u1.
            val url = SupabaseStorageHelper.uploadImage(BUCKET, "$userId/${file.name}", bytes)
            buildJsonObject { put(column, url) }
        }
    }

    /**
     * Writes the columns [columns] gives into the signed-in user's row (made if missing) and shows
     * the saved row; a picture just uploaded from [localFile] stays shown from its file.
     */
    private fun save(
        success: String,
        closeSheet: Boolean,
        localFile: Pair<File, String>? = null,
        columns: suspend () -> JsonObject
    ) {
        // With no signed-in user nothing is written and no message is set.
        val userId = sessionManager.getUserId() ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            SafeSupabaseInvoker.safeSupabaseCall {
                // The id goes first and the columns after it; in a map sum the right side's value
                // wins on a shared key. For example, id u1 plus full_name gives
                // {"id":"u1","full_name":…}. columns() is called here, inside the guarded call on
                // the coroutine, so a picture upload runs inside it too.
                val row = JsonObject(mapOf("id" to JsonPrimitive(userId)) + columns())
                SupabaseClient.client.from(TABLE).upsert(row) {
                    // With onConflict on id, the upsert updates the existing row or inserts a new
                    // one, and select makes it return the saved row for decodeSingle.
                    onConflict = "id"
                    select(Columns.raw(UserProfile.COLUMNS))
                }.decodeSingle<UserProfile>()
            }.onSuccess { saved ->
                _uiState.update { state ->
                    val shown = state.profile?.takeIf { it.id == saved.id }
                    // shown is the current profile only when it belongs to the same user, so
                    // another user's local paths are never carried over. Only the column just
                    // uploaded gets the new file path. For example, an avatar upload sets
                    // avatarPath and leaves coverPath null, so the cover keeps the local path the
                    // shown profile already had.
                    val avatarPath = localFile?.takeIf { it.second == "profile_picture_url" }?.first?.path
                    val coverPath = localFile?.takeIf { it.second == "cover_photo_url" }?.first?.path
                    // A closeSheet of true always closes the edit sheet; false leaves it as it
                    // was, so a picture upload neither opens nor closes it.
                    state.copy(
                        isLoading = false,
                        successMessage = success,
                        isEditSheetOpen = state.isEditSheetOpen && !closeSheet,
                        profile = saved.copy(
                            profilePictureLocalPath = avatarPath ?: shown?.profilePictureLocalPath,
                            coverPhotoLocalPath = coverPath ?: shown?.coverPhotoLocalPath
                        )
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(isLoading = false, errorMessage = error.message) }
            }
        }
    }

    /**
     * The table and bucket names used by every query and upload in this view model.
     */
    private companion object {
        const val TABLE = "user_profiles"
        const val BUCKET = "profile_media"
    }
}
