/*
 * Renders the profile tab as a scrollable list with the header card and settings sections, then
 * stacks overlays above it in one Box: a sticky mini header, the image lightbox, the edit sheet,
 * the crop dialog, the logout dialog and full-screen sub-screens. Profile data and flags come from
 * ProfileViewModel's uiState, collected as Compose state, and user actions go back as ProfileEvent
 * values through onEvent. Local mutable state owns which sub-screen is open and the image-crop
 * flow. The settings rows receive the MutableState holders so they can raise those flags. One
 * BackHandler closes these layers in a fixed priority before handing back to the caller, and
 * shared internal row, card and divider building blocks follow the screen.
 */
package com.dalrovia.feature_profile.presentation.screen

import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.auth.LogoutManager
import com.dalrovia.core.ui.components.AboutScreen
import com.dalrovia.core.ui.components.HelpSupportScreen
import com.dalrovia.core.ui.components.LogoutConfirmationDialog
import com.dalrovia.core.ui.components.TermsScreen
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_auth.presentation.screen.ManageTrustedDevicesScreen
import com.dalrovia.feature_institution.presentation.screen.subscreens.AppSecuritySettingsSubScreen
import com.dalrovia.feature_profile.presentation.component.CropShape
import com.dalrovia.feature_profile.presentation.component.EditProfileBottomSheet
import com.dalrovia.feature_profile.presentation.component.ImageCropDialog
import com.dalrovia.feature_profile.presentation.component.ProfileImageLightboxDialog
import com.dalrovia.feature_profile.presentation.component.ProfileToast
import com.dalrovia.feature_profile.presentation.viewmodel.ProfileEvent
import com.dalrovia.feature_profile.presentation.viewmodel.ProfileViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.launch

/**
 * Builds the whole profile tab; themeMode accepts "dark", "light" or anything else for system, and
 * language "hi" switches labels to Hindi.
 */
