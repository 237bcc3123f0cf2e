/*
 * Renders the app lock section as a lazy list item: a localized header, a small gap, then a
 * bordered, rounded card whose body is drawn by AppLockSurfaceContent. The item reads none of its
 * three MutableState holders itself; it passes them and the security manager straight through, so
 * the lock, PIN and dialog state stays shared with whichever caller owns those holders.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalrovia.core.security.AppSecurityManager

// ======================================================================================
// 📦 PRIVATE SUB-COMPONENTS (App Lock UI Segments)
// ======================================================================================

/**
 * Lazy Item: Displays & Manages the App Lock Status
 */
@Composable
internal fun LazyItemScope.AppLockStatusItem(
    isHindi: Boolean,
    cardBorder: Color,
    cardBg: Color,
    securityManager: AppSecurityManager,
    primaryColor: Color,
    effectiveDark: Boolean,
    isLockEnabledState: MutableState<Boolean>,
    textSecondary: Color,
    textPrimary: Color,
    hasPinSetState: MutableState<Boolean>,
    showPinDialogState: MutableState<Boolean>
) {
    // Full width with top and start alignment keeps the header and card left-aligned and stacked
    // in order.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the title text switches on isHindi; the rest of the layout is the same in both
        // languages.
        SecuritySectionHeader(
            title = if (isHindi) "ऐप लॉक स्थिति (App Lock)" else "App Lock Status"
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Card colour and 1 dp border come from caller-supplied colours, so theming is decided
        // outside this item.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            // The card body takes the state holders, so it can both read and update the lock, PIN
            // and dialog flags.
            AppLockSurfaceContent(
                securityManager = securityManager,
                primaryColor = primaryColor,
                effectiveDark = effectiveDark,
                isLockEnabledState = isLockEnabledState,
                textSecondary = textSecondary,
                isHindi = isHindi,
                textPrimary = textPrimary,
                hasPinSetState = hasPinSetState,
                showPinDialogState = showPinDialogState
            )
        }
    }
}
