/*
 * Two profile headers built from the same private pieces: CoverAndAvatar (the cover band, a slot
 * for overlay buttons, and an avatar overlapping the cover's bottom edge), CoverButton and
 * ProfileTexts. The own-profile header prefers a local file path when that file exists on disk,
 * falling back to the URL. The public header uses the paths it is given as they are. The public
 * header decides whether to show the bio by comparing targetUserId with the signed-in id from
 * SessionManager. Every action leaves through a callback, except the public avatar tap, which
 * sends ToggleImageLightbox(true) to the ViewModel.
 */
package com.dalrovia.feature_profile.presentation.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.composables.icons.lucide.ArrowLeft
import com.composables.icons.lucide.Camera
import com.composables.icons.lucide.Eye
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.PenLine
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_profile.domain.model.UserProfile
import com.dalrovia.feature_profile.presentation.viewmodel.ProfileEvent
import com.dalrovia.feature_profile.presentation.viewmodel.ProfileViewModel
import java.io.File

/**
 * The own profile's header: cover and avatar (a tap picks a new one), name, username, bio, edit,
 * and the way to the profile as others see it.
 */
@Composable
fun ProfileHeaderCard(
    profile: UserProfile?,
    isDark: Boolean,
    onEditClick: () -> Unit,
    onViewPublicClick: () -> Unit,
    onAvatarClick: () -> Unit,
    onCoverClick: () -> Unit
) {
    Column(Modifier.fillMaxWidth()) {
        // A local path is used only if its file still exists. For example, a set
        // coverPhotoLocalPath whose file is gone falls back to coverPhotoUrl. If both are null,
        // the cover shows only the gradient and the avatar shows an initial.
        CoverAndAvatar(
            cover = profile?.coverPhotoLocalPath?.takeIf { File(it).exists() } ?: profile?.coverPhotoUrl,
            avatar = profile?.profilePictureLocalPath?.takeIf { File(it).exists() } ?: profile?.profilePictureUrl,
            name = profile?.fullName,
            isDark = isDark,
            avatarLabel = "Change profile photo",
            onAvatarClick = onAvatarClick
        ) {
            // The slot lambda runs in BoxScope, which is why align can place the buttons in the
            // cover's corners.
            CoverButton(Lucide.Eye, "View public profile", Modifier.align(Alignment.TopStart), onViewPublicClick)
            CoverButton(Lucide.Camera, "Change cover photo", Modifier.align(Alignment.TopEnd), onCoverClick)
        }
        // The own header always shows the bio, whatever the profile's privacy setting.
        ProfileTexts(profile, isDark, showDetails = true)
        OutlinedButton(
            onClick = onEditClick,
            shape = RoundedCornerShape(12.dp),
            border = BorderStroke(1.dp, if (isDark) Color(0xFF2E2E2E) else Color(0xFFE2E8F0)),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp)
        ) {
            // The icon has no description because the button's "Edit Profile" text already labels
            // it.
            Icon(Lucide.PenLine, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color(0xFF10B981))
            Spacer(Modifier.size(8.dp))
            Text("Edit Profile", color = if (isDark) Color.White else Color(0xFF0F172A))
        }
    }
}

/**
 * Another user's header: cover, avatar (a tap opens it large), name and username, and the bio
 * unless the profile is private. Shown for oneself, it offers [onEditClick].
 */
@Composable
fun PublicProfileHeader(
    coverPhotoLocalPath: String?,
    onBack: () -> Unit,
    profilePictureLocalPath: String?,
    model: ProfileViewModel,
    isDark: Boolean,
    profile: UserProfile?,
    onEditClick: (String) -> Unit,
    targetUserId: String
) {
    val context = LocalContext.current
    // remember with no keys reads the signed-in id once and keeps it across recompositions of this
    // header.
    val ownUserId = remember { SessionManager(context).getUserId() }
    Column(Modifier.fillMaxWidth()) {
        CoverAndAvatar(
            cover = coverPhotoLocalPath,
            avatar = profilePictureLocalPath,
            name = profile?.fullName,
            isDark = isDark,
            avatarLabel = "Profile photo",
            onAvatarClick = { model.onEvent(ProfileEvent.ToggleImageLightbox(true)) }
        ) {
            CoverButton(Lucide.ArrowLeft, "Back", Modifier.align(Alignment.TopStart), onBack)
        }
        // The bio shows when the profile is public, or when it is one's own. A private profile of
        // another user hides it. A null profile shows it only for oneself.
        ProfileTexts(profile, isDark, showDetails = profile?.isPublicProfile == true || targetUserId == ownUserId)
        // The profile != null check means the private notice does not appear while the profile is
        // still null.
        if (profile != null && !profile.isPublicProfile && targetUserId != ownUserId) {
            Text(
                "This profile is private",
                color = Color(0xFF94A3B8),
                fontSize = 13.sp,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp)
            )
        }
        // Only one's own public view gets an edit button; it passes targetUserId to onEditClick.
        if (targetUserId == ownUserId) {
            OutlinedButton(onClick = { onEditClick(targetUserId) }, modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp)) {
                Text("Edit Profile", color = if (isDark) Color.White else Color(0xFF0F172A))
            }
        }
    }
}