@Composable
fun ProfileScreen(
    defaultTab: String = "",
    language: String = "en",
    themeMode: String = "system",
    onLanguageChange: (String) -> Unit = {},
    onThemeChange: (String) -> Unit = {},
    onNotificationChange: (String) -> Unit = {},
    onLogout: () -> Unit = {},
    onBack: () -> Unit = {},
    onSubScreenChange: (Boolean) -> Unit = {},
    onViewPublicProfile: (String) -> Unit = {},
    viewModel: ProfileViewModel = viewModel(),
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Any themeMode other than "dark" or "light", including the default "system", follows
    // isSystemInDarkTheme, so it also tracks the device setting at runtime.
    val isDark = when (themeMode) {
        "dark" -> true
        "light" -> false
        else -> isSystemInDarkTheme()
    }
    // Only the exact code "hi" selects Hindi strings; every other language value falls back to
    // English.
    val isHi = language == "hi"
    // Remembered so one SessionManager lives across recompositions and is shared by the
    // repository, the trusted-devices screen, the public-profile click and logout.
    val sessionManager = remember { com.dalrovia.core.auth.SessionManager(context) }
    // This scope is cancelled when the screen leaves composition, so the logout-all coroutine
    // below stops if the screen is removed mid-call.
    val scope = androidx.compose.runtime.rememberCoroutineScope()

    // The "app_settings" preferences are opened once and passed to the preferences section, which
    // reads and writes them.
    val sharedPrefs = remember {
        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    }

    // Each new uiState value recomposes the screen, which drives the toasts, overlays and header
    // below.
    val uiState by viewModel.uiState.collectAsState()
    // Shared by the LazyColumn and the isScrolled derivation, so the sticky header reacts to this
    // exact list's scroll position.
    val listState = rememberLazyListState()

    // The rows set these flags through their holders.
    val showHelpScreenState = remember { mutableStateOf(false) }
    val showAboutScreenState = remember { mutableStateOf(false) }
    val showTermsScreenState = remember { mutableStateOf(false) }
    val showManageTrustedDevicesState = remember { mutableStateOf(false) }
    val showSecurityScreenState = remember { mutableStateOf(false) }
    val showLogoutDialogState = remember { mutableStateOf(false) }
    // These delegated vars read and write the same holders passed to the rows, so a row setting
    // holder.value = true and a back handler setting showHelpScreen = false change one state.
    var showHelpScreen by showHelpScreenState
    var showAboutScreen by showAboutScreenState
    var showTermsScreen by showTermsScreenState
    var showManageTrustedDevices by showManageTrustedDevicesState
    var showSecurityScreen by showSecurityScreenState
    var showLogoutDialog by showLogoutDialogState

    // Crop & Edit Flow States
    var cropImageUri by remember { mutableStateOf<Uri?>(null) }
    // Records which launcher opened the crop dialog; it picks the crop frame and later decides
    // whether the result is uploaded as avatar or cover.
    var cropShape by remember { mutableStateOf(CropShape.CIRCLE_AVATAR) }
    // Kept apart from isEditSheetOpen so the blur can be dropped while the sheet is being dragged
    // or dismissed without closing it in the view model first.
    var isSheetBlurActive by remember { mutableStateOf(false) }
    // Holds the last non-null sub-screen key so the panel still has content while its exit
    // animation runs.
    var currentDisplaySubScreen by remember { mutableStateOf<String?>(null) }

    // One repository serves both the trusted-devices screen and the remove-trusted logout path.
    val trustedDeviceRepository = remember {
        com.dalrovia.feature_auth.data.repository.TrustedDeviceRepository(sessionManager)
    }

    // getPackageInfo can throw and versionName can be null; in either case the version shows
    // "3.1". It is computed once per composition.
    val appVersion = remember {
        try { context.packageManager.getPackageInfo(context.packageName, 0)?.versionName } catch (e: Exception) { null } ?: "3.1"
    }

    // GetContent returns null when the picker is cancelled, so nothing changes; a picked Uri makes
    // cropImageUri non-null, which shows the crop dialog in a circular avatar frame.
    val avatarLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let {
            cropImageUri = it
            cropShape = CropShape.CIRCLE_AVATAR
        }
    }

    // Same flow as the avatar picker, but the crop dialog uses the rectangular cover frame and the
    // result goes to UploadCover.
    val coverLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let {
            cropImageUri = it
            cropShape = CropShape.RECT_COVER
        }
    }

    // React to messages asynchronously
    LaunchedEffect(uiState.successMessage) {
        // Keyed on the message, so a new text restarts the effect; after the toast it sends
        // ClearMessages, and a restart that finds null shows nothing.
        uiState.successMessage?.let { msg ->
            ProfileToast.showSuccess(title = if (isHi) "सफलता" else "Success", message = msg)
            viewModel.onEvent(ProfileEvent.ClearMessages)
        }
    }

    LaunchedEffect(uiState.errorMessage) {
        // Error counterpart of the success effect, with the same show-then-clear order.
        uiState.errorMessage?.let { msg ->
            ProfileToast.showError(title = if (isHi) "त्रुटि" else "Error", message = msg)
            viewModel.onEvent(ProfileEvent.ClearMessages)
        }
    }

    // Trigger background blur sync with sheet visibility
    LaunchedEffect(uiState.isEditSheetOpen) {
        // This only switches blur on when the sheet opens; onDismiss and onSheetDragging switch it
        // off, and the next opening sets it again.
        if (uiState.isEditSheetOpen) {
            isSheetBlurActive = true
        }
    }

    // Handle Hardware Back Press Chain
    val isAnySubScreenOpen = showHelpScreen || showAboutScreen || showTermsScreen || showManageTrustedDevices || showSecurityScreen
    // If several flags were true at once, the first match wins, e.g. help and security both true
    // gives "help".
    val currentSubScreenType = when {
        showHelpScreen -> "help"
        showAboutScreen -> "about"
        showTermsScreen -> "terms"
        showManageTrustedDevices -> "trusted_devices"
        showSecurityScreen -> "security"
        else -> null
    }

    // Cache sub-screen type for smooth transition shrinking exit
    if (isAnySubScreenOpen) {
        // Written during composition so the cache follows the open screen; when every flag is
        // false this is skipped and the last key survives.
        currentDisplaySubScreen = currentSubScreenType
    }
    // Example: About is open, so this is "about"; when it closes currentSubScreenType becomes null
    // but this stays "about", so the 180 ms scale-out still draws About instead of an empty panel.
    val displayedSubScreen = currentSubScreenType ?: currentDisplaySubScreen

    // Always enabled, so this screen consumes every back press: open sub-screens first, then the
    // crop dialog, then the lightbox, then the edit sheet, and only when none is open does onBack
    // run.
    BackHandler(enabled = true) {
        when {
            showSecurityScreen -> showSecurityScreen = false
            showManageTrustedDevices -> showManageTrustedDevices = false
            showHelpScreen -> showHelpScreen = false
            showAboutScreen -> showAboutScreen = false
            showTermsScreen -> showTermsScreen = false
            cropImageUri != null -> cropImageUri = null
            uiState.isImageLightboxOpen -> viewModel.onEvent(ProfileEvent.ToggleImageLightbox(false))
            uiState.isEditSheetOpen -> viewModel.onEvent(ProfileEvent.ToggleEditSheet(false))
            else -> onBack()
        }
    }

    // Runs once at first composition with false and again each time the boolean flips, so the
    // caller learns when a full-screen panel covers the tab.
    LaunchedEffect(isAnySubScreenOpen) {
        onSubScreenChange(isAnySubScreenOpen)
    }

    // Scroll-aware header (show “sticky” header only after scrolling past cover)
    val isScrolled by remember {
        derivedStateOf {
            listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 900
        }
    }

    // Coordinate background blur
    val appShellBlur by animateDpAsState(
        targetValue = if (isSheetBlurActive && uiState.isEditSheetOpen) 16.dp else 0.dp,
        animationSpec = tween(280),
        label = "profile_bg_blur"
    )

    // The Box draws its children in declaration order, so each later overlay paints above the list
    // and the sticky header.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(if (isDark) Color(0xFF0A0A0A) else Color(0xFFFFFFFF)),
        contentAlignment = Alignment.TopStart
    ) {
        // ── MAIN SCROLLABLE BODY ──
        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(bottom = 80.dp),
            modifier = Modifier
                .fillMaxSize()
                .blur(appShellBlur)
        ) {
            // 1) Profile Header (cover, avatar, info)
            item(key = "profile_header") {
                // Edit opens the sheet through the view model. The public-profile click does
                // nothing when the session has no user id. Avatar and cover clicks open the system
                // picker filtered to images.
                ProfileHeaderCard(
                    profile = uiState.profile,
                    isDark = isDark,
                    onEditClick = { viewModel.onEvent(ProfileEvent.ToggleEditSheet(true)) },
                    onViewPublicClick = { sessionManager.getUserId()?.let(onViewPublicProfile) },
                    onAvatarClick = { avatarLauncher.launch("image/*") },
                    onCoverClick = { coverLauncher.launch("image/*") }
                )
            }

            // 2) Preferences (language, theme, security), trusted devices, support, about and
            // policies, logout and the version footer: each row raises its screen's flag.
            item(key = "section_preferences") {
                // The state holders, not their values, are passed so the row can raise the
                // security screen's flag itself.
                PreferencesItem(isHi, isDark, themeMode, sharedPrefs, onThemeChange, language, onLanguageChange, showSecurityScreenState)
            }
            item(key = "section_security_devices") { SecurityItem(isHi, isDark, showManageTrustedDevicesState) }
            item(key = "section_support") { SupportItem(isHi, isDark, context, showHelpScreenState) }
            item(key = "section_legal") {
                AboutPoliciesItem(isHi, isDark, appVersion, context, showTermsScreenState, showAboutScreenState)
            }
            item(key = "section_logout") { LogoutItem(isDark, isHi, showLogoutDialogState) }
            // VersionFooter returns a composable lambda, which the trailing () invokes inside this
            // item.
            item(key = "section_footer") { VersionFooter(appVersion, isDark, isHi)() }
        }

        // ── STICKY SCROLL HEADER (Slide-in with Translucent Backdrop) ──
        AnimatedVisibility(
            visible = isScrolled,
            modifier = Modifier.align(Alignment.TopCenter),
            enter = slideInVertically(initialOffsetY = { -it }, animationSpec = tween(240)) + fadeIn(animationSpec = tween(200)),
            exit = slideOutVertically(targetOffsetY = { -it }, animationSpec = tween(200)) + fadeOut(animationSpec = tween(180))
        ) {
            // Read inside the animated content so the mini header shows the latest profile while
            // it slides in or out.
            val headerProfile = uiState.profile
            // Prefer the locally cached picture while it still exists on disk
            val headerImage = headerProfile?.profilePictureLocalPath?.takeIf { File(it).exists() }
                ?: headerProfile?.profilePictureUrl
            // The translucent surface lets list content show faintly beneath the floating header.
            Surface(
                color = if (isDark) Color(0xFF1E1E1E).copy(alpha = 0.95f) else Color.White.copy(alpha = 0.92f),
                shape = RoundedCornerShape(32.dp),
                shadowElevation = 4.dp,
                border = BorderStroke(1.dp, if (isDark) Color(0xFF2E2E2E) else Color(0xFFE2E8F0)),
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(horizontal = 14.dp, vertical = 6.dp)
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The model can be a local path, a URL or null when there is no profile or
                    // picture.
                    AsyncImage(
                        model = headerImage,
                        contentDescription = null,
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                    )
                    Spacer(Modifier.width(10.dp))
                    // Falls back to "Profile" when the profile or its full name is null.
                    Text(
                        text = headerProfile?.fullName ?: "Profile",
                        color = if (isDark) Color.White else Color(0xFF0F172A),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }

        // ── LIGHTBOX OVERLAY ──
        if (uiState.isImageLightboxOpen) {
            // Shown only while the view model flags the lightbox open; dismissing sends the close
            // event rather than changing local state.
            ProfileImageLightboxDialog(
                imageUrl = uiState.lightboxImageUrl,
                onDismiss = { viewModel.onEvent(ProfileEvent.ToggleImageLightbox(false)) }
            )
        }

        // ── EDIT BOTTOM SHEET OVERLAY ──
        if (uiState.isEditSheetOpen) {
            // isSaving mirrors uiState.isLoading. Dismiss clears the blur before asking the view
            // model to close. Username checks call the view model directly instead of going
            // through onEvent, and the sheet's language value becomes preferredLanguage.
            EditProfileBottomSheet(
                profile = uiState.profile,
                isSaving = uiState.isLoading,
                isDark = isDark,
                onDismiss = {
                    isSheetBlurActive = false
                    viewModel.onEvent(ProfileEvent.ToggleEditSheet(false))
                },
                onSheetDragging = {
                    isSheetBlurActive = false
                },
                onCheckUsername = { username ->
                    viewModel.checkUsernameAvailability(username)
                },
                onSaveChanges = { fullName, bio, username, gender, language, dateOfBirth, publicProfile ->
                    viewModel.onEvent(
                        ProfileEvent.UpdateProfileInfo(
                            fullName = fullName,
                            bio = bio,
                            username = username,
                            gender = gender,
                            preferredLanguage = language,
                            dateOfBirth = dateOfBirth,
                            isPublicProfile = publicProfile
                        )
                    )
                }
            )
        }

        // ── IMAGE CROP MODAL ──
        cropImageUri?.let { sourceUri ->
            ImageCropDialog(
                imageUri = sourceUri,
                shape = cropShape,
                onDismiss = { cropImageUri = null },
                onCropConfirmed = { croppedFile ->
                    cropImageUri = null
                    if (cropShape == CropShape.CIRCLE_AVATAR) {
                        // cropImageUri was cleared just above, but cropShape is never reset, so it
                        // still holds the shape set by whichever launcher opened this dialog.
                        viewModel.onEvent(ProfileEvent.UploadAvatar(croppedFile))
                    } else {
                        // Every shape other than CIRCLE_AVATAR is uploaded as the cover.
                        viewModel.onEvent(ProfileEvent.UploadCover(croppedFile))
                    }
                }
            )
        }

        // ── LOGOUT MODAL ──
        if (showLogoutDialog) {
            // Keep-trusted logs out at once on the main thread. Remove-trusted first awaits
            // logoutFromAllDevices in the screen's scope; if that call throws, the coroutine ends
            // before the local logout runs.
            LogoutConfirmationDialog(
                onLogoutKeepTrusted = {
                    showLogoutDialog = false
                    LogoutManager.logoutAndClearData(context, sessionManager)
                },
                onDismiss = {
                    showLogoutDialog = false
                },
                onLogoutRemoveTrusted = {
                    showLogoutDialog = false
                    scope.launch {
                        // A suspend call, which is why this path runs in scope.launch while
                        // keep-trusted does not.
                        trustedDeviceRepository.logoutFromAllDevices()
                        LogoutManager.logoutAndClearData(context, sessionManager)
                    }
                }
            )
        }

        // ── FULL SCREEN PANEL ROUTES (Zoom in / Zoom out Transitions) ──
        AnimatedVisibility(
            visible = isAnySubScreenOpen,
            enter = scaleIn(
                initialScale = 0.92f,
                transformOrigin = androidx.compose.ui.graphics.TransformOrigin(0.5f, 0.35f),
                animationSpec = tween(220)
            ) + fadeIn(animationSpec = tween(160)),
            exit = scaleOut(
                targetScale = 0.92f,
                transformOrigin = androidx.compose.ui.graphics.TransformOrigin(0.5f, 0.35f),
                animationSpec = tween(180)
            ) + fadeOut(animationSpec = tween(140))
        ) {
            // An opaque background matching the main Box, so the list stays hidden behind the
            // panel while it scales.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(if (isDark) Color(0xFF0A0A0A) else Color(0xFFFFFFFF)),
                contentAlignment = Alignment.TopStart
            ) {
                // A null key matches no branch, leaving only the background. Each onBack clears
                // just its own flag, which starts the exit animation.
                when (displayedSubScreen) {
                    "help" -> HelpSupportScreen(
                        onBack = { showHelpScreen = false },
                        isDark = isDark,
                        isHindi = isHi
                    )
                    "about" -> AboutScreen(
                        onBack = { showAboutScreen = false },
                        isDark = isDark,
                        isHi = isHi
                    )
                    "terms" -> TermsScreen(
                        onBack = { showTermsScreen = false },
                        isDark = isDark,
                        isHi = isHi
                    )
                    "security" -> AppSecuritySettingsSubScreen(
                        isHi = isHi,
                        isDark = isDark,
                        onBack = { showSecurityScreen = false }
                    )
                    "trusted_devices" -> ManageTrustedDevicesScreen(
                        sessionManager = sessionManager,
                        trustedDeviceRepository = trustedDeviceRepository,
                        onNavigateBack = { showManageTrustedDevices = false },
                        isDark = isDark,
                        isHindi = isHi
                    )
                }
            }
        }
    }
}

