/*
 * Building blocks of the profile edit sheet: a title row with a close button, a themed outlined
 * text field, a private-profile switch card, a pulsing placeholder for saving, and a square footer
 * icon button. None of them keeps form data. Colours and current values come in as parameters, and
 * every user action goes back out through a callback (onDismiss, onValueChange, onClick,
 * onToggle). The caller therefore owns all state and must recompose with new values for anything
 * to change on screen. The only internal state is the shimmer's animation.
 */
package com.dalrovia.feature_profile.presentation.component

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Lock
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.X

/** The sheet's title row with its close button. */
@Composable
internal fun SheetHeader(
    labelTextColor: Color,
    bio: MutableState<String>,
    inputBgColor: Color,
    inputBorderColor: Color,
    inputTextColor: Color,
    inputIconTint: Color,
    privateCardBg: Color,
    privateCardBorder: Color,
    closeBtnBg: Color,
    closeBtnBorder: Color,
    onDismiss: () -> Unit,
    primaryTextColor: Color,
    secondaryTextColor: Color,
    closeBtnTint: Color
) {
    // The title column takes weight(1f), so it gets all the width left over after the fixed 40dp
    // close button. The button always stays at the right edge.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Because this column is weighted, long titles wrap or shrink inside it instead of pushing
        // the close button out of the row.
        Column(Modifier.weight(1f)) {
            Text("Edit Profile", color = primaryTextColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text("Update how others see you", color = secondaryTextColor, fontSize = 13.sp)
        }
        // The whole 40dp square is the click target and calls onDismiss. Nothing is hidden here;
        // the caller must stop showing the sheet.
        Surface(
            onClick = onDismiss,
            shape = RoundedCornerShape(12.dp),
            color = closeBtnBg,
            border = BorderStroke(1.dp, closeBtnBorder),
            modifier = Modifier.size(40.dp)
        ) {
            Box(contentAlignment = Alignment.Center) {
                // The "Close" description gives the icon-only button a label for screen readers.
                Icon(Lucide.X, contentDescription = "Close", tint = closeBtnTint, modifier = Modifier.size(18.dp))
            }
        }
    }
}

/** A labelled text field of the form; [onClick] makes a read-only field open a picker. */
@Composable
internal fun EditProfileField(
    label: String,
    value: String,
    bgColor: Color,
    borderColor: Color,
    textColor: Color,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = true,
    shape: Shape = RoundedCornerShape(12.dp),
    onClick: (() -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null
) {
    // The clickable modifier is added only when onClick is given. The disabled colours copy the
    // enabled ones (text, container, border, and label at 0.6 alpha), so a field passed enabled =
    // false still looks like a normal field. Focus uses a fixed accent colour for the border and
    // label, whatever borderColor is passed.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        enabled = enabled,
        readOnly = readOnly,
        singleLine = singleLine,
        label = { Text(label) },
        trailingIcon = trailingContent,
        shape = shape,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = textColor,
            unfocusedTextColor = textColor,
            disabledTextColor = textColor,
            focusedContainerColor = bgColor,
            unfocusedContainerColor = bgColor,
            disabledContainerColor = bgColor,
            focusedBorderColor = Color(0xFF10B981),
            unfocusedBorderColor = borderColor,
            disabledBorderColor = borderColor,
            focusedLabelColor = Color(0xFF10B981),
            unfocusedLabelColor = textColor.copy(alpha = 0.6f),
            disabledLabelColor = textColor.copy(alpha = 0.6f)
        )
    )
}

/** The private-profile switch: a private profile shows others only the name. */
@Composable
internal fun PrivacyToggleCard(
    isPrivate: Boolean,
    cardBg: Color,
    borderColor: Color,
    textPrimary: Color,
    textSecondary: Color,
    lockBg: Color,
    lockTint: Color,
    onToggle: () -> Unit
) {
    // The card's background and 1dp border come from the caller, so the same card serves both
    // themes.
    Surface(shape = RoundedCornerShape(14.dp), color = cardBg, border = BorderStroke(1.dp, borderColor)) {
        Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            // The clip comes before background, so the 38dp lock badge is painted with rounded
            // 10dp corners. Reversing the order would paint square corners.
            Box(Modifier.size(38.dp).clip(RoundedCornerShape(10.dp)).background(lockBg), contentAlignment = Alignment.Center) {
                // The icon is decorative because the text beside it says what the row does, so it
                // has no description.
                Icon(Lucide.Lock, contentDescription = null, tint = lockTint, modifier = Modifier.size(18.dp))
            }
            Spacer(Modifier.width(12.dp))
            // Weighting the text column pushes the Switch to the end of the row.
            Column(Modifier.weight(1f)) {
                Text("Private profile", color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Text("Others see only your name", color = textSecondary, fontSize = 12.sp)
            }
            // The new checked value is ignored and only onToggle runs. The caller must flip its
            // own flag; until it recomposes with the new isPrivate, the switch keeps showing the
            // old state. Only the checked track takes lockTint; the other switch colours are the
            // defaults.
            Switch(
                checked = isPrivate,
                onCheckedChange = { onToggle() },
                colors = SwitchDefaults.colors(checkedTrackColor = lockTint)
            )
        }
    }
}

/** A pulsing bar shown while the changes are being saved. */
@Composable
internal fun SaveChangesShimmer(color: Color) {
    // Alpha runs from 0.1 to 0.35 over 700ms and then back over 700ms, because of
    // RepeatMode.Reverse. One full pulse takes 1400ms and repeats for as long as this stays
    // composed.
    val alpha by rememberInfiniteTransition(label = "save_shimmer").animateFloat(
        initialValue = 0.1f,
        targetValue = 0.35f,
        animationSpec = infiniteRepeatable(tween(700), RepeatMode.Reverse),
        label = "save_shimmer_alpha"
    )
    // The two bars read the same alpha, so they pulse together.
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // A 5dp corner on a 10dp-high bar is half the height, which gives the bars fully rounded
        // ends.
        Box(Modifier.fillMaxWidth().height(10.dp).clip(RoundedCornerShape(5.dp)).background(color.copy(alpha = alpha)))
        // The second bar is 60% of the width, so the pair looks like a line of text followed by a
        // shorter one.
        Box(Modifier.fillMaxWidth(0.6f).height(10.dp).clip(RoundedCornerShape(5.dp)).background(color.copy(alpha = alpha)))
    }
}

/** A square icon button of the sheet's footer. */
@Composable
internal fun SearchUserAppBarIcon(
    onClick: () -> Unit,
    iconImageVector: ImageVector,
    backgroundColor: Color,
    borderColor: Color,
    iconTint: Color
) {
    // A 52dp square with 14dp corners; the whole surface is the click target for onClick.
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(14.dp),
        color = backgroundColor,
        border = BorderStroke(1.dp, borderColor),
        modifier = Modifier.size(52.dp)
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(iconImageVector, contentDescription = "Back", tint = iconTint, modifier = Modifier.size(20.dp))
        }
    }
}
