/*
 * Builds the text label for one student chip. The label switches from medium to bold weight and
 * from secondary to primary color when the chip is selected.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrovia.feature_institution.domain.model.InstitutionStudent

@Composable
internal fun AttendanceStudentText(
    student: InstitutionStudent,
    isSelected: Boolean,
    textPrimary: Color,
    textSecondary: Color
) {
    // A null or blank className leaves just the name. For example, name "Sam" with className "7B"
    // gives "Sam (7B)", while className "  " gives "Sam".
    val text = if (student.className.isNullOrBlank()) student.name else "${student.name} (${student.className})"
    Text(
        text = text,
        fontSize = 12.sp,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
        color = if (isSelected) textPrimary else textSecondary,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp)
    )
}
