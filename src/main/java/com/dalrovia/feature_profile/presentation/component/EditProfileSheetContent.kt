/*
 * Renders the edit-profile sheet card: a drag handle, the SheetHeader, editable fields for name,
 * username, bio, birth date, gender and language, a privacy toggle, and a footer with back and
 * save buttons. The caller owns all form state as MutableState holders, and each field's change
 * handler writes straight into its holder, so the caller sees every edit at once. Control leaves
 * the sheet in three ways. performSmoothDismiss is passed to SheetHeader as onDismiss and to the
 * back button. The date field sets showDatePicker to true. The save button calls onSave with
 * trimmed values. Scale and alpha arrive as State objects read in a graphics layer so the card's
 * appearance can be animated, while isLoading and isSaveDisabled are plain flags that switch the
 * shimmer, the spinner and the save button's enablement.
 */
package com.dalrovia.feature_profile.presentation.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.ArrowLeft
import com.composables.icons.lucide.Lucide
import com.dalrovia.feature_profile.domain.model.UserProfile

/**
 * The ColumnScope receiver means this is called inside a Column's content. The MutableState
 * holders are both read and written here, so the caller must keep them across recompositions,
 * typically with remember. Colors only style, isSaveDisabled and isLoading are decided by the
 * caller, and profile is used only by UsernameStatusIcon for its username comparison.
 */
