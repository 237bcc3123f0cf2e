/*
 * Shows the trust status of this device for the active user and lays out the screen's sections in
 * a lazy list. The main composable keeps the user id, email, trusted flag, revoking flag and
 * public-key PEM in remembered state. A one-time effect fills that state from SessionManager and
 * CryptoManager. Children change the shared state in two ways: ThisDeviceSection through change
 * callbacks, and SecurityControlsItem through the raw MutableState objects. Either way the list
 * recomposes. DeviceSectionHeader and DeviceSpecRow are small shared label and row composables.
 */
package com.dalrovia.feature_auth.presentation.screen

import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.core.security.CryptoManager
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_auth.data.repository.TrustedDeviceRepository

/**
 * The isDark and isHindi defaults read the "app_settings" SharedPreferences during composition
 * whenever the caller omits them. Because they are composable defaults, they can use LocalContext
 * and isSystemInDarkTheme.
 */
@Composable
fun ManageTrustedDevicesScreen(
    sessionManager: SessionManager,
    trustedDeviceRepository: TrustedDeviceRepository,
    onNavigateBack: () -> Unit,
    isDark: Boolean = run {
        val context = androidx.compose.ui.platform.LocalContext.current
        val prefsTheme = context.getSharedPreferences("app_settings", android.content.Context.MODE_PRIVATE)
            .getString("theme", "system") ?: "system"
        // A stored "dark" gives true. A stored "light" gives false. A missing key falls back to
        // "system", and any other value follows the system dark-theme setting.
        when (prefsTheme) {
            "light" -> false
            "dark" -> true
            else -> androidx.compose.foundation.isSystemInDarkTheme()
        }
    },
    isHindi: Boolean = androidx.compose.ui.platform.LocalContext.current
        .getSharedPreferences("app_settings", android.content.Context.MODE_PRIVATE)
        .getString("language", "en") == "hi",
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // This scope is tied to this composition and is passed to the children. Coroutines they launch
    // here are cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // The back press is always intercepted and routed to the same callback as the header's back
    // action.
    BackHandler(enabled = true) { onNavigateBack() }

    // Read user context from SessionManager
    val activeUserIdState = remember { mutableStateOf(sessionManager.getUserId() ?: "") }
    // The initializer runs only on first composition, and an empty string means no user. The
    // MutableState object is kept as well as the delegated var because SecurityControlsItem takes
    // the state holders themselves.
    var activeUserId by activeUserIdState
    val activeUserEmailState = remember { mutableStateOf(sessionManager.getUserEmail() ?: "") }
    var activeUserEmail by activeUserEmailState
    // deviceId is not remembered, so it is re-read from SessionManager on every recomposition. It
    // becomes "UNKNOWN_DEVICE" when that returns null.
    val deviceId = sessionManager.getDeviceId() ?: "UNKNOWN_DEVICE"
    val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"

    // State for checking if device is trusted locally
    val isTrustedState = remember { mutableStateOf(false) }
    // isTrusted starts false until the effect below finishes. Until then the revoke item is not in
    // the list.
    var isTrusted by isTrustedState
    val isRevokingState = remember { mutableStateOf(false) }
    var isRevoking by isRevokingState
    val publicKeyPemState = remember { mutableStateOf<String?>(null) }
    var publicKeyPem by publicKeyPemState

    // Keyed on Unit, this runs once per entry into composition. Later changes to activeUserId made
    // by children do not re-run the key lookup.
    LaunchedEffect(Unit) {
        // Fall back to the first trusted account when no user is signed in
        if (activeUserId.isEmpty()) {
            // An empty trusted-account list leaves activeUserId empty, so the lookup below is
            // skipped.
            val backupAccount = sessionManager.getTrustedAccounts().firstOrNull()
            if (backupAccount != null) {
                activeUserId = backupAccount.userId
                activeUserEmail = backupAccount.email
            }
        }

        // With no user id at all, publicKeyPem stays null and the device remains untrusted.
        if (activeUserId.isNotEmpty()) {
            // The device counts as trusted exactly when a PEM is returned for this user id. A null
            // result marks it untrusted.
            publicKeyPem = CryptoManager.getPublicKeyPem(activeUserId)
            isTrusted = publicKeyPem != null
        }
    }

    // Dark-mode colors come from AppColors, while light-mode colors are fixed ARGB literals here.
    val backgroundColor = if (isDark) AppColors.darkCanvas else Color.White
    val surfaceCard = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val borderColor = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val fieldBg = if (isDark) AppColors.darkInset else Color.White
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)

    // The caller's modifier applies only to this outer Box. The inner Column and list always fill
    // it.
    Box(modifier = modifier.fillMaxSize().background(backgroundColor)) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
        ) {
        // ── Header ────────────────────────────────────────────────────────────
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = backgroundColor
        ) {
            ManageTrustedDevicesHeader(
                isHindi = isHindi,
                border = borderColor,
                textPrimary = textPrimary,
                onNavigateBack = onNavigateBack
            )
        }

        // ── Main Content ──────────────────────────────────────────────────────
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // 1. This Device Section
            item(key = "section_this_device") {
                // This section receives the current values plus callbacks that write back into the
                // screen's state. Its updates therefore reach the other sections on the next
                // recomposition.
                ThisDeviceSection(
                    isDark = isDark,
                    activeUserId = activeUserId,
                    activeUserEmail = activeUserEmail,
                    deviceName = deviceName,
                    card = surfaceCard,
                    border = borderColor,
                    textPrimary = textPrimary,
                    textSecondary = textSecondary,
                    isRevoking = isRevoking,
                    isTrusted = isTrusted,
                    publicKeyPem = publicKeyPem,
                    isHindi = isHindi,
                    coroutineScope = coroutineScope,
                    repository = trustedDeviceRepository,
                    context = context,
                    onRevokingChange = { isRevoking = it },
                    onTrustedChange = { isTrusted = it },
                    onPublicKeyPemChange = { publicKeyPem = it }
                )
            }

            // 2. Crypto specs card
            item(key = "section_crypto_specs") {
                // The device id shown here is the per-recomposition value read from SessionManager
                // above.
                CryptographicSecuritySection(
                    isHindi = isHindi,
                    cardBorder = borderColor,
                    cardBg = surfaceCard,
                    textPrimary = textPrimary,
                    textSecondary = textSecondary,
                    deviceId = deviceId
                )
            }

            // 3. Revoke Device Action Button (only while the device is trusted)
            if (isTrusted) {
                // The item is removed as soon as a revocation sets isTrusted to false. Stable keys
                // let the other items keep their state when it disappears.
                item(key = "section_revoke") {
                    // This item receives the MutableState holders rather than values, so it can
                    // read and write the user, trusted, revoking and key state directly.
                    SecurityControlsItem(
                        isHindi = isHindi,
                        isDark = isDark,
                        scope = coroutineScope,
                        repository = trustedDeviceRepository,
                        context = context,
                        isLoadingState = isRevokingState,
                        activeUserIdState = activeUserIdState,
                        activeUserEmailState = activeUserEmailState,
                        isTrustedState = isTrustedState,
                        publicKeyPemState = publicKeyPemState
                    )
                }
            }

            // 4. Informational note
            item(key = "section_info_note") {
                // This item is keyed like the others, so its position change when the revoke item
                // disappears does not reset it.
                KeyInfoCard(
                    isDark = isDark,
                    cardBorder = borderColor,
                    isHindi = isHindi,
                    textSecondary = textSecondary
                )
            }
        } // end LazyColumn
    } // end Column
} // end Box
} // end function

/**
 * The text is uppercased with the default locale before display. Callers can pass normal-case
 * strings.
 */
@Composable
internal fun DeviceSectionHeader(text: String) {
    Text(
        text = text.uppercase(),
        style = MaterialTheme.typography.labelSmall.copy(
            color = AppColors.emeraldGreen,
            fontSize = 11.5.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.8.sp
        ),
        modifier = Modifier.padding(start = 4.dp)
    )
}

/**
 * Used for fixed-height spec lines. The text column takes the remaining width via weight(1f), and
 * both lines are limited to one line with an ellipsis, so long values never push the icon or wrap.
 */
@Composable
internal fun DeviceSpecRow(
    icon: ImageVector,
    label: String,
    value: String,
    labelColor: Color,
    valueColor: Color
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 13.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(AppColors.emeraldGreen.copy(alpha = 0.1f), RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center
        ) {
            // The icon has a null content description and is decorative. The label text carries
            // the meaning for accessibility.
            Icon(imageVector = icon, contentDescription = null, tint = AppColors.emeraldGreen, modifier = Modifier.size(18.dp))
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = label,
                color = labelColor,
                fontSize = 13.5.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // This 2dp gap separates the label from the smaller value line beneath it.
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = value,
                color = valueColor,
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
