/*
 * Lists the guardian's students from InstitutionUiState as tappable rows, and a tap stores that
 * student in the caller-owned selectedChild state. Which row is highlighted comes from comparing
 * ids, so a new student object with the same id still shows as selected. Writing selectedChild
 * triggers recomposition, which moves the highlight to the tapped row. SelectChildItem draws each
 * row's contents.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.domain.model.InstitutionStudent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState

@Composable
fun SelectChildContent(
    isHindi: Boolean,
    textSecondary: Color,
    state: InstitutionUiState,
    emerald: Color,
    selectedChild: MutableState<InstitutionStudent?>,
    textPrimary: Color
) {
    // "Select Child" label followed by one selectable row per guardian student.
    Column(
        modifier = Modifier.padding(6.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = if (isHindi) "बच्चा चुनें:" else "Select Child:",
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = textSecondary,
            fontSize = 11.5.sp
        )
        // If guardianStudents is empty, only the label is shown. If two students share an id, both
        // rows are highlighted together.
        state.guardianStudents.forEach { student ->
            val isSelected = selectedChild.value?.id == student.id
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable { selectedChild.value = student },
                shape = RoundedCornerShape(8.dp),
                color = if (isSelected) emerald.copy(alpha = 0.12f) else Color.Transparent
            ) {
                SelectChildItem(student, isSelected, emerald, textPrimary)
            }
        }
    }
}
