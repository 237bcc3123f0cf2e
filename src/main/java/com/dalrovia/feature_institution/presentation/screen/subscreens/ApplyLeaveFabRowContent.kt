/*
 * Shows a status row telling the user which leave options are open today, based on two time-of-day
 * flags passed in by the caller. The cutoff flag isBefore10AM is checked before isBefore6AM, so
 * once it is false the closed state wins whatever the other flag says. That same three-way choice
 * drives the badge colours, the icon drawn by ApplyLeaveFabIconContent, the title and the body
 * text, each in Hindi or English according to isHindi.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds only values fixed at construction, so each call renders purely from them; tomorrowStr is
 * read only by the closed-state message.
 */
internal class ApplyLeaveFabRowContent(
    private val isBefore10AM: Boolean,
    private val isBefore6AM: Boolean,
    private val emerald: Color,
    private val insetBg: Color,
    private val insetBorder: Color,
    private val textSecondary: Color,
    private val isHindi: Boolean,
    private val textPrimary: Color,
    private val tomorrowStr: String,
) {
    /**
     * Declared as an operator so an instance can be called like a composable function inside a
     * composition.
     */
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Amber once today's cutoff has passed, emerald in the half-day window, plain inset otherwise
            val bgColor = when {
                // For example, with isBefore10AM false the amber fill is used even if isBefore6AM
                // is true; the emerald fill needs isBefore10AM true and isBefore6AM false.
                !isBefore10AM -> Color(0xFFF59E0B).copy(alpha = 0.15f)
                !isBefore6AM -> emerald.copy(alpha = 0.15f)
                else -> insetBg
            }
            val borderColor = when {
                // Uses the same branch order as the fill at double its alpha (0.3 against 0.15),
                // so the ring reads stronger than the fill.
                !isBefore10AM -> Color(0xFFF59E0B).copy(alpha = 0.3f)
                !isBefore6AM -> emerald.copy(alpha = 0.3f)
                else -> insetBorder
            }
            Surface(
                modifier = Modifier.size(36.dp),
                shape = CircleShape,
                color = bgColor,
                border = BorderStroke(1.dp, borderColor),
            ) {
                // Receives the same flags so the icon always matches the chosen colour state.
                ApplyLeaveFabIconContent(isBefore10AM, isBefore6AM, emerald, textSecondary)
            }

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val title = when {
                    !isBefore10AM -> if (isHindi) "आज का आवेदन समय समाप्त (कटऑफ 10:00 AM)" else "Today's Application Closed (Cutoff 10:00 AM)"
                    !isBefore6AM -> if (isHindi) "आज केवल हाफ-डे मान्य (6:00 - 10:00 AM)" else "Only Half-Day Allowed Today (6:00 - 10:00 AM)"
                    else -> if (isHindi) "पूरा दिन / हाफ डे उपलब्ध (सुबह 6:00 AM से पूर्व)" else "Full Day / Half Day Available (Before 6:00 AM)"
                }
                Text(
                    text = title,
                    color = textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = if (!isBefore10AM) {
                        // The date string is inserted unchanged into both languages, so the caller
                        // must format it for display.
                        if (isHindi) "सुबह 10:00 बजे के बाद आज का अवकाश नहीं लिया जा सकता। आप कल ($tomorrowStr) से आगे के लिए आवेदन कर सकते हैं।" else "Leave for today is closed after 10:00 AM IST. You can apply starting from tomorrow ($tomorrowStr)."
                    } else if (!isBefore6AM) {
                        if (isHindi) "सुबह 6:00 से 10:00 बजे के मध्य आज की तिथि के लिए केवल आधा दिन (Half Day) ही अनुमत है।" else "Between 6:00 AM and 10:00 AM IST, only Half Day leave is permitted for today."
                    } else {
                        if (isHindi) "आज या आगामी दिनों के लिए पूरा दिन या आधा दिन अवकाश दर्ज कर सकते हैं।" else "You can apply for full or half day for today or any future dates."
                    },
                    color = textSecondary,
                    fontSize = 11.5.sp,
                    lineHeight = 16.sp,
                )
            }
        }
    }
}
