/*
 * Stacks one full-width rounded, bordered surface per sibling with 8dp spacing and draws each
 * sibling's details through SiblingCardContent. Tapping a surface sends a
 * LoadStudentProfileDetails event carrying that sibling's id to the view model.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/**
 * Siblings list content slot for [DetailAccordionCard].
 * Maps the [siblings] list to tappable cards that open the sibling's profile.
 */
@Composable
internal fun SiblingsListContent(
    siblings: List<LocalStudentEntity>,
    viewModel: InstitutionViewModel,
    textPrimary: Color,
    textSecondary: Color,
    insetBg: Color,
    insetBorder: Color,
    emerald: Color,
    emeraldPodBg: Color
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The surfaces are emitted in list order with no key, so each one's identity follows its
        // position; an empty list draws nothing, and the Column then has zero height.
        siblings.forEach { sibling ->
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable {
                        // Only the sibling's id is sent here, and loading and showing that
                        // student's details is left to the view model's event handling.
                        viewModel.onEvent(InstitutionEvent.LoadStudentProfileDetails(sibling.id))
                    },
                shape = RoundedCornerShape(12.dp),
                color = insetBg,
                border = BorderStroke(1.dp, insetBorder)
            ) {
                SiblingCardContent(
                    sibling = sibling,
                    textPrimary = textPrimary,
                    textSecondary = textSecondary,
                    emerald = emerald,
                    emeraldPodBg = emeraldPodBg
                )
            }
        }
    }
}
