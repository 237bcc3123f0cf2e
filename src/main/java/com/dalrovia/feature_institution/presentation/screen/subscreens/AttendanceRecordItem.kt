/*
 * Shows a collapsible attendance summary as a lazy-list item, derived from a caller-held list of
 * attendance entries. Each composition counts present and absent entries and computes a
 * whole-number percentage, which are handed to a details view inside the card. The list and the
 * expanded flag are MutableState supplied by the caller, so toggling writes back to shared state
 * and changing either triggers recomposition.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.CalendarCheck
import com.composables.icons.lucide.Lucide
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAttendanceEntity

// ─────────────────────────────────
// Attendance Record
// ─────────────────────────────────
internal class AttendanceRecordItem(
    private val isHindi: Boolean,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val insetBg: Color,
    private val insetBorder: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val emerald: Color,
    private val emeraldPodBg: Color,
    private val attendanceList: MutableState<List<LocalStudentAttendanceEntity>>,
    private val isAttendanceExpanded: MutableState<Boolean>,
    private val roseText: Color
) {
    /**
     * Declared as a LazyItemScope extension, so it can only be called from inside a lazy list
     * item.
     */
    @Composable
    fun LazyItemScope.Content() {
        val total = attendanceList.value.size
        // Status matching ignores case, and statuses other than Present or Absent still count
        // toward total, so present plus absent can be less than total.
        val present = attendanceList.value.count { it.status.equals("Present", ignoreCase = true) }
        val absent = attendanceList.value.count { it.status.equals("Absent", ignoreCase = true) }
        // Integer truncation rounds down, so 2 present of 3 gives 66. An empty list yields 0
        // instead of dividing by zero.
        val percentage = if (total > 0) ((present.toDouble() / total) * 100).toInt() else 0
        DetailAccordionCard(title = if (isHindi) "उपस्थिति रिकॉर्ड" else "Attendance Record", icon = Lucide.CalendarCheck, isExpanded = isAttendanceExpanded.value, onToggle = { isAttendanceExpanded.value = !isAttendanceExpanded.value }, cardBg = cardBg, cardBorder = cardBorder, insetBg = insetBg, insetBorder = insetBorder, textPrimary = textPrimary, textSecondary = textSecondary, emerald = emerald, emeraldPodBg = emeraldPodBg) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = insetBg,
                border = BorderStroke(1.dp, insetBorder)
            ) {
                // Arguments are positional, so their order must match the parameter order of
                // AttendanceRecordDetails.
                AttendanceRecordDetails(isHindi, textSecondary, total, textPrimary, present, emerald, absent, roseText, percentage)
            }
        }
    }
}
