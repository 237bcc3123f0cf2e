/*
 * Draws a rounded track holding one segment per option; each segment gets weight(1f), so all
 * segments share the width equally. The control keeps no selection of its own. It highlights
 * selectedIndex and reports taps through onOptionSelected, and the caller must pass the new index
 * back to move the highlight. All colours are fixed pairs chosen by isDark.
 */
package com.dalrovia.feature_profile.presentation.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.ui.components.noRippleClickable

/** A row of equal segments, [selectedIndex] raised; a tap reports the segment's index. */
@Composable
fun ProfileSegmentedControl(
    options: List<String>,
    selectedIndex: Int,
    onOptionSelected: (Int) -> Unit,
    isDark: Boolean,
    modifier: Modifier = Modifier
) {
    // The outer Surface is the track; the selected segment sits on it in a lighter fill, which
    // looks raised.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = if (isDark) Color(0xFF141414) else Color(0xFFF1F5F9),
        border = BorderStroke(1.dp, if (isDark) Color(0xFF2E2E2E) else Color(0xFFE2E8F0))
    ) {
        // The 3dp padding and 3dp gaps inset every segment from the track's edge and from each
        // other.
        Row(Modifier.padding(3.dp), horizontalArrangement = Arrangement.spacedBy(3.dp)) {
            // A selectedIndex outside the list (for example -1) matches no segment, so none is
            // raised. An empty options list leaves an empty track.
            options.forEachIndexed { index, option ->
                val selected = index == selectedIndex
                // Semantics mark each segment as a selectable Tab, so accessibility services
                // announce which one is chosen. Tapping the segment that is already selected still
                // calls onOptionSelected with its index.
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .semantics { this.selected = selected; role = Role.Tab }
                        .noRippleClickable { onOptionSelected(index) },
                    shape = RoundedCornerShape(9.dp),
                    color = if (selected) (if (isDark) Color(0xFF262626) else Color.White) else Color.Transparent
                ) {
                    // 8dp vertical padding sets each segment's height. The 4dp side padding leaves
                    // room for long labels to wrap.
                    Box(Modifier.padding(horizontal = 4.dp, vertical = 8.dp), contentAlignment = Alignment.Center) {
                        Text(
                            option,
                            color = when {
                                // The branches are checked in order, so selection wins over theme.
                                // For example, selected with isDark false skips this branch and
                                // takes the next one.
                                selected && isDark -> Color.White
                                selected -> Color(0xFF0F172A)
                                // Only unselected segments reach here, and they get a muted colour
                                // per theme.
                                isDark -> Color(0xFF94A3B8)
                                else -> Color(0xFF64748B)
                            },
                            fontSize = 11.sp,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