/**
 * Lays out a 230dp box with the 170dp cover at its top and the 104dp avatar at its bottom-start.
 * The avatar spans 126dp to 230dp, so it overlaps the cover's lower 44dp.
 */
@Composable
private fun CoverAndAvatar(
    cover: String?,
    avatar: String?,
    name: String?,
    isDark: Boolean,
    avatarLabel: String,
    onAvatarClick: () -> Unit,
    coverActions: @Composable BoxScope.() -> Unit
) {
    // The avatar's fill and its 4dp ring both use the page background colour, so the ring cuts the
    // avatar cleanly out of the cover.
    val canvas = if (isDark) Color(0xFF0A0A0A) else Color.White
    Box(Modifier.fillMaxWidth().height(230.dp)) {
        // The gradient is painted under the image, so it is what shows when there is no cover or
        // the image has not loaded.
        Box(
            Modifier
                .fillMaxWidth()
                .height(170.dp)
                .background(Brush.linearGradient(listOf(Color(0xFF10B981), Color(0xFF0EA5E9))))
        ) {
            if (cover != null) {
                AsyncImage(model = cover, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.matchParentSize())
            }
            // The actions box is drawn after the image, so the buttons sit on top of it.
            // statusBarsPadding keeps them clear of the status bar.
            Box(Modifier.matchParentSize().statusBarsPadding().padding(12.dp), content = coverActions)
        }
        // The x offset of 20dp lines the avatar up with the 20dp text padding below it. The
        // semantics label comes from avatarLabel because the image itself has no description.
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .offset(x = 20.dp)
                .size(104.dp)
                .clip(CircleShape)
                .background(canvas)
                .border(4.dp, canvas, CircleShape)
                .semantics { contentDescription = avatarLabel }
                .noRippleClickable { onAvatarClick() },
            contentAlignment = Alignment.Center
        ) {
            // The picture is inset 4dp and clipped to a circle, so the canvas-coloured ring stays
            // visible around it.
            if (avatar != null) {
                AsyncImage(model = avatar, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.matchParentSize().padding(4.dp).clip(CircleShape))
            } else {
                // The fallback is the first letter of the trimmed name, upper-cased: "  amy"
                // becomes "A". A null or blank name shows "?".
                Text(
                    name?.trim()?.firstOrNull()?.uppercase() ?: "?",
                    color = Color(0xFF10B981),
                    fontSize = 40.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

@Composable
private fun CoverButton(icon: ImageVector, label: String, modifier: Modifier, onClick: () -> Unit) {
    // The translucent black circle keeps the white icon readable over any cover image.
    Surface(onClick = onClick, shape = CircleShape, color = Color.Black.copy(alpha = 0.35f), modifier = modifier.size(38.dp)) {
        Box(contentAlignment = Alignment.Center) {
            Icon(icon, contentDescription = label, tint = Color.White, modifier = Modifier.size(18.dp))
        }
    }
}

@Composable
private fun ProfileTexts(profile: UserProfile?, isDark: Boolean, showDetails: Boolean) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
        // A null or blank full name shows "Profile".
        Text(
            profile?.fullName?.takeIf { it.isNotBlank() } ?: "Profile",
            color = if (isDark) Color.White else Color(0xFF0F172A),
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
        // The username line appears only when the username is non-blank, and is shown with an @
        // prefix.
        profile?.username?.takeIf { it.isNotBlank() }?.let {
            Text("@$it", color = Color(0xFF10B981), fontSize = 14.sp, fontWeight = FontWeight.Medium)
        }
        if (showDetails) {
            // The spacer sits inside let, so no gap is added when the bio is missing or blank.
            profile?.bio?.takeIf { it.isNotBlank() }?.let {
                Spacer(Modifier.height(8.dp))
                Text(it, color = if (isDark) Color(0xFF94A3B8) else Color(0xFF475569), fontSize = 14.sp)
            }
        }
    }
}
