/*
 * Draws a full-width rounded card with a 1dp border in cardBorder and a background chosen by
 * isDark: AppColors.darkCard in dark mode, white otherwise. Inside it, the card builds a
 * StartTripFabSubScreenContent from its own fields and invokes it at once. A new content object is
 * built on each recomposition. showEndTripConfirmation is a MutableState shared by reference, so
 * any write the inner content makes to it is seen by whoever created this card.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.content.Context

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_institution.domain.model.ParentBusTrip
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/**
 * Outer card of the end-trip dialog. It passes every value to StartTripFabSubScreenContent unchanged
 * (without a trip it holds nothing).
 */
internal class TripCardContent(
    private val isDark: Boolean,
    private val cardBorder: Color,
    private val state: InstitutionUiState,
    private val activeTrip: ParentBusTrip?,
    private val isHindi: Boolean,
    private val textSecondary: Color,
    private val textPrimary: Color,
    private val busNum: String,
    private val context: Context,
    private val viewModel: InstitutionViewModel,
    private val showEndTripConfirmation: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The 16dp padding sits in the modifier chain before the Surface draws its shape and
        // background, so it acts as an outer margin around the card rather than inner spacing.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(20.dp),
            color = if (isDark) AppColors.darkCard else Color.White,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            // A null activeTrip hits return@Surface, which leaves the Surface's content lambda
            // before anything is built, so only the empty card is drawn. The trailing () calls the
            // new object's invoke.
            StartTripFabSubScreenContent(
                state,
                activeTrip ?: return@Surface,
                isHindi,
                textSecondary,
                cardBorder,
                textPrimary,
                busNum,
                context,
                viewModel,
                showEndTripConfirmation
            )()
        }
    }
}
