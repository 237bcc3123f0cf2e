/*
 * Renders a localized "Terms of Service" block for a lazy list: a section header, a small gap,
 * then a rounded, bordered card holding two bullet points split by a thin divider. Every visible
 * string is chosen between Hindi and English from one constructor flag, and all colors come from
 * the constructor, so an instance is bound to one language and one palette.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * All settings are private vals fixed at construction, so switching language or theme means
 * building a new instance rather than mutating this one.
 */
internal class TermsSectionItem(private val isHindi: Boolean, private val cardBorder: Color, private val cardBg: Color, private val textPrimary: Color, private val textSecondary: Color) {

    /**
     * Declared as the invoke operator so an instance can be called like a composable function, for
     * example sectionItem(this) inside a LazyColumn item block.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LegalSectionHeader(
                if (isHindi) "सेवा की शर्तें (Terms of Service)" else "Terms of Service"
            )
            // Only an 8 dp gap sits between the header and the card; spacing inside the card is
            // handled separately by its column.
            Spacer(modifier = Modifier.height(8.dp))
            
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = cardBg,
                border = BorderStroke(1.dp, cardBorder)
            ) {
                // With 16 dp padding and spacedBy(16.dp), each bullet and the divider end up 16 dp
                // apart, so the divider has equal space above and below.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The Hindi title keeps the English phrase in parentheses, while the English
                    // title stands alone.
                    LegalBulletPoint(
                        title = if (isHindi) "सेवा की उपलब्धता (99.9% Uptime Guarantee)" else "99.9% Cloud Uptime Guarantee",
                        desc = if (isHindi) {
                            "हम अपने उच्च-उपलब्धता वाले सुरक्षित क्लाउड सर्वरों पर 99.9% अपटाइम की गारंटी प्रदान करते हैं ताकि दैनिक शैक्षणिक व वित्तीय कार्य कभी बाधित न हों।"
                        } else {
                            "We guarantee 99.9% uptime on high-availability cloud infrastructure so your daily school operations and fees flow uninterrupted."
                        },
                        textPrimary = textPrimary,
                        textSecondary = textSecondary
                    )
                    // Uses the card border color at 70% alpha and half the border thickness, so
                    // the divider reads lighter than the card's 1 dp outline.
                    Divider(thickness = 0.5.dp, color = cardBorder.copy(alpha = 0.7f))
                    LegalBulletPoint(
                        title = if (isHindi) "सदस्यता और डेटा निर्यात (Data Portability)" else "Subscription & 30-Day Data Export",
                        desc = if (isHindi) {
                            "कोई भ्रामक लॉक-इन अवधि नहीं है। यदि आप सेवा बंद करने का निर्णय लेते हैं, तो आपको संपूर्ण डेटा मानक फॉर्मेट (CSV/Excel/PDF) में निर्यात करने हेतु 30 दिनों का समय दिया जाता है।"
                        } else {
                            "Zero lock-in traps. If you decide to cancel, a 30-day graceful data portability window is provided to export all records in CSV, Excel, and PDF formats."
                        },
                        textPrimary = textPrimary,
                        textSecondary = textSecondary
                    )
                }
            }
        }
    }
}
