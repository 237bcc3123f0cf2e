/*
 * Shows the edit-profile form in a modal bottom sheet whose fields are Compose states, seeded once
 * from the profile on first composition. Edits flow into those states. Username changes are
 * debounced and checked through the suspend callback, and Save converts the form back into the
 * caller's parameters. While the sheet is open, it fades and scales its content in, reports when
 * the sheet heads toward hidden, and switches the system bar icons to match the theme. A wheel
 * date picker, shown above the sheet, writes the chosen date back into the form.
 */
package com.dalrovia.feature_profile.presentation.component

import android.app.Activity
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.dalrovia.core.ui.components.VidyaSetuWheelDatePicker
import com.dalrovia.feature_institution.presentation.sheet.performSmoothDismiss
import com.dalrovia.feature_profile.domain.model.UserProfile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The edit-profile sheet: the form of [EditProfileSheetContent] filled from [profile]. Save sends
 * what the form edits: the full name (first and last name joined), bio, username, gender, language,
 * date of birth and whether the profile is public (the form's private toggle, inverted). A username
 * other than the saved one goes to [onCheckUsername] once typing pauses; its answer (null: not
 * known) marks the field and, when false, keeps SAVE disabled.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditProfileBottomSheet(
    profile: UserProfile?,
    isSaving: Boolean,
    isDark: Boolean,
    onDismiss: () -> Unit,
    onSheetDragging: () -> Unit,
    onCheckUsername: suspend (String) -> Boolean?,
    onSaveChanges: (
        fullName: String,
        bio: String,
        username: String,
        gender: String,
        language: String,
        dateOfBirth: String,
        publicProfile: Boolean
    ) -> Unit
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // The name is split at the first space only. "Asha Rani Devi" gives "Asha" and "Rani Devi",
    // while an empty name gives one empty part, so names[0] always exists and the last name falls
    // back to "".
    val names = profile?.fullName.orEmpty().trim().split(" ", limit = 2)
    // remember has no keys, so these states keep the profile values from the first composition; a
    // later profile does not refill the form.
    val firstName = remember { mutableStateOf(names[0]) }
    val lastName = remember { mutableStateOf(names.getOrElse(1) { "" }) }
    val bio = remember { mutableStateOf(profile?.bio.orEmpty()) }
    val username = remember { mutableStateOf(profile?.username.orEmpty()) }
    val usernameValidationMessage = remember { mutableStateOf("") }
    val isUsernameAvailable = remember { mutableStateOf<Boolean?>(null) }
    val isCheckingUsername = remember { mutableStateOf(false) }
    val dateOfBirth = remember { mutableStateOf(profile?.dateOfBirth.orEmpty()) }
    val showDatePicker = remember { mutableStateOf(false) }
    val gender = remember { mutableStateOf(profile?.gender.orEmpty()) }
    val preferredLanguage = remember { mutableStateOf(profile?.preferredLanguage.orEmpty()) }
    // Private is on only when the profile exists and is explicitly not public; a missing profile
    // starts as public.
    val isPrivate = remember { mutableStateOf(profile?.isPublicProfile == false) }

    // Starting false and flipping in the first effect makes the animations run from 0.96 scale and
    // 0 alpha up to 1 on open.
    val shown = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { shown.value = true }
    val contentScale = animateFloatAsState(if (shown.value) 1f else 0.96f, tween(260), label = "sheet_scale")
    val contentAlpha = animateFloatAsState(if (shown.value) 1f else 0f, tween(220), label = "sheet_alpha")
    // The close button goes through performSmoothDismiss in a coroutine, while the sheet's own
    // dismiss request calls onDismiss directly.
    val dismiss: () -> Unit = { scope.launch { performSmoothDismiss(sheetState, onDismiss) } }

    // Each username change cancels the previous run of this effect, so the 600 ms delay acts as a
    // debounce and only the last pause reaches the check. A blank name, or one equal to the saved
    // one ignoring case, is never checked.
    LaunchedEffect(username.value) {
        val name = username.value.trim()
        if (name.isNotEmpty() && !name.equals(profile?.username, ignoreCase = true)) {
            delay(600)
            isCheckingUsername.value = true
            try {
                isUsernameAvailable.value = onCheckUsername(name)
            } finally {
                // Runs even when a newer keystroke cancels the check mid-call, so the checking
                // spinner cannot stay on.
                isCheckingUsername.value = false
            }
        }
    }
    LaunchedEffect(sheetState) {
        // Fires as soon as the sheet's target becomes Hidden, which can happen while a drag or
        // dismiss is still animating, not only after the sheet has closed.
        snapshotFlow { sheetState.targetValue }.collect { if (it == SheetValue.Hidden) onSheetDragging() }
    }
    // The status and navigation bar icons follow the sheet's theme while it is open.
    val context = LocalContext.current
    // Keyed on the theme, so switching it disposes the old effect and applies the new icon
    // colours. Without an Activity there is no window to change.
    DisposableEffect(isDark) {
        val window = (context as? Activity)?.window ?: return@DisposableEffect NoopDisposableEffect()
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // The current light-icon flags are captured before being overwritten, and are handed to
        // the returned effect.
        val restore = InsetsRestoreEffect(controller, controller.isAppearanceLightStatusBars, controller.isAppearanceLightNavigationBars)
        controller.isAppearanceLightStatusBars = !isDark
        controller.isAppearanceLightNavigationBars = !isDark
        restore
    }

    val primaryText = if (isDark) Color(0xFFF8FAFC) else Color(0xFF0F172A)
    val secondaryText = if (isDark) Color(0xFF94A3B8) else Color(0xFF64748B)
    val inputBg = if (isDark) Color(0xFF1E2329) else Color.White
    val inputBorder = if (isDark) Color(0xFF2E353D) else Color(0xFFE2E8F0)
    val insetBg = if (isDark) Color(0xFF262626) else Color(0xFFF1F5F9)
    val ctaBg = Color(0xFF10B981)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Color.Transparent,
        dragHandle = null
    ) {
        Column(Modifier.verticalScroll(rememberScrollState())) {
            EditProfileSheetContent(
                contentScale = contentScale,
                contentAlpha = contentAlpha,
                isDark = isDark,
                cardBgColor = if (isDark) Color(0xFF111418) else Color.White,
                cardBorder = BorderStroke(1.dp, inputBorder),
                dragHandleColor = secondaryText.copy(alpha = 0.4f),
                labelTextColor = secondaryText,
                bio = bio,
                inputBgColor = inputBg,
                inputBorderColor = inputBorder,
                inputTextColor = primaryText,
                inputIconTint = secondaryText,
                privateCardBg = insetBg,
                privateCardBorder = inputBorder,
                closeBtnBg = insetBg,
                closeBtnBorder = inputBorder,
                performSmoothDismiss = dismiss,
                primaryTextColor = primaryText,
                secondaryTextColor = secondaryText,
                closeBtnTint = primaryText,
                firstName = firstName,
                lastName = lastName,
                username = username,
                usernameValidationMessage = usernameValidationMessage,
                isUsernameAvailable = isUsernameAvailable,
                profile = profile,
                isCheckingUsername = isCheckingUsername,
                dateOfBirth = dateOfBirth,
                showDatePicker = showDatePicker,
                gender = gender,
                preferredLanguage = preferredLanguage,
                isPrivate = isPrivate,
                lockIconBg = ctaBg.copy(alpha = 0.12f),
                lockIconTint = ctaBg,
                backBtnBg = insetBg,
                backBtnBorder = inputBorder,
                // A name is required; so is a username no one else holds.
                isSaveDisabled = firstName.value.isBlank() || isUsernameAvailable.value == false,
                ctaBgColor = ctaBg,
                ctaTextColor = Color.White,
                ctaDisabledBg = insetBg,
                ctaDisabledText = secondaryText,
                onSave = { first, last, bioText, name, genderText, language, dob, private ->
                    onSaveChanges("$first $last".trim(), bioText, name, genderText, language, dob, !private)
                },
                backBtnTint = primaryText,
                isLoading = isSaving
            )
        }
    }

    // The picker opens on 2010-01-01 when no date is set and allows dates from 1940 up to today.
    // Today is formatted with Locale.US so the bound uses ASCII digits in the same yyyy-MM-dd form
    // as the other dates.
    if (showDatePicker.value) {
        VidyaSetuWheelDatePicker(
            initialDate = dateOfBirth.value.ifBlank { "2010-01-01" },
            minDateStr = "1940-01-01",
            maxDateStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()),
            title = "Date of Birth",
            onDismiss = { showDatePicker.value = false },
            onDateSelected = {
                dateOfBirth.value = it
                showDatePicker.value = false
            }
        )
    }
}
