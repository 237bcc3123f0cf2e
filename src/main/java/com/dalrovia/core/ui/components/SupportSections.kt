package com.dalrovia.core.ui.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.ArrowLeft
import com.composables.icons.lucide.Clock
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Mail
import com.composables.icons.lucide.MessageCircle
import com.composables.icons.lucide.Phone
import com.dalrovia.core.ui.colors.AppColors

/*
 * The sections of HelpSupportScreen. The numbers and addresses are the same placeholders the About
 * page's contacts use.
 */

@Composable
internal fun SupportScreenHeader(border: Color, onBack: () -> Unit, isHindi: Boolean, textHeading: Color) {
    Column(Modifier.fillMaxWidth().statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(44.dp).clip(CircleShape).clickable(onClick = onBack), contentAlignment = Alignment.Center) {
                Icon(Lucide.ArrowLeft, contentDescription = "Back", tint = textHeading, modifier = Modifier.size(22.dp))
            }
            Text(if (isHindi) "मदद और सहायता" else "Help & Support", color = textHeading, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        Divider(thickness = 0.5.dp, color = border)
    }
}

@Composable
internal fun SupportCallSection(
    isHindi: Boolean, border: Color, bgSection: Color, textHeading: Color, textBody: Color, accentTile: Color, context: Context
) = SupportSection(if (isHindi) "कॉल सहायता" else "Call Support", border, bgSection) {
    SupportOptionRow(
        Lucide.Phone, AppColors.emeraldGreen, accentTile,
        if (isHindi) "हेल्पलाइन" else "Helpline", "+91-0000000000", if (isHindi) "कॉल करें" else "Call",
        textHeading, textBody, accentTile, border
    ) { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000000000"))) }
}

@Composable
internal fun SupportEmailSection(
    isHindi: Boolean, border: Color, bgSection: Color, textHeading: Color, textBody: Color, accentTile: Color, context: Context
) = SupportSection(if (isHindi) "ईमेल सहायता" else "Email Support", border, bgSection) {
    SupportOptionRow(
        Lucide.Mail, Color(0xFF3B82F6), accentTile,
        if (isHindi) "सहायता ईमेल" else "Support email", "support@company.example", if (isHindi) "ईमेल" else "Email",
        textHeading, textBody, accentTile, border
    ) { context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@company.example"))) }
}

@Composable
internal fun SupportSocialSection(
    isHindi: Boolean, border: Color, bgSection: Color, textHeading: Color, textBody: Color, accentTile: Color, context: Context
) = SupportSection(if (isHindi) "सोशल चैनल" else "Social Channels", border, bgSection) {
    SupportOptionRow(
        Lucide.MessageCircle, Color(0xFF22C55E), accentTile,
        if (isHindi) "व्हाट्सएप समुदाय" else "WhatsApp community",
        if (isHindi) "अपडेट और सीधी बातचीत" else "Updates and direct chat", if (isHindi) "जुड़ें" else "Join",
        textHeading, textBody, accentTile, border
    ) { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.whatsapp.com/EXAMPLE_INVITE_CODE"))) }
}

@Composable
internal fun SupportHoursSection(isDark: Boolean, border: Color, isHindi: Boolean, textHeading: Color, textBody: Color) =
    SupportSection(if (isHindi) "कार्य समय" else "Operational Hours", border, if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)) {
        Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Lucide.Clock, contentDescription = null, tint = AppColors.emeraldGreen, modifier = Modifier.size(20.dp))
            Column(Modifier.padding(start = 14.dp)) {
                Text(if (isHindi) "सोमवार – शनिवार, सुबह 9 – शाम 6" else "Monday – Saturday, 9 AM – 6 PM", color = textHeading, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Text(if (isHindi) "रविवार और सार्वजनिक अवकाश पर बंद" else "Closed on Sundays and public holidays", color = textBody, fontSize = 12.sp)
            }
        }
    }

@Composable
private fun SupportSection(title: String, border: Color, bgSection: Color, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SupportSectionHeader(title)
        Surface(shape = RoundedCornerShape(16.dp), color = bgSection, border = BorderStroke(1.dp, border)) { content() }
    }
}
