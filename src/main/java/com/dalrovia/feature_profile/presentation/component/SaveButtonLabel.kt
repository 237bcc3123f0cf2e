/*
 * Fills the save button's row with either a small progress spinner while loading or the SAVE
 * CHANGES label. Either one is colored with the disabled or the normal call-to-action color.
 */
package com.dalrovia.feature_profile.presentation.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ───────────────────────────────────────────────
// FOOTER — Save button content
// ───────────────────────────────────────────────
@Composable
internal fun RowScope.SaveButtonLabel(
    isLoading: Boolean,
    isSaveDisabled: Boolean,
    ctaDisabledText: Color,
    ctaTextColor: Color
) {
                                // isLoading wins over the label: when it is true only the spinner
                                // shows, whatever isSaveDisabled is. The RowScope receiver matches
                                // Button's content lambda, so this is called inside a Button.
                                if (isLoading)
                                    // Both branches pick their color from isSaveDisabled the same
                                    // way; for example, loading with save disabled draws the 18dp
                                    // spinner with a 2dp stroke in ctaDisabledText.
                                    CircularProgressIndicator(
                                        Modifier.size(18.dp),
                                        if (isSaveDisabled) ctaDisabledText else ctaTextColor,
                                        strokeWidth = 2.dp,
                                    )
                                else
                                    Text(
                                        "SAVE CHANGES",
                                        style =
                                            MaterialTheme.typography.titleSmall.copy(
                                                fontWeight = FontWeight.Bold,
                                                fontSize = 13.5.sp,
                                                color = if (isSaveDisabled) ctaDisabledText else ctaTextColor,
                                                letterSpacing = 0.5.sp,
                                            ),
                                    )
}
