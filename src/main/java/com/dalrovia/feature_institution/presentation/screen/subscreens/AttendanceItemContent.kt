/*
 * Renders one student's attendance card for an index in a lazy list, using a list, colours,
 * language flag, UI state and view model given once. Each call looks up the student, works out
 * from the state whether edits are allowed, and passes a status-change action.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import com.dalrovia.feature_institution.domain.model.StudentAttendanceInfo
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/** One student's row in the attendance list. */
internal class AttendanceItemContent(
    private val items: List<StudentAttendanceInfo>,
    private val isDark: Boolean,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val isHindi: Boolean,
    private val state: InstitutionUiState,
    private val viewModel: InstitutionViewModel,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Throws if index is outside items.
        val info = items[index]
        // Marked with editing off gives false and disables the card; any other combination allows
        // edits.
        val canEdit = !state.isAttendanceAlreadyMarked || state.isAttendanceEditEnabled
        // Reused across recompositions until viewModel or info changes.
        val onToggle = remember(viewModel, info) { AttendanceToggleAction(viewModel, info) }
        StudentAttendanceCard(
            student = info,
            isDark = isDark,
            bgCard = cardBg,
            bgBorder = cardBorder,
            textColor = textPrimary,
            subtitleColor = textSecondary,
            isHindi = isHindi,
            enabled = canEdit,
            onStatusChange = onToggle,
        )
    }
}
