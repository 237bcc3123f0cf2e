/*
 * Renders a bordered card, under a section header, that states two data-protection points, in
 * Hindi or English depending on isHindi. The constructor fixes the language flag and four colors
 * once. Each call to invoke builds, in order, the header, an 8 dp gap and the card from those
 * stored values. The card holds two bullet points separated by a thin divider.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Terms screen list item describing the encryption and backup standards. */
class SecurityStandardsItem(
    private val isHindi: Boolean,
    private val cardBorder: Color,
    private val cardBg: Color,
    private val textPrimary: Color,
    private val textSecondary: Color
) {
    /**
     * Declared as an operator so an instance can be called like a composable function, with a lazy
     * list item scope as its argument.
     */
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Every visible string is picked by isHindi at this point, so the Hindi and English
            // texts must be changed together to stay in step.
            LegalSectionHeader(title = if (isHindi) "सुरक्षा और एन्क्रिप्शन (Security Standards)" else "Data Protection & Encryption")
            Spacer(modifier = Modifier.height(8.dp))
            // The card fills the width, with 16 dp rounded corners, a cardBg fill and a 1 dp
            // cardBorder outline.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = cardBg,
                border = BorderStroke(1.dp, cardBorder)
            ) {
                // spacedBy(16.dp) puts 16 dp between each child, so the divider sits 16 dp from
                // both bullet points.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    LegalBulletPoint(
                        title = if (isHindi) "AES-256 बिट एन्क्रिप्शन सुरक्षा" else "AES-256 Bit Encryption",
                        desc = if (isHindi) "क्लाउड डेटाबेस पर संग्रहीत एवं ट्रांसमिशन के दौरान सभी संवेदनशील डेटा को एईएस-256 बिट एन्क्रिप्शन के साथ सुरक्षित रखा जाता है, जो वैश्विक बैंकिंग प्रणालियों का मानक है।" else "All sensitive credentials and institutional records are encrypted at rest and in transit using enterprise-grade AES-256 bit encryption.",
                        textPrimary = textPrimary,
                        textSecondary = textSecondary
                    )
                    // The divider reuses cardBorder at 70% alpha, so it follows the outline color
                    // but stays lighter than it.
                    androidx.compose.material3.Divider(thickness = 0.5.dp, color = cardBorder.copy(alpha = 0.7f))
                    LegalBulletPoint(
                        title = if (isHindi) "दैनिक सुरक्षित स्वचालित बैकअप" else "Daily Redundant Backups",
                        desc = if (isHindi) "हार्डवेयर विफलता या अप्रत्याशित दुर्घटना से बचाव हेतु कई स्वतंत्र सुरक्षित भौगोलिक डेटा केंद्रों पर दैनिक स्वचालित बैकअप बनाए रखे जाते हैं।" else "Automated multi-region geographic backups are created daily to prevent any catastrophic loss or system downtime.",
                        textPrimary = textPrimary,
                        textSecondary = textSecondary
                    )
                }
            }
        }
    }
}
