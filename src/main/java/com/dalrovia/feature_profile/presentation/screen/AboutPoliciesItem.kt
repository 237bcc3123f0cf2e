/*
 * Places a section header above a grouped settings card and fills the card with
 * AboutPoliciesCardContent. Every argument is forwarded unchanged, so the rows share the caller's
 * state holders and Context.
 */
package com.dalrovia.feature_profile.presentation.screen

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun LazyItemScope.AboutPoliciesItem(
    isHindi: Boolean,
    isDark: Boolean,
    versionName: String,
    context: Context,
    showTermsScreenState: MutableState<Boolean>,
    showAboutScreenState: MutableState<Boolean>
) {
    // The Hindi title keeps the English heading in parentheses after the Hindi words.
    ProfileSectionHeader(
        title = if (isHindi) "विवरण और नीतियां (About & Policies)" else "About & Policies"
    )
    ProfileSettingsGroupCard(isDark = isDark) {
        AboutPoliciesCardContent(
            isHindi = isHindi,
            isDark = isDark,
            versionName = versionName,
            context = context,
            showTermsScreenState = showTermsScreenState,
            showAboutScreenState = showAboutScreenState
        )
    }
}
