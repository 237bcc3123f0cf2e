/*
 * Shows a leadership section: a localized header, an 8.dp gap, then a rounded 16.dp card with a
 * 1.dp border that wraps `LeadershipCardContent`. `Content` extends `LazyItemScope`, so it can
 * only be called inside a lazy list item block. Its body uses nothing from that scope.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class AboutLeadershipItem(
    private val isHindi: Boolean,
    private val cardBorder: Color,
    private val cardBg: Color,
    private val textPrimary: Color
) {

    @Composable
    fun LazyItemScope.Content() {

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {

            // The Hindi title keeps the English name in parentheses. The English title is the bare
            // name.
            LegalSectionHeader(

                title = if (isHindi) {

                    "नेतृत्व टीम (Leadership Team)"

                } else {

                    "Leadership Team"
                }
            )

            Spacer(
                modifier = Modifier.height(8.dp)
            )

            // `cardBg` is used only here, as the card fill. `cardBorder` is used both for this
            // border and for the inner content.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = cardBg,
                border = BorderStroke(1.dp, cardBorder)
            ) {

                // Receives the same `isHindi` and colors, so the card text matches the header's
                // language.
                LeadershipCardContent(

                    cardBorder = cardBorder,

                    isHindi = isHindi,

                    textPrimary = textPrimary
                )
            }
        }
    }
}
