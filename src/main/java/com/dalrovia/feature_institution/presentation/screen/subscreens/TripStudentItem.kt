/*
 * Draws one student row of a lazy list. It reads the student at the given index, looks up that
 * student's attendance log in the UI state, and puts a StudentTripContent inside a rounded,
 * bordered card. Every row reads the same activeTrip and the same attendance log list, so the trip
 * type and active flag are the same for all rows. Colors, language, evening mode, the view model
 * and driverId are passed through unchanged.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.domain.model.ParentBusTrip
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

internal class TripStudentItem(
    private val items: List<*>,
    private val state: InstitutionUiState,
    private val activeTrip: ParentBusTrip?,
    private val cardBorder: Color,
    private val cardBg: Color,
    private val isHindi: Boolean,
    private val innerBg: Color,
    private val isDark: Boolean,
    private val emerald: Color,
    private val textSecondary: Color,
    private val textPrimary: Color,
    private val isEveningMode: Boolean,
    private val viewModel: InstitutionViewModel,
    private val driverId: String?
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The list is untyped, so this cast throws ClassCastException if the element at index is
        // not a LocalStudentEntity.
        val student = items[index] as LocalStudentEntity
        
        // find returns the first log whose studentId matches. If a student has more than one log,
        // only the first one counts, and if there is no match the result is null.
        val studentAttendance = state.busTripAttendanceLogs.find { it.studentId == student.id }
        // Both a missing log and a null status turn into an empty status string.
        val status = studentAttendance?.status ?: ""
        
        val hasActiveTrip = activeTrip != null
        // With no active trip, the type falls back to "Morning_Pickup". With an active trip, its
        // own tripType is used.
        val sessionTripType = activeTrip?.tripType ?: "Morning_Pickup"
        
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            // hasActiveTrip goes in as isTripActive and sessionTripType as tripType. The other
            // values come straight from the fields or the lookups above.
            StudentTripContent(
                cardBorder = cardBorder,
                isTripActive = hasActiveTrip,
                isHindi = isHindi,
                innerBg = innerBg,
                currentStatus = status,
                isDark = isDark,
                emerald = emerald,
                textSecondary = textSecondary,
                student = student,
                textPrimary = textPrimary,
                isEveningMode = isEveningMode,
                state = state,
                tripType = sessionTripType,
                viewModel = viewModel,
                driverId = driverId
            )
        }
    }
}
