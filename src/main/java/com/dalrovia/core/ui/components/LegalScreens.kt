/*
 * Draws the About and Terms pages on one shared frame. LegalPage supplies the back row, a divider
 * and a LazyColumn, then calls the page's LazyListScope builder with a LegalColors palette chosen
 * from isDark, and each page adds keyed items. The section header, bullet point, leadership card
 * and contact row here take colours as plain parameters rather than a palette. Both the arrow and
 * system back call onBack.
 */
package com.dalrovia.core.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.ArrowLeft
import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.colors.AppColors

/** The palette the About and Terms pages share. */
private class LegalColors(isDark: Boolean) {
    /**
     * Dark values come from AppColors and light ones are fixed colours. Each is chosen once, when
     * the palette is built.
     */
    val page = if (isDark) AppColors.darkCanvas else Color.White
    val card = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val border = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val inner = if (isDark) AppColors.darkInset else Color.White
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
}

/** About the app: what it is, the team behind it and how to reach them. Back calls [onBack]. */
@Composable
fun AboutScreen(onBack: () -> Unit, isDark: Boolean, isHi: Boolean) {
    // Read in composition and handed to the contacts card below.
    val context = LocalContext.current
    // Item keys must be unique within the LazyColumn, and a duplicate key makes it throw, so any
    // new item needs a new key.
    LegalPage(if (isHi) "ऐप के बारे में" else "About", onBack, isDark) { colors ->
        item(key = "about_intro") {
            Surface(shape = RoundedCornerShape(16.dp), color = colors.card, border = BorderStroke(1.dp, colors.border)) {
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    Text("VidyaSetu AI", color = colors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(6.dp))
                    Text(
                        if (isHi) "स्कूलों के लिए एक ऐप: उपस्थिति, छुट्टियाँ, शुल्क, टिप्पणियाँ, परिवहन और वेतन, शिक्षकों, छात्रों, अभिभावकों और स्टाफ के लिए।"
                        else "One app for schools: attendance, leaves, fees, remarks, transport and salaries, for admins, teachers, students, guardians and staff.",
                        color = colors.textSecondary,
                        fontSize = 13.5.sp
                    )
                }
            }
        }
        item(key = "about_leadership") {
            // Content is called with the value AboutLeadershipItem returns as its receiver, inside
            // this item.
            with(AboutLeadershipItem(isHi, colors.border, colors.card, colors.textPrimary)) { Content() }
        }
        item(key = "about_contacts") {
            Column {
                LegalSectionHeader(if (isHi) "संपर्क (Contact)" else "Contact")
                Spacer(Modifier.height(8.dp))
                Surface(shape = RoundedCornerShape(16.dp), color = colors.card, border = BorderStroke(1.dp, colors.border)) {
                    // The contacts card is drawn inside the bordered surface, under the section
                    // header.
                    AboutContactsContent(isHi, colors.textPrimary, colors.textSecondary, colors.inner, colors.border, context).Content()
                }
            }
        }
    }
}

/** The terms of service, the privacy policy and the data protection standards. */
@Composable
fun TermsScreen(onBack: () -> Unit, isDark: Boolean, isHi: Boolean) {
    LegalPage(if (isHi) "नियम और शर्तें" else "Terms & Privacy", onBack, isDark) { colors ->
        item(key = "terms_service") { TermsSectionItem(isHi, colors.border, colors.card, colors.textPrimary, colors.textSecondary)(this) }
        item(key = "terms_privacy") { TermsPrivacyCardItem(isHi, colors.border, colors.card, colors.textPrimary, colors.textSecondary) }
        item(key = "terms_security") { SecurityStandardsItem(isHi, colors.border, colors.card, colors.textPrimary, colors.textSecondary)(this) }
    }
}

