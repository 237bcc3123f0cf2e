/*
 * Builds the greeting card at the top of the dashboard: a round avatar, a welcome line with the
 * workspace's display name and designation, an optional institution logo and an optional switch
 * icon. Both images take their source in the same order, a local file only if it exists on disk,
 * then a non-blank URL, and hand it to Coil's AsyncImage, which loads either a File or a URL
 * string. The avatar and the switch icon share one callback, so either tap runs the same action.
 */
package com.dalrovia.feature_institution.presentation.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.composables.icons.lucide.ArrowLeftRight
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable
import java.io.File

/**
 * The dashboard's greeting: the workspace's display name and designation beside its picture (the
 * local copy first, else the URL, else the name's initial), and the institution's logo when given.
 * Tapping the picture, or the switch icon when shown, calls [onAvatarClick].
 */
@Composable
fun DashboardWelcomeCard(
    roleDisplayName: String,
    workspaceSubRole: String,
    roleImageUrl: String?,
    roleImageLocalPath: String?,
    institutionLogoUrl: String?,
    institutionLogoLocalPath: String?,
    showSwitchWorkspace: Boolean,
    isHindi: Boolean,
    isDark: Boolean,
    onAvatarClick: () -> Unit
) {
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textMuted = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val emerald = AppColors.emeraldGreen

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC),
        border = BorderStroke(1.dp, if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0))
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // clip comes before background, so the light tinted fill behind the picture or initial
            // is drawn as a circle.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(emerald.copy(alpha = 0.15f))
                    .noRippleClickable(onClick = onAvatarClick),
                contentAlignment = Alignment.Center
            ) {
                // A stored path whose file is gone falls through to the URL, and a blank URL
                // counts as no picture.
                val picture = roleImageLocalPath?.let(::File)?.takeIf { it.exists() } ?: roleImageUrl?.takeIf { it.isNotBlank() }
                if (picture != null) {
                    AsyncImage(model = picture, contentDescription = roleDisplayName, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                } else {
                    // Without a picture the first character of the name is shown upper-cased; an
                    // empty name leaves the circle without text.
                    Text(roleDisplayName.take(1).uppercase(), color = emerald, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                }
            }
            // weight(1f) gives the text column the space the avatar, logo and icon leave, and the
            // one-line limits with ellipsis keep long names from pushing them off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(if (isHindi) "स्वागत है" else "Welcome back", color = textMuted, fontSize = 12.sp)
                Text(roleDisplayName, color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(workspaceSubRole, color = emerald, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            // Same source order as the avatar; with neither source the logo takes no space at all.
            val logo = institutionLogoLocalPath?.let(::File)?.takeIf { it.exists() } ?: institutionLogoUrl?.takeIf { it.isNotBlank() }
            if (logo != null) {
                AsyncImage(model = logo, contentDescription = null, modifier = Modifier.size(40.dp).clip(RoundedCornerShape(10.dp)), contentScale = ContentScale.Crop)
            }
            // The icon only repeats the avatar's callback, so hiding it leaves the avatar tap
            // working.
            if (showSwitchWorkspace) {
                Icon(
                    Lucide.ArrowLeftRight,
                    contentDescription = if (isHindi) "कार्यक्षेत्र बदलें" else "Switch workspace",
                    tint = textMuted,
                    modifier = Modifier.size(20.dp).noRippleClickable(onClick = onAvatarClick)
                )
            }
        }
    }
}
