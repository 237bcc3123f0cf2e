/*
 * Renders the category, priority and optional pin controls of a remark form, writing each choice
 * straight into MutableState objects that the caller owns. Because the chips and the switch read
 * those states while drawing, any write, whether from here or from the caller, recomposes this
 * block with the new highlight. Categories and priorities are stored as the English label strings
 * shown on the chips, even when isHindi is true. The pin toggle appears only for the role
 * combinations tested near the end.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Pin
import com.dalrovia.core.ui.components.noRippleClickable

@Composable
fun AddRemarksFormContent(
    isHindi: Boolean,
    isDark: Boolean,
    textPrimary: Color,
    textSecondary: Color,
    insetBg: Color,
    insetBorder: Color,
    emerald: Color,
    cardBorder: Color,
    isAdmin: Boolean,
    isGuardian: Boolean,
    isStudent: Boolean,
    categoryState: MutableState<String>,
    priorityState: MutableState<String>,
    pinnedState: MutableState<Boolean>
) {
    // Children are spaced 12dp apart inside 14dp padding. The leading "2." in the heading numbers
    // this block within the caller's form.
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = if (isHindi) "2. श्रेणी व प्राथमिकता" else "2. Category & Priority",
            color = textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        
        // These strings are both the chip labels and the values written to categoryState. If the
        // caller's state holds a string not in this list, no chip is highlighted.
        val categories = listOf("General", "Academic", "Discipline", "Attendance", "Fee", "Behavior")
        // With six chips this row can be wider than the screen, so it scrolls horizontally instead
        // of wrapping.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            categories.forEach { category ->
                val isSelected = categoryState.value == category
                // A selected chip uses emerald at 15% alpha as its fill and at 40% alpha as its
                // border. An unselected chip uses the inset colours. Tapping a chip again just
                // writes the same value, so there is no way to clear the selection here.
                Surface(
                    modifier = Modifier.noRippleClickable { categoryState.value = category },
                    shape = RoundedCornerShape(20.dp),
                    color = if (isSelected) emerald.copy(alpha = 0.15f) else insetBg,
                    border = BorderStroke(1.dp, if (isSelected) emerald.copy(alpha = 0.4f) else insetBorder)
                ) {
                    Text(
                        text = category,
                        color = if (isSelected) emerald else textSecondary,
                        fontSize = 12.sp,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
                    )
                }
            }
        }

        // These four strings are also the exact values stored in priorityState.
        val priorities = listOf("Low", "Medium", "High", "Critical")
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            priorities.forEach { prio ->
                val isSelected = priorityState.value == prio
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .noRippleClickable { priorityState.value = prio },
                    shape = RoundedCornerShape(20.dp),
                    color = if (isSelected) emerald.copy(alpha = 0.15f) else insetBg,
                    border = BorderStroke(1.dp, if (isSelected) emerald.copy(alpha = 0.4f) else insetBorder)
                ) {
                    Text(
                        text = prio,
                        color = if (isSelected) emerald else textSecondary,
                        fontSize = 12.sp,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp)
                    )
                }
            }
        }

        // The pin control shows for an admin whatever the other flags are, or for anyone who is
        // neither guardian nor student. For example, isAdmin=false and isGuardian=true hides it,
        // while isAdmin=true and isGuardian=true shows it. When hidden, nothing here writes
        // pinnedState, so it keeps whatever value the caller holds.
        if (isAdmin || (!isGuardian && !isStudent)) {
            Divider(thickness = 0.5.dp, color = cardBorder.copy(alpha = 0.5f))
            
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable {
                        // Tapping anywhere on the row flips the flag, so the label area works as a
                        // larger target than the switch.
                        pinnedState.value = !pinnedState.value
                    }
                    .padding(vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1f) lets the icon and text take the space left over, which keeps the
                // switch pushed to the trailing edge.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier.weight(1f)
                ) {
                    Icon(
                        imageVector = Lucide.Pin,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = if (pinnedState.value) emerald else textSecondary
                    )
                    Column {
                        Text(
                            text = if (isHindi) "महत्वपूर्ण (Pin to Top)" else "Pin to Top",
                            color = if (pinnedState.value) textPrimary else textSecondary,
                            fontSize = 13.sp,
                            fontWeight = if (pinnedState.value) FontWeight.Bold else FontWeight.Medium
                        )
                        Text(
                            text = if (isHindi) "यह रिमार्क सूची में सबसे ऊपर दिखेगा" else "Keeps this remark pinned at top",
                            color = textSecondary,
                            fontSize = 10.5.sp
                        )
                    }
                }
                Switch(
                    checked = pinnedState.value,
                    onCheckedChange = { pinnedState.value = it },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = emerald,
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = if (isDark) Color(0xFF334155) else Color(0xFFCBD5E1)
                    )
                )
            }
        }
    }
}
