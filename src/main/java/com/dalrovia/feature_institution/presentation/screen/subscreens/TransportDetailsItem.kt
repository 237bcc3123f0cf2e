/*
 * Builds the transport section of a student detail list as a collapsible accordion card. It looks
 * up the student's bus assignment in the shared InstitutionUiState by matching studentId against
 * the student's id. It then hands the result, possibly null, to BusAssignmentContent for
 * rendering. Expansion is held in a caller-owned MutableState that the card's toggle flips.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.composables.icons.lucide.Bus
import com.composables.icons.lucide.Lucide
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState

internal class TransportDetailsItem(
    private val state: InstitutionUiState,
    private val student: LocalStudentEntity,
    private val isHindi: Boolean,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val insetBg: Color,
    private val insetBorder: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val emerald: Color,
    private val emeraldPodBg: Color,
    private val isTransportExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // First bus assignment belonging to this student, or null if none
        val busAssignment = remember(state.studentBuses, student.id) {
            state.studentBuses.find { it.studentId == student.id }
        }
        // The title and icon here are the only parts that differ from the parent details card,
        // which uses the same accordion styling.
        DetailAccordionCard(
            title = if (isHindi) "परिवहन व बस रूट विवरण" else "Assigned Transport & Route",
            icon = Lucide.Bus,
            isExpanded = isTransportExpanded.value,
            onToggle = { isTransportExpanded.value = !isTransportExpanded.value },
            cardBg = cardBg,
            cardBorder = cardBorder,
            insetBg = insetBg,
            insetBorder = insetBorder,
            textPrimary = textPrimary,
            textSecondary = textSecondary,
            emerald = emerald,
            emeraldPodBg = emeraldPodBg
        ) {
            // Colors are passed secondary-first because that is the order of
            // BusAssignmentContent's constructor parameters.
            BusAssignmentContent(busAssignment, isHindi, textSecondary, textPrimary).invoke()
        }
    }
}