@Composable
internal fun ColumnScope.EditProfileSheetContent(
    contentScale: State<Float>,
    contentAlpha: State<Float>,
    isDark: Boolean,
    cardBgColor: Color,
    cardBorder: BorderStroke?,
    dragHandleColor: Color,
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
    performSmoothDismiss: () -> Unit,
    primaryTextColor: Color,
    secondaryTextColor: Color,
    closeBtnTint: Color,
    firstName: MutableState<String>,
    lastName: MutableState<String>,
    username: MutableState<String>,
    usernameValidationMessage: MutableState<String>,
    isUsernameAvailable: MutableState<Boolean?>,
    profile: UserProfile?,
    isCheckingUsername: MutableState<Boolean>,
    dateOfBirth: MutableState<String>,
    showDatePicker: MutableState<Boolean>,
    gender: MutableState<String>,
    preferredLanguage: MutableState<String>,
    isPrivate: MutableState<Boolean>,
    lockIconBg: Color,
    lockIconTint: Color,
    backBtnBg: Color,
    backBtnBorder: Color,
    isSaveDisabled: Boolean,
    ctaBgColor: Color,
    ctaTextColor: Color,
    ctaDisabledBg: Color,
    ctaDisabledText: Color,
    onSave:
        (
            firstName: String,
            lastName: String,
            bio: String,
            username: String,
            gender: String,
            language: String,
            dateOfBirth: String,
            isPrivate: Boolean,
        ) -> Unit,
    backBtnTint: Color,
    isLoading: Boolean
) {
        // The outer padding keeps the card 14dp from the sides and 44dp above the bottom edge; the
        // card itself has 28dp corners, an optional border and a deeper shadow in dark mode, 16dp
        // against 10dp.
        Surface(
            modifier =
                Modifier.fillMaxWidth()
                    .padding(start = 14.dp, end = 14.dp, top = 6.dp, bottom = 44.dp)
                    .graphicsLayer {
                        // The State values are read inside the graphicsLayer block rather than
                        // during composition, so animating contentScale re-applies only the layer;
                        // for example a value of 0.9 draws the whole card at 90 percent on both
                        // axes around its center while its layout size stays the same.
                        scaleX = contentScale.value
                        scaleY = contentScale.value
                        // Alpha fades the card and everything in it together; at 0 the card still
                        // occupies its full space in the layout.
                        alpha = contentAlpha.value
                    },
            shape = RoundedCornerShape(28.dp),
            color = cardBgColor,
            shadowElevation = if (isDark) 16.dp else 10.dp,
            border = cardBorder,
        ) {
            // Children stack top to bottom in this order: drag handle, SheetHeader, then the
            // padded body with the form sections and the footer buttons.
            Column {
                                            // ── Drag handle ───────────────────────
                                            Box(
                                                Modifier.fillMaxWidth().padding(top = 14.dp),
                                                contentAlignment = Alignment.Center,
                                            ) {
                                                // A 42 by 4dp box clipped to CircleShape gives a
                                                // pill with fully rounded ends, centered
                                                // horizontally by the enclosing Box with 14dp of
                                                // space above it.
                                                Box(
                                                    Modifier.size(width = 42.dp, height = 4.dp)
                                                        .clip(CircleShape)
                                                        .background(dragHandleColor)
                                                )
                                            }

                                            // onDismiss gets the same performSmoothDismiss as the
                                            // footer back button, so both exits run the caller's
                                            // dismissal; SheetHeader is also handed the same bio
                                            // holder as the Bio field below, so both share one
                                            // value.
                                            SheetHeader(
                                                labelTextColor = labelTextColor,
                                                bio = bio,
                                                inputBgColor = inputBgColor,
                                                inputBorderColor = inputBorderColor,
                                                inputTextColor = inputTextColor,
                                                inputIconTint = inputIconTint,
                                                privateCardBg = privateCardBg,
                                                privateCardBorder = privateCardBorder,
                                                closeBtnBg = closeBtnBg,
                                                closeBtnBorder = closeBtnBorder,
                                                onDismiss = performSmoothDismiss,
                                                primaryTextColor = primaryTextColor,
                                                secondaryTextColor = secondaryTextColor,
                                                closeBtnTint = closeBtnTint,
                                            )

                                            // The 20dp side and bottom padding applies to both the
                                            // form sections and the footer Row, which lives inside
                                            // this Column, so the buttons line up with the fields.
                                            Column(
                                                modifier =
                                                    Modifier.padding(
                                                        start = 20.dp,
                                                        end = 20.dp,
                                                        bottom = 20.dp,
                                                    )
                                            ) {

                                                // Groups the form sections, spacers and optional
                                                // shimmer so they sit above the footer Row in one
                                                // vertical stack.
                                                Column(
                                                    modifier =
                                                        Modifier.fillMaxWidth()
                                                ) {

                                                    // ── Personal Information ──────────────
                                                    val personalInfoBg =
                                                        if (isDark) Color(0xFF15191F)
                                                        else Color(0xFFF9F7F2)

                                                    // background comes before padding in the chain, so
                                                    // the tinted rounded rectangle covers the 16dp inner
                                                    // padding; in the reverse order the tint would
                                                    // shrink to the content area. personalInfoBg is
                                                    // picked from isDark, one fixed color per mode.
                                                    Column(
                                                        modifier =
                                                            Modifier.fillMaxWidth()
                                                                .background(
                                                                    personalInfoBg,
                                                                    RoundedCornerShape(12.dp),
                                                                )
                                                                .padding(
                                                                    horizontal = 16.dp,
                                                                    vertical = 16.dp,
                                                                )
                                                    ) {

                                                        // Header
                                                        Text(
                                                            text =
                                                                "PERSONAL INFORMATION",
                                                            fontSize = 13.sp,
                                                            fontWeight = FontWeight.SemiBold,
                                                            color = labelTextColor,
                                                            letterSpacing = 0.5.sp,
                                                            modifier = Modifier.padding(bottom = 14.dp),
                                                        )

                                                        // First + Last Name
                                                        Row(
                                                            modifier =
                                                                Modifier.fillMaxWidth()
                                                                    .padding(
                                                                        bottom = 12.dp,
                                                                    ),
                                                            horizontalArrangement =
                                                                Arrangement.spacedBy(12.dp),
                                                        ) {
                                                            // Each single-line field rejects the whole edit when
                                                            // the new text contains a newline instead of
                                                            // stripping it: pasting Ana, a line break and Maria
                                                            // leaves the previous value unchanged. Both name
                                                            // fields use weight(1f), so the Row splits its width
                                                            // equally after the 12dp gap.
                                                            EditProfileField(
                                                                label = "First Name",
                                                                value = firstName.value,
                                                                bgColor = inputBgColor,
                                                                borderColor = inputBorderColor,
                                                                textColor = primaryTextColor,
                                                                onValueChange = {
                                                                    if (!it.contains("\n")) firstName.value = it
                                                                },
                                                                modifier =
                                                                    Modifier.weight(1f)
                                                                        .fillMaxWidth(),
                                                            )

                                                            // Same newline rule as First Name. Both name fields
                                                            // are trimmed only at save time, so leading or
                                                            // trailing spaces stay visible while typing.
                                                            EditProfileField(
                                                                label = "Last Name",
                                                                value = lastName.value,
                                                                bgColor = inputBgColor,
                                                                borderColor = inputBorderColor,
                                                                textColor = inputTextColor,
                                                                onValueChange = {
                                                                    if (!it.contains("\n")) lastName.value = it
                                                                },
                                                                modifier =
                                                                    Modifier.weight(1f)
                                                                        .fillMaxWidth(),
                                                            )
                                                        }

                                                        // Username (full width)
                                                        Column(
                                                            modifier =
                                                                Modifier.fillMaxWidth()
                                                                    .padding(
                                                                        bottom = 12.dp
                                                                    )
                                                        ) {
                                                            // UsernameStatusIcon receives the holders themselves
                                                            // rather than their values, so its indicator
                                                            // reflects the current checking and availability
                                                            // state each time the trailing content recomposes.
                                                            EditProfileField(
                                                                label = "Username",
                                                                value = username.value,
                                                                bgColor = inputBgColor,
                                                                borderColor = inputBorderColor,
                                                                textColor = inputTextColor,
                                                                enabled = true,
                                                                onValueChange = {
                                                                    if (!it.contains("\n")) {
                                                                        // Only edits without a newline are stored, and each
                                                                        // stored edit also clears the previous validation
                                                                        // result.
                                                                        username.value = it
                                                                        // Clearing the message and setting availability to
                                                                        // null on every accepted keystroke drops any result
                                                                        // that belonged to the earlier text, so a stale
                                                                        // error or check mark never sits next to new input;
                                                                        // with availability null and no check running, the
                                                                        // status icon draws nothing.
                                                                        usernameValidationMessage.value = ""
                                                                        // null is the undecided state, distinct from false,
                                                                        // which UsernameStatusIcon shows as unavailable.
                                                                        isUsernameAvailable.value = null
                                                                    }
                                                                },
                                                                trailingContent = {
                                                                    UsernameStatusIcon(
                                                                        secondaryTextColor,
                                                                        profile,
                                                                        isCheckingUsername,
                                                                        isUsernameAvailable,
                                                                        username,
                                                                    )
                                                                }
                                                            )
                                                        }

                                                        // Bio
                                                        EditProfileField(
                                                            label = "Bio",
                                                            value = bio.value,
                                                            bgColor = inputBgColor,
                                                            borderColor = inputBorderColor,
                                                            textColor = inputTextColor,
                                                            singleLine = false,
                                                            onValueChange = { bio.value = it },
                                                            modifier =
                                                                Modifier.fillMaxWidth()
                                                        )
                                                    }

                                                    // 16dp separates the personal information block from
                                                    // the profile details. The Bio field just above has
                                                    // no newline filter and sets singleLine to false, so
                                                    // it is the only multi-line text in the form.
                                                    Spacer(Modifier.height(16.dp))

                                                    // ── Profile Details ───────────────────
                                                    Column(
                                                        modifier = Modifier.fillMaxWidth()
                                                    ) {
                                                        // The section label is set in 10sp bold, smaller
                                                        // than the 13sp personal information heading.
                                                        Text(
                                                            text = "PROFILE DETAILS — JUST FACTS",
                                                            fontSize = 10.sp,
                                                            fontWeight = FontWeight.Bold,
                                                            color = labelTextColor,
                                                            letterSpacing = 0.2.sp,
                                                            modifier =
                                                                Modifier.padding(
                                                                    bottom = 16.dp
                                                                )
                                                        )

                                                        // Date + Gender Row
                                                        Row(
                                                            modifier =
                                                                Modifier.fillMaxWidth()
                                                                    .padding(bottom = 16.dp),
                                                            horizontalArrangement =
                                                                Arrangement.spacedBy(12.dp),
                                                        ) {

                                                            // Date of Birth
                                                            EditProfileField(
                                                                label = "Date of Birth",
                                                                value = dateOfBirth.value,
                                                                bgColor = inputBgColor,
                                                                borderColor = inputBorderColor,
                                                                textColor = inputTextColor,
                                                                shape = RoundedCornerShape(12.dp),
                                                                enabled = false,
                                                                readOnly = true,
                                                                onValueChange = {},
                                                                onClick = { showDatePicker.value = true },
                                                                modifier =
                                                                    Modifier.weight(1f)
                                                                        .fillMaxWidth(),
                                                                trailingContent = @Composable {
                                                                    // The date field is read-only and disabled with an
                                                                    // empty onValueChange, and its onClick only sets
                                                                    // showDatePicker to true, so nothing in this
                                                                    // function writes dateOfBirth and any new date must
                                                                    // reach that holder from outside. Gender beside it
                                                                    // keeps the newline rule and shares the Row width
                                                                    // equally.
                                                                    CalendarIcon(inputIconTint)
                                                                },
                                                            )

                                                            // Gender
                                                            EditProfileField(
                                                                label = "Gender",
                                                                value = gender.value,
                                                                bgColor = inputBgColor,
                                                                borderColor = inputBorderColor,
                                                                textColor = inputTextColor,
                                                                enabled = true,
                                                                onValueChange = {
                                                                    if (!it.contains("\n")) gender.value = it
                                                                },
                                                                modifier =
                                                                    Modifier.weight(1f)
                                                                        .fillMaxWidth(),
                                                            )
                                                        }

                                                        // Language (full width)
                                                        EditProfileField(
                                                            label = "Language Preference",
                                                            value = preferredLanguage.value,
                                                            bgColor = inputBgColor,
                                                            borderColor = inputBorderColor,
                                                            textColor = inputTextColor,
                                                            onValueChange = {
                                                                if (!it.contains("\n")) preferredLanguage.value = it
                                                            },
                                                            modifier =
                                                                Modifier.fillMaxWidth()
                                                        )
                                                    }

                                                    // After a 16dp gap comes PrivacyToggleCard. It gets
                                                    // isPrivate as a plain value and an onToggle that
                                                    // negates the holder, so each toggle flips true to
                                                    // false or false to true and the card redraws from
                                                    // the new value.
                                                    Spacer(Modifier.height(16.dp))

                                                    // ── Privacy Settings Toggle ───────────
                                                    PrivacyToggleCard(
                                                        isPrivate = isPrivate.value,
                                                        cardBg = privateCardBg,
                                                        borderColor = privateCardBorder,
                                                        textPrimary = primaryTextColor,
                                                        textSecondary = secondaryTextColor,
                                                        lockBg = lockIconBg,
                                                        lockTint = lockIconTint,
                                                        onToggle = {
                                                            isPrivate.value = !isPrivate.value
                                                        },
                                                    )

                                                    // While isLoading is true, a 20dp spacer and the
                                                    // shimmer are inserted before the fixed 24dp gap, so
                                                    // the distance from the privacy card to the footer
                                                    // grows from 24dp to 44dp plus the shimmer's height.
                                                    if (isLoading) {
                                                        Spacer(Modifier.height(20.dp))
                                                        SaveChangesShimmer(inputTextColor)
                                                    }

                                                    // This 24dp gap is always present and separates the
                                                    // form from the footer buttons.
                                                    Spacer(Modifier.height(24.dp))
                                                }

                                                // ── Footer CTAs ───────────────────────
                                                Row(
                                                    modifier = Modifier.fillMaxWidth(),
                                                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                                                    verticalAlignment = Alignment.CenterVertically,
                                                ) {
                                                    // The back button calls the same
                                                    // performSmoothDismiss as the header and keeps its
                                                    // own size, while the save Button takes the rest of
                                                    // the Row through weight(1f) after a 12dp gap.
                                                    SearchUserAppBarIcon(
                                                        onClick = performSmoothDismiss,
                                                        iconImageVector = Lucide.ArrowLeft,
                                                        backgroundColor = backBtnBg,
                                                        borderColor = backBtnBorder,
                                                        iconTint = backBtnTint,
                                                    )

                                                    // Save button
                                                    Button(
                                                        onClick = {
                                                            if (!isSaveDisabled) {
                                                                // onSave runs only when isSaveDisabled is false, the
                                                                // same flag that sets enabled, the disabled colors
                                                                // and the 2dp or 0dp resting elevation. Text values
                                                                // are trimmed on the way out in the order the
                                                                // callback declares, while the holders keep the raw
                                                                // text: a username typed as space, ana_b, space is
                                                                // passed as ana_b and still shows its spaces in the
                                                                // field. isPrivate is passed unchanged.
                                                                onSave(
                                                                    firstName.value.trim(),
                                                                    lastName.value.trim(),
                                                                    bio.value.trim(),
                                                                    username.value.trim(),
                                                                    gender.value.trim(),
                                                                    preferredLanguage.value.trim(),
                                                                    dateOfBirth.value.trim(),
                                                                    isPrivate.value,
                                                                )
                                                            }
                                                        },
                                                        modifier =
                                                            Modifier.weight(1f)
                                                                .fillMaxWidth()
                                                                .height(52.dp),
                                                        shape = RoundedCornerShape(14.dp),
                                                        enabled = !isSaveDisabled,
                                                        colors =
                                                            ButtonDefaults.buttonColors(
                                                                containerColor = ctaBgColor,
                                                                contentColor = ctaTextColor,
                                                                disabledContainerColor = ctaDisabledBg,
                                                                disabledContentColor = ctaDisabledText,
                                                            ),
                                                        elevation =
                                                            ButtonDefaults.buttonElevation(
                                                                defaultElevation =
                                                                    if (!isSaveDisabled) 2.dp else 0.dp,
                                                                pressedElevation = 0.dp,
                                                            ),
                                                        contentPadding = PaddingValues(13.dp),
                                                    ) {
                                                        // The label receives both CTA colors and
                                                        // isSaveDisabled because it colors its own text or
                                                        // spinner. It receives isLoading because it swaps
                                                        // the text for a spinner inside this 52dp-high
                                                        // button.
                                                        SaveButtonLabel(
                                                            isLoading,
                                                            isSaveDisabled,
                                                            ctaDisabledText,
                                                            ctaTextColor,
                                                        )
                                                    }
                                                }
                                            }
                                        }
        }
}
