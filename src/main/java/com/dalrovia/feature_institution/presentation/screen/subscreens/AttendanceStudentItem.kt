/*
 * Renders a horizontally scrolling row of tappable chips for picking one student from
 * availableStudents. The caller owns the selected id in a MutableState. Tapping a chip writes that
 * student's id, and the row recomposes so that matching chips get the selected fill, an emerald
 * border and bold text from AttendanceStudentText.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.domain.model.InstitutionStudent

/**
 * Declared on LazyItemScope, so it can only be called from inside a lazy list item. The body does
 * not use the scope itself.
 */
@Composable
private fun LazyItemScope.AttendanceStudentItem(
    availableStudents: List<InstitutionStudent>,
    isDark: Boolean,
    insetBg: Color,
    cardBg: Color,
    emerald: Color,
    cardBorder: Color,
    selectedStudentId: MutableState<String>,
    textPrimary: Color,
    textSecondary: Color
) {
    // The scroll state is remembered so the horizontal offset survives the recomposition that each
    // tap triggers.
    val scroll = rememberScrollState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(scroll),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // An empty list renders an empty row.
        availableStudents.forEach { stu ->
            val isSelected = selectedStudentId.value == stu.id
            Surface(
                modifier = Modifier.noRippleClickable { selectedStudentId.value = stu.id },
                shape = RoundedCornerShape(10.dp),
                color = when {
                    // This branch must come before the plain isSelected case, or selected chips in
                    // dark mode would get the fixed light fill.
                    isSelected && isDark -> insetBg
                    isSelected -> Color(0xFFE2E8F0)
                    else -> cardBg
                },
                border = BorderStroke(1.dp, if (isSelected) emerald else cardBorder)
            ) {
                // Each chip's label comes from AttendanceStudentText.
                AttendanceStudentText(student = stu, isSelected = isSelected, textPrimary = textPrimary, textSecondary = textSecondary)
            }
        }
    }
}