// ── COMPONENT HELPERS ──
@Composable
internal fun ProfileSectionHeader(title: String) {
    // Uppercases the title and draws it in the green accent used across the settings rows.
    androidx.compose.material3.Text(
        text = title.uppercase(),
        modifier = Modifier.padding(start = 20.dp, top = 22.dp, bottom = 8.dp),
        style = MaterialTheme.typography.labelSmall.copy(
            fontSize = 12.5.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.8.sp,
            color = Color(0xFF10B981)
        )
    )
}

/**
 * A rounded, bordered card that stacks whatever rows the caller passes in a full-width Column.
 */
@Composable
internal fun ProfileSettingsGroupCard(
    isDark: Boolean,
    content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit
) {
    // The 16 dp horizontal padding is outside the surface, so the card is inset from the screen
    // edges.
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = if (isDark) Color(0xFF1E1E1E) else Color.White,
        border = BorderStroke(1.dp, if (isDark) Color(0xFF2E2E2E) else Color(0xFFE2E8F0)),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            content = content
        )
    }
}

/**
 * One settings row. With rightContent given, the badge and chevron are replaced by it.
 * customContent is drawn after the row as a separate child of the caller's column.
 */
@Composable
internal fun ProfileSettingsItem(
    vector: androidx.compose.ui.graphics.vector.ImageVector,
    iconTint: Color = Color(0xFF10B981),
    iconBgColor: Color? = null,
    title: String,
    subtitle: String? = null,
    badgeText: String? = null,
    isDestructive: Boolean = false,
    isDark: Boolean,
    rightContent: (@Composable () -> Unit)? = null,
    customContent: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    // Without an explicit background the bubble uses the tint at low alpha, e.g. default green at
    // 0.15 on dark and 0.10 on light.
    val actualBg = iconBgColor ?: iconTint.copy(alpha = if (isDark) 0.15f else 0.10f)
    // Destructive rows are red in every theme; otherwise the title colour follows isDark.
    val titleColor = when {
        isDestructive -> Color(0xFFEF4444)
        isDark -> Color.White
        else -> Color(0xFF0F172A)
    }
    val subtitleColor = when {
        isDestructive -> Color(0xFFEF4444).copy(alpha = 0.7f)
        else -> Color(if (isDark) 0xFF94A3B8 else 0xFF64748B)
    }

    // With a null onClick no click modifier is attached, so the row is not tappable. Rows with
    // rightContent use 12 dp vertical padding instead of 14.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (onClick != null) {
                    Modifier.noRippleClickable { onClick() }
                } else Modifier
            )
            .padding(horizontal = 16.dp, vertical = if (rightContent != null) 12.dp else 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon Bubble
        Box(
            modifier = Modifier
                .size(42.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(if (isDestructive) Color(0xFFEF4444).copy(alpha = 0.12f) else actualBg),
            contentAlignment = Alignment.Center
        ) {
            // The title doubles as the icon's content description, and destructive rows force the
            // red tint over iconTint.
            Icon(
                imageVector = vector,
                contentDescription = title,
                modifier = Modifier.size(20.dp),
                tint = if (isDestructive) Color(0xFFEF4444) else iconTint
            )
        }

        Spacer(Modifier.width(16.dp))

        // Texts
        Column(modifier = Modifier.weight(1f)) {
            androidx.compose.material3.Text(
                text = title,
                style = MaterialTheme.typography.titleSmall.copy(
                    color = titleColor,
                    fontSize = 15.5.sp,
                    fontWeight = FontWeight.SemiBold
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Without a subtitle the spacer is skipped too, so single-line rows have no extra gap.
            if (subtitle != null) {
                Spacer(Modifier.height(3.dp))
                androidx.compose.material3.Text(
                    text = subtitle,
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = subtitleColor,
                        fontSize = 13.sp
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        Spacer(Modifier.width(8.dp))

        // Trailing Badge + Chevron, or RightContent
        if (rightContent != null) {
            // The caller's trailing content takes the whole trailing slot, so neither badge nor
            // chevron is drawn.
            rightContent()
        } else {
            // The badge is optional, but the chevron after it is always drawn in this branch.
            if (badgeText != null) {
                Surface(
                    color = if (isDark) Color(0xFF262626) else Color(0xFFF1F5F9),
                    shape = RoundedCornerShape(8.dp),
                    border = BorderStroke(1.dp, if (isDark) Color(0xFF333333) else Color(0xFFE2E8F0)),
                    modifier = Modifier.padding(horizontal = 6.dp)
                ) {
                    androidx.compose.material3.Text(
                        text = badgeText,
                        style = MaterialTheme.typography.labelMedium.copy(
                            color = if (isDark) Color(0xFFE2E8F0) else Color(0xFF475569),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        ),
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                    )
                }
            }
            Icon(
                imageVector = Lucide.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = if (isDark) Color(0xFF64748B) else Color(0xFFCBD5E1)
            )
        }
    }
    // Custom content, such as a segmented control, spans the row's width below it.
    customContent?.invoke()
}


@Composable
internal fun ProfileCardDivider(isDark: Boolean) {
    // A hairline divider indented from the start, lighter than the card border in light mode.
    Divider(
        modifier = Modifier.padding(start = 66.dp),
        thickness = 0.5.dp,
        color = if (isDark) Color(0xFF2E2E2E) else Color(0xFFE2E8F0).copy(alpha = 0.8f)
    )
}

/**
 * Copies the content behind uri into cacheDir under fileName, replacing any file already there.
 * Any exception gives null. If the resolver returns no stream, nothing is copied but the File is
 * still returned.
 */
private fun Context.copyUriToTempFile(uri: Uri, fileName: String): File? {
    return try {
        val file = File(cacheDir, fileName)
        contentResolver.openInputStream(uri)?.use { inputStream: InputStream ->
            FileOutputStream(file).use { outputStream: OutputStream ->
                inputStream.copyTo(outputStream)
            }
        }
        file
    } catch (e: Exception) {
        null
    }
}
