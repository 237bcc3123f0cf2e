/*
 * Builds a full-screen help page. HelpSupportScreen works out the theme and language, turns the
 * theme into a set of colour tokens, and passes them as plain parameters to a fixed header and
 * four section composables placed in a scrolling lazy list. SupportOptionRow takes every colour it
 * uses as a parameter instead of reading the theme itself. SupportSectionHeader uses one fixed
 * accent colour in both themes. Back navigation, from both the header and the system gesture, goes
 * through the single onBack callback.
 */
package com.dalrovia.core.ui.components

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.colors.AppColors

/**
 * Top-level Help & Support screen.
 *
 * Four stacked sections:
 *  1. Call Support
 *  2. Email Support
 *  3. Regional Social Channels
 *  4. Operational Hours
 *
 * Theme and language default to the values stored in the `app_settings`
 * SharedPreferences.
 */
@Composable
fun HelpSupportScreen(
    onBack: () -> Unit,
    isDark: Boolean = when (LocalContext.current.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("theme", "system")) {
        "light" -> false
        "dark" -> true
        else -> isSystemInDarkTheme()
    },
    isHindi: Boolean = LocalContext.current.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("language", "en") == "hi",
    modifier: Modifier = Modifier
) {
    // System-back / swipe-gesture back pops this screen.
    BackHandler(enabled = true) { onBack() }

    // Read once in the body and handed to the three sections that take a Context; the parameter
    // defaults above read LocalContext separately.
    val context = LocalContext.current

    // ── Colour tokens per theme ──────────────────────────────────────────────
    val bgPage = if (isDark) AppColors.darkCanvas else Color(0xFFFFFFFF)
    // Each token picks an AppColors value in dark mode or a fixed literal in light mode. So light
    // mode never reads AppColors, and changing the light palette means editing these literals.
    val bgSection = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val border = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    // Only the call, email and social sections receive accentTile and bgSection; the hours section
    // gets isDark instead of these two tokens.
    val accentTile = if (isDark) AppColors.darkInset else Color(0xFFFFFFFF)
    val textHeading = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textBody = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)

    // The Box paints bgPage across the whole screen, including the strip that the inner Column's
    // navigation-bar padding leaves empty, so that strip shows the page colour.
    Box(modifier = modifier.fillMaxSize().background(bgPage), contentAlignment = Alignment.TopStart) {
        // The header has no weight and takes its natural height. The weighted LazyColumn below
        // fills what is left, and navigationBarsPadding keeps its last item above the system
        // navigation bar.
        Column(modifier = Modifier.fillMaxSize().navigationBarsPadding(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // ── Header ──
            Surface(modifier = Modifier.fillMaxWidth(), color = bgPage) {
                // The header gets the same onBack as the BackHandler, so its back control and the
                // system gesture behave the same way.
                SupportScreenHeader(
                    border = border,
                    onBack = onBack,
                    isHindi = isHindi,
                    textHeading = textHeading
                )
            }

            // ── Scrollable body ──
            LazyColumn(
                modifier = Modifier.fillMaxSize().weight(1f),
                contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp) // section gap
            ) {
                // 1) Call Support
                item(key = "section_call_support") {
                    // The list holds exactly four items, one per section, each under a fixed
                    // string key. contentPadding adds 16dp at the sides and top and 32dp at the
                    // bottom, and spacedBy puts 20dp between sections.
                    SupportCallSection(
                        isHindi = isHindi,
                        border = border,
                        bgSection = bgSection,
                        textHeading = textHeading,
                        textBody = textBody,
                        accentTile = accentTile,
                        context = context
                    )
                }

                // 2) Email Support
                item(key = "section_email_support") {
                    SupportEmailSection(
                        isHindi = isHindi,
                        border = border,
                        bgSection = bgSection,
                        textHeading = textHeading,
                        textBody = textBody,
                        accentTile = accentTile,
                        context = context
                    )
                }

                // 3) Regional Social Channels
                item(key = "section_social_channels") {
                    SupportSocialSection(
                        isHindi = isHindi,
                        border = border,
                        bgSection = bgSection,
                        textHeading = textHeading,
                        textBody = textBody,
                        accentTile = accentTile,
                        context = context
                    )
                }

                // 4) Operational Hours
                item(key = "section_operational_hours") {
                    // This section receives isDark and only the border and text tokens, unlike the
                    // three sections above.
                    SupportHoursSection(
                        isDark = isDark,
                        border = border,
                        isHindi = isHindi,
                        textHeading = textHeading,
                        textBody = textBody
                    )
                }
            }
        }
    }
}

// Small uppercase section label in emerald green.
@Composable
internal fun SupportSectionHeader(text: String) {
    // Kotlin's uppercase() does not depend on the device locale, so the label looks the same on
    // every device. Scripts without letter case, such as Devanagari, pass through unchanged.
    Text(
        text = text.uppercase(),
        style = MaterialTheme.typography.labelSmall.copy(
            color = AppColors.emeraldGreen,
            fontSize = 11.5.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.8.sp
        ),
        modifier = Modifier.padding(start = 4.dp)
    )
}

// Clickable row: icon tile, title and description, and a trailing action pill.
@Composable
internal fun SupportOptionRow(
    icon: ImageVector,
    iconTint: Color,
    iconBg: Color,
    title: String,
    desc: String,
    actionLabel: String,
    textHeading: Color,
    textBody: Color,
    pillBg: Color,
    pillBorder: Color,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the touch target and ripple cover the full row, including
    // its 14dp and 12dp padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Vector icon tile — 38dp panel, 10dp corner.
        Box(
            modifier = Modifier
                .size(38.dp)
                .background(iconBg, RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center
        ) {
            // The icon is decorative (null description); the title text carries the row's meaning
            // for accessibility.
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = iconTint)
        }
        Spacer(Modifier.width(14.dp))
        // weight(1f) gives the text column whatever width is left after the fixed parts: 14dp
        // padding, the 38dp tile, a 14dp spacer, an 8dp spacer, the pill and 14dp padding. That is
        // 88dp plus the pill's width. Long text is cut off instead of pushing the pill off screen.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = textHeading, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 1)
            Spacer(Modifier.height(2.dp))
            // The description is also held to one line with an ellipsis, so every row keeps the
            // same height whatever the text length.
            Text(text = desc, color = textBody, fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
        Spacer(Modifier.width(8.dp))
        // The pill is shaped by an 8dp-corner Surface with a 1dp pillBorder stroke. It has no
        // click handler of its own, and the row's onClick covers it.
        Surface(shape = RoundedCornerShape(8.dp), color = pillBg, border = BorderStroke(1.dp, pillBorder)) {
            Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(text = actionLabel, color = textHeading, fontSize = 11.sp, fontWeight = FontWeight.Medium)
                // The chevron uses the body colour, a step quieter than the label, which uses the
                // heading colour.
                Icon(imageVector = Lucide.ChevronRight, contentDescription = null, modifier = Modifier.size(12.dp), tint = textBody)
            }
        }
    }
}