@Composable
private fun LegalPage(title: String, onBack: () -> Unit, isDark: Boolean, content: LazyListScope.(LegalColors) -> Unit) {
    // Always enabled while the page is shown. As the most recently composed enabled handler, it
    // takes system back before earlier handlers such as the dashboard's.
    BackHandler(enabled = true) { onBack() }
    // Not remembered; building it only reads six colours, so it is rebuilt on each composition.
    val colors = LegalColors(isDark)
    Column(Modifier.fillMaxSize().background(colors.page)) {
        Row(
            modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Clipping before clickable keeps the ripple inside the 44dp circle, which serves as
            // the touch target around the 22dp arrow.
            Box(Modifier.size(44.dp).clip(CircleShape).clickable(onClick = onBack), contentAlignment = Alignment.Center) {
                Icon(Lucide.ArrowLeft, contentDescription = "Back", tint = colors.textPrimary, modifier = Modifier.size(22.dp))
            }
            Text(title, color = colors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        Divider(thickness = 0.5.dp, color = colors.border)
        // 16dp of padding surrounds the content and 20dp separates items. The list fills the
        // height the header row leaves.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) { content(colors) }
    }
}

/** A small upper-case section label in emerald, as the help screen's. */
@Composable
internal fun LegalSectionHeader(title: String) = SupportSectionHeader(title)

/** A point of a legal card: an emerald dot, a bold title and its text. */
@Composable
internal fun LegalBulletPoint(title: String, desc: String, textPrimary: Color, textSecondary: Color) {
    // Top alignment keeps the dot beside the title when the description wraps. The 6dp top padding
    // brings the 7dp dot down to the title's first line.
    Row(verticalAlignment = Alignment.Top) {
        Box(Modifier.padding(top = 6.dp).size(7.dp).background(AppColors.emeraldGreen, CircleShape))
        Spacer(Modifier.width(12.dp))
        Column {
            Text(title, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(4.dp))
            Text(desc, color = textSecondary, fontSize = 12.5.sp, lineHeight = 18.sp)
        }
    }
}

/** The people behind the app, one row a role. */
@Composable
internal fun LeadershipCardContent(cardBorder: Color, isHindi: Boolean, textPrimary: Color) {
    // Each pair is a heading and its role line, both in the chosen language.
    val people = listOf(
        (if (isHindi) "संस्थापक टीम" else "Founding Team") to (if (isHindi) "उत्पाद और दृष्टि" else "Product & Vision"),
        (if (isHindi) "इंजीनियरिंग टीम" else "Engineering Team") to (if (isHindi) "ऐप, क्लाउड और सुरक्षा" else "App, cloud & security"),
        (if (isHindi) "स्कूल सफलता टीम" else "School Success Team") to (if (isHindi) "प्रशिक्षण और सहायता" else "Onboarding & support")
    )
    Column(Modifier.fillMaxWidth()) {
        // A divider sits above every row but the first. Its 64dp start inset equals 16dp of row
        // padding plus the 36dp avatar plus the 12dp spacer, so it begins under the text.
        people.forEachIndexed { index, (name, role) ->
            if (index > 0) Divider(Modifier.padding(start = 64.dp, end = 16.dp), thickness = 0.5.dp, color = cardBorder.copy(alpha = 0.7f))
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                // The avatar shows the first character of the heading, in emerald on a 12% emerald
                // circle.
                Box(
                    Modifier.size(36.dp).background(AppColors.emeraldGreen.copy(alpha = 0.12f), CircleShape),
                    contentAlignment = Alignment.Center
                ) { Text(name.take(1), color = AppColors.emeraldGreen, fontWeight = FontWeight.Bold) }
                Spacer(Modifier.width(12.dp))
                Column {
                    Text(name, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Text(role, color = textPrimary.copy(alpha = 0.6f), fontSize = 12.sp)
                }
            }
        }
    }
}

/** A contact line: icon tile, label and value, and an action pill; the whole row is the button. */
@Composable
internal fun LegalContactRow(
    icon: ImageVector,
    label: String,
    value: String,
    actionLabel: String,
    textPrimary: Color,
    textSecondary: Color,
    iconBgColor: Color,
    iconBorder: Color,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the padded area is part of the touch target too.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fill and the border share the 10dp rounded shape, so the outline follows the tile's
        // corners.
        Box(
            Modifier.size(36.dp).background(iconBgColor, RoundedCornerShape(10.dp)).border(1.dp, iconBorder, RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center
        ) { Icon(icon, contentDescription = null, tint = AppColors.emeraldGreen, modifier = Modifier.size(18.dp)) }
        Spacer(Modifier.width(12.dp))
        // The weighted column takes the width left after the icon tile and the action. The value
        // is cut to one line with an ellipsis, so the action label stays visible.
        Column(Modifier.weight(1f)) {
            Text(label, color = textSecondary, fontSize = 11.5.sp)
            Text(value, color = textPrimary, fontSize = 13.5.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Spacer(Modifier.width(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(actionLabel, color = AppColors.emeraldGreen, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            Icon(Lucide.ChevronRight, contentDescription = null, tint = textSecondary, modifier = Modifier.size(14.dp))
        }
    }
}
