/*
 * Renders one student's attendance card for a transport trip. A header row shows an initial
 * avatar, the name and class line, and a status chip chosen from the caller's currentStatus
 * string. In evening mode it also shows a badge for that student's morning attendance, looked up
 * in the UI state. Below a divider, an inactive trip gets only a prompt panel. An active trip gets
 * two action buttons, Boarded/Absent for "Morning_Pickup" and Dropped/Absent for any other
 * tripType. The card keeps no state of its own, so a selection shows only after the caller
 * recomposes it with a new currentStatus.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.Check
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.X
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/**
 * Every color, the language flag and the status come from the caller. The view model and driverId
 * are passed straight into the action objects built in the button callbacks. The function reads
 * nothing from the view model itself.
 */
@Composable
internal fun StudentTripContent(
    student: LocalStudentEntity,
    currentStatus: String,
    tripType: String, // "Morning_Pickup" or an evening trip type
    isHindi: Boolean,
    isDark: Boolean,
    isTripActive: Boolean,
    isEveningMode: Boolean,
    state: InstitutionUiState,
    viewModel: InstitutionViewModel,
    driverId: String?,
    textPrimary: Color,
    textSecondary: Color,
    innerBg: Color,
    cardBorder: Color,
    emerald: Color
) {
    // The 12dp spacing separates the header row, the divider and the action area.
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Compact student row: avatar + name + status chip
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // With weight(1f, fill = false), the avatar and text block can shrink to leave room
            // for the status chip on the right, but it never stretches past its content. A long
            // name is cut with an ellipsis instead of pushing the chip off the card.
            Row(
                modifier = Modifier.weight(1f, fill = false),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The 40dp avatar is clipped to a circle before the background and border are
                // drawn, so the fill stays inside the circular outline.
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(innerBg)
                        .border(1.dp, cardBorder, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // Takes the first character of the name and uppercases it, for example "asha"
                    // gives "A". A null name shows "S", but an empty name gives an empty string,
                    // not null, so the circle shows no letter.
                    Text(
                        text = student.name?.take(1)?.uppercase() ?: "S",
                        color = textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.width(10.dp))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null name falls back to "Student". maxLines = 1 with Ellipsis keeps the
                    // header at a fixed height.
                    Text(
                        text = student.name ?: "Student",
                        color = textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // Null class and section become empty strings and a null roll becomes "-". For
                    // example, className "5", sectionName "A", roll 12 gives "5 A • Roll: 12".
                    // Nulls for all three give " • Roll: -" with a leading space.
                    Text(
                        text = "${student.className ?: ""} ${student.sectionName ?: ""} • Roll: ${student.rollNumber ?: "-"}",
                        color = textSecondary,
                        fontSize = 11.5.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // Evening trip: show morning attendance context
                    if (isEveningMode) {
                        // find returns the first log whose studentId matches, or null when there
                        // is none. This lookup runs only in evening mode, so the morning logs are
                        // read only for evening trips.
                        val morningLog = state.morningTripAttendanceLogs.find { it.studentId == student.id }
                        Spacer(modifier = Modifier.height(3.dp))
                        // The status strings must match exactly and are case-sensitive. A missing
                        // log, a null status or any other value, such as "Dropped", falls into the
                        // "Not recorded" badge.
                        when (morningLog?.status) {
                            "Boarded" -> Row(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(if (isDark) emerald.copy(alpha = 0.2f) else Color(0xFFECFDF5))
                                    .padding(horizontal = 6.dp, vertical = 2.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // A 5dp dot filled with the emerald color works as a small bullet
                                // in front of the morning label.
                                Box(Modifier.size(5.dp).background(emerald, CircleShape))
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    text = if (isHindi) "सुबह: ✓ स्कूल आया था" else "Morning: ✓ In School",
                                    color = emerald, fontSize = 10.sp, fontWeight = FontWeight.SemiBold
                                )
                            }
                            "Absent" -> Row(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(if (isDark) Color(0xFFEF4444).copy(alpha = 0.2f) else Color(0xFFFEF2F2))
                                    .padding(horizontal = 6.dp, vertical = 2.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // This dot and the label below use the same fixed color as the
                                // Absent button's selected background. The Absent look stays the
                                // same across the card.
                                Box(Modifier.size(5.dp).background(Color(0xFFDC2626), CircleShape))
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    text = if (isHindi) "सुबह: ✕ अनुपस्थित" else "Morning: ✕ Absent",
                                    color = Color(0xFFDC2626), fontSize = 10.sp, fontWeight = FontWeight.SemiBold
                                )
                            }
                            else -> Row(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(if (isDark) Color(0xFF334155).copy(alpha = 0.35f) else Color(0xFFF1F5F9))
                                    .padding(horizontal = 6.dp, vertical = 2.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The fallback badge has no dot and uses textSecondary, so an
                                // unknown morning state looks muted next to the colored Boarded
                                // and Absent badges.
                                Text(
                                    text = if (isHindi) "सुबह: दर्ज नहीं" else "Morning: Not recorded",
                                    color = textSecondary, fontSize = 10.sp
                                )
                            }
                        }
                    }
                }
            }

            // Status chip (top right)
            when (currentStatus) {
                "Boarded" -> StatusChip(
                    text = if (isHindi) "चढ़ा हुआ" else "Boarded",
                    icon = Lucide.Check,
                    bgColor = if (isDark) emerald.copy(alpha = 0.25f) else Color(0xFFECFDF5),
                    contentColor = if (isDark) Color(0xFF6EE7B7) else Color(0xFF059669)
                )
                "Dropped" -> StatusChip(
                    text = if (isHindi) "उतर गया" else "Dropped",
                    icon = Lucide.Check,
                    bgColor = if (isDark) Color(0xFF3B82F6).copy(alpha = 0.25f) else Color(0xFFEFF6FF),
                    contentColor = if (isDark) Color(0xFF93C5FD) else Color(0xFF2563EB)
                )
                "Absent" -> StatusChip(
                    text = if (isHindi) "अनुपस्थित" else "Absent",
                    icon = Lucide.X,
                    bgColor = if (isDark) Color(0xFFEF4444).copy(alpha = 0.25f) else Color(0xFFFEF2F2),
                    contentColor = if (isDark) Color(0xFFFCA5A5) else Color(0xFFDC2626)
                )
                else -> StatusChip(
                    text = if (isHindi) "लंबित" else "Pending",
                    icon = null,
                    bgColor = if (isDark) Color(0xFF334155).copy(alpha = 0.4f) else Color(0xFFF1F5F9),
                    contentColor = textSecondary
                )
            }
        }

        // The border color at 60% alpha gives a lighter rule than the card outline to split the
        // header from the actions.
        Divider(thickness = 0.5.dp, color = cardBorder.copy(alpha = 0.6f))

        // When the trip is not active, no action object is built or invoked, so attendance cannot
        // be changed from this card.
        if (!isTripActive) {
            // Attendance can only be recorded once the trip has started
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable {
                        // Tapping the prompt only writes a debug log entry under the tag
                        // "StartTripFab", with the same localized text shown in the panel.
                        // noRippleClickable keeps the tap free of visual feedback.
                        Log.d(
                            "StartTripFab",
                            if (isHindi) "उपस्थिति दर्ज करने के लिए कृपया रूट शुरू करें।" else "Please start a route to record attendance."
                        )
                    },
                shape = RoundedCornerShape(10.dp),
                color = innerBg,
                border = BorderStroke(1.dp, cardBorder)
            ) {
                // The message is chosen by isHindi, just like the log text above. Both strings
                // must be edited together to stay in sync.
                Text(
                    text = if (isHindi) "उपस्थिति दर्ज करने के लिए कृपया रूट शुरू करें।" else "Please start a route to record attendance.",
                    color = textSecondary,
                    modifier = Modifier.padding(12.dp)
                )
            }
        } else {
            // tripType must equal "Morning_Pickup" exactly. Any other value, including an empty
            // string or a different casing, shows the Dropped/Absent pair.
            if (tripType == "Morning_Pickup") {
                // verticalAlignment = Top keeps both buttons aligned at their top edges if their
                // heights differ.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Boarded (Chadh Gaya)
                    val isBoarded = currentStatus == "Boarded"
                    // isSelected comes only from currentStatus, so the filled look appears once
                    // the caller passes "Boarded". On each tap a new MarkBoardedAction is built
                    // from the view model, student and driverId, then invoked at once.
                    AttendanceActionButton(
                        label = if (isHindi) "चढ़ गया" else "Boarded",
                        icon = Lucide.Check,
                        isSelected = isBoarded,
                        selectedTextColor = Color.White,
                        selectedBgColor = emerald,
                        unselectedTextColor = emerald,
                        unselectedBgColor = innerBg,
                        border = BorderStroke(1.dp, if (isBoarded) emerald else emerald.copy(alpha = 0.4f)),
                        onClick = { 
                            MarkBoardedAction(viewModel, student, driverId)() 
                        },
                        modifier = Modifier.weight(1.8f)
                    )

                    // Absent (Anupsthit)
                    val isAbsent = currentStatus == "Absent"
                    // The 1.8f and 1f weights split the row after the 8dp gap. For example, a
                    // 288dp row leaves 280dp, so this button gets 100dp and the Boarded button
                    // gets 180dp.
                    AttendanceActionButton(
                        label = if (isHindi) "अनुपस्थित" else "Absent",
                        icon = Lucide.X,
                        isSelected = isAbsent,
                        selectedTextColor = Color.White,
                        selectedBgColor = Color(0xFFDC2626),
                        unselectedTextColor = textSecondary,
                        unselectedBgColor = innerBg,
                        border = BorderStroke(1.dp, if (isAbsent) Color(0xFFDC2626) else cardBorder),
                        onClick = { 
                            MarkAbsentAction(viewModel, student, driverId)() 
                        },
                        modifier = Modifier.weight(1f)
                    )
                }
            } else {
                // This row mirrors the morning row in layout, weights and colors. Only the primary
                // action, its label and the action classes differ.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Dropped (Utar Gaya)
                    val isDropped = currentStatus == "Dropped"
                    // Selected when currentStatus is "Dropped". Its callback builds and invokes
                    // MarkDroppedAction with the same three arguments the morning buttons use.
                    AttendanceActionButton(
                        label = if (isHindi) "उतर गया" else "Dropped",
                        icon = Lucide.Check,
                        isSelected = isDropped,
                        selectedTextColor = Color.White,
                        selectedBgColor = emerald,
                        unselectedTextColor = emerald,
                        unselectedBgColor = innerBg,
                        border = BorderStroke(1.dp, if (isDropped) emerald else emerald.copy(alpha = 0.4f)),
                        onClick = { 
                            MarkDroppedAction(viewModel, student, driverId)() 
                        },
                        modifier = Modifier.weight(1.8f)
                    )

                    // Absent (Anupsthit)
                    val isAbsent = currentStatus == "Absent"
                    // Looks the same as the morning Absent button, but the callback builds
                    // MarkAbsentAction2, not MarkAbsentAction. The action class depends on which
                    // tripType branch is showing.
                    AttendanceActionButton(
                        label = if (isHindi) "अनुपस्थित" else "Absent",
                        icon = Lucide.X,
                        isSelected = isAbsent,
                        selectedTextColor = Color.White,
                        selectedBgColor = Color(0xFFDC2626),
                        unselectedTextColor = textSecondary,
                        unselectedBgColor = innerBg,
                        border = BorderStroke(1.dp, if (isAbsent) Color(0xFFDC2626) else cardBorder),
                        onClick = { 
                            MarkAbsentAction2(viewModel, student, driverId)() 
                        },
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}
