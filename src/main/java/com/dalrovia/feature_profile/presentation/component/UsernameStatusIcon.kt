/*
 * Chooses the username field's trailing indicator from shared form state. It shows a spinner while
 * a check runs, a check icon when the typed name is available and differs from the current profile
 * name, an alert icon when the name is unavailable, and nothing otherwise. It reads the
 * MutableState holders directly, so the indicator follows whatever the caller writes into them.
 */
package com.dalrovia.feature_profile.presentation.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.CircleAlert
import com.composables.icons.lucide.CircleCheck
import com.composables.icons.lucide.Lucide
import com.dalrovia.feature_profile.domain.model.UserProfile

@Composable
internal fun UsernameStatusIcon(
    secondaryTextColor: Color,
    profile: UserProfile?,
    isCheckingUsername: MutableState<Boolean>,
    isUsernameAvailable: MutableState<Boolean?>,
    username: MutableState<String>
) {
        when {
                                    // Branches are tested in order, so an active check hides any
                                    // earlier availability result.
                                    isCheckingUsername.value -> {
                                        CircularProgressIndicator(
                                            Modifier.size(14.dp),
                                            secondaryTextColor,
                                            strokeWidth = 1.5.dp,
                                        )
                                    }
                                    // The typed name is compared with the saved one ignoring case.
                                    // With profile username Ana, typing ana while availability is
                                    // true shows nothing. With a null profile the comparison is
                                    // false, so the check icon shows.
                                    isUsernameAvailable.value == true &&
                                        !username.value.equals(
                                            profile?.username,
                                            ignoreCase = true,
                                        ) -> {
                                        Icon(
                                            Lucide.CircleCheck,
                                            contentDescription = "Available",
                                            modifier = Modifier.size(16.dp),
                                            tint = Color(0xFF059669),
                                        )
                                    }
                                    // An unavailable result shows regardless of the profile name;
                                    // null availability falls through to the empty else branch.
                                    isUsernameAvailable.value == false -> {
                                        Icon(
                                            Lucide.CircleAlert,
                                            contentDescription = "Unavailable",
                                            modifier = Modifier.size(16.dp),
                                            tint = Color(0xFFE11D48),
                                        )
                                    }
                                    else -> {}
                                }
}
