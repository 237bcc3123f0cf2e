/*
 * Renders the Support & Community section of a lazy profile list as a header plus one card with
 * three rows split by dividers. The help row flips the showHelpScreen flag for the caller to react
 * to. The feedback and share rows build Android intents and launch them through the supplied
 * Context. Every title and subtitle switches between Hindi and English on isHindi.
 */
package com.dalrovia.feature_profile.presentation.screen

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.composables.icons.lucide.Info
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.MessageCircle
import com.composables.icons.lucide.Share2

/**
 * Only the two intent-launching rows use context; the help row needs nothing but the shared flag.
 */
@Composable
internal fun LazyItemScope.SupportItem(
    isHindi: Boolean,
    isDark: Boolean,
    context: Context,
    showHelpScreen: MutableState<Boolean>
) {
    ProfileSectionHeader(
        title = if (isHindi) "सहायता और समुदाय (Support & Community)" else "Support & Community"
    )
    ProfileSettingsGroupCard(
        isDark = isDark
    ) {
        ProfileSettingsItem(
            vector = Lucide.Info,
            iconTint = Color(4278630100L),
            iconBgColor = Color(4278630100L).copy(alpha = 0.12f),
            title = if (isHindi) "मदद और सहायता" else "Help & Support",
            subtitle = if (isHindi) "ईमेल, कॉल और अक्सर पूछे जाने वाले प्रश्न" else "FAQs, phone support & assistance",
            isDark = isDark,
            onClick = { showHelpScreen.value = true }
        )
        ProfileCardDivider(
            isDark = isDark
        )
        // Feedback opens the group invite address with a plain ACTION_VIEW intent, leaving Android
        // to route it to whichever installed app or browser handles that link.
        ProfileSettingsItem(
            vector = Lucide.MessageCircle,
            iconTint = Color(4280468830L),
            iconBgColor = Color(4280468830L).copy(alpha = 0.12f),
            title = if (isHindi) "फीडबैक और व्हाट्सएप कम्युनिटी" else "Feedback & WhatsApp Group",
            subtitle = if (isHindi) "सीधे टीम से जुड़ें व सुझाव साझा करें" else "Direct chat & community updates",
            isDark = isDark,
            onClick = {
                val whatsappLink =
                    "https://chat.whatsapp.com/EXAMPLE_INVITE_CODE"
                val intent =
                    Intent("android.intent.action.VIEW", Uri.parse(whatsappLink))
                context.startActivity(intent)
            }
        )
        ProfileCardDivider(
            isDark = isDark
        )
        // Sharing sends a text/plain ACTION_SEND wrapped in a chooser, so the user picks the
        // target app each time. Only the chooser title follows isHindi; the shared message text is
        // always English.
        ProfileSettingsItem(
            vector = Lucide.Share2,
            iconTint = Color(4293675161L),
            iconBgColor = Color(4293675161L).copy(alpha = 0.12f),
            title = if (isHindi) "ऐप शेयर करें" else "Share VidyaSetu AI",
            subtitle = if (isHindi) "साथियों और स्कूलों के साथ साझा करें" else "Recommend VidyaSetu AI to colleagues",
            isDark = isDark,
            onClick = {
                val intent = Intent("android.intent.action.SEND")
                intent.setType("text/plain")
                val label =
                    if (isHindi) "ऐप साझा करें" else "Share App via"
                intent.putExtra(
                    "android.intent.extra.TEXT",
                    "Hey! Check out the VidyaSetu AI app: https://app.example"
                )
                context.startActivity(Intent.createChooser(intent, label))
            }
        )
    }
}
