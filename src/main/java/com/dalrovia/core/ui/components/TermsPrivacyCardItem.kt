/*
 * Renders a privacy-policy section as a single lazy-list item: a heading, then a bordered, rounded
 * card holding two bullet points separated by a thin divider. The isHindi flag chooses Hindi or
 * English text for the heading and for each title and description. The caller supplies all colors,
 * so the card follows the surrounding theme. LegalSectionHeader and LegalBulletPoint draw the
 * text, and this function only arranges them and picks strings. As an extension on LazyItemScope
 * it can only be called inside a lazy list's item block, even though the body never uses the
 * scope.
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
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Privacy Policy heading and card, shown as one item of the terms list
@Composable
internal fun LazyItemScope.TermsPrivacyCardItem(
    isHindi: Boolean,
    cardBorder: Color,
    cardBg: Color,
    textPrimary: Color,
    textSecondary: Color
) {
    // The outer column stacks the heading above the card and stretches both to the full item
    // width.
    Column(modifier = Modifier.fillMaxWidth()) {
        LegalSectionHeader(if (isHindi) "गोपनीयता नीति (Privacy Policy)" else "Privacy Policy")
        Spacer(modifier = Modifier.height(8.dp))
        // The surface fills with cardBg, clips to 16dp rounded corners and draws a 1dp outline in
        // cardBorder.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            // spacedBy puts 16dp between every child, so each bullet sits 16dp from the divider.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                LegalBulletPoint(
                    title = if (isHindi) "डेटा का पूर्ण स्वामित्व (100% Data Ownership)" else "100% Data Ownership",
                    desc = if (isHindi) {
                        "VidyaSetu AI केवल प्लेटफ़ॉर्म और सॉफ्टवेयर इन्फ्रास्ट्रक्चर प्रदान करता है। सारा डेटा (छात्र, स्टाफ, शुल्क, उपस्थिति, और वित्तीय लेनदेन) 100% आपके स्कूल/संस्थान का है। हमारे पास आपके डेटा को एक्सेस करने, मुद्रीकृत करने या किसी को बेचने का कोई अधिकार नहीं है।"
                    } else {
                        "VidyaSetu AI provides the software infrastructure only. All data (students, staff, finances, attendance) belongs 100% to your institution. We possess zero rights to monetize, access, or sell your data."
                    },
                    textPrimary = textPrimary,
                    textSecondary = textSecondary
                )
                // The divider reuses the border color at 70% alpha, so an opaque border gives a
                // lighter line inside the card.
                Divider(thickness = 0.5.dp, color = cardBorder.copy(alpha = 0.7f))
                LegalBulletPoint(
                    title = if (isHindi) "शून्य तृतीय-पक्ष डेटा शेयरिंग" else "Zero Third-Party Sharing",
                    desc = if (isHindi) {
                        "हम कभी भी किसी विज्ञापन एजेंसी, डेटा ब्रोकर या अनधिकृत तृतीय-पक्ष के साथ संस्थागत जानकारी साझा नहीं करते हैं।"
                    } else {
                        "We strictly never share, rent, or lease your organizational records with third-party advertisers or data brokers."
                    },
                    textPrimary = textPrimary,
                    textSecondary = textSecondary
                )
            }
        }
    }
}
