package com.dalrovia.feature_institution.presentation.screen.subscreens

import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/**
 * Sends the "Boarded" attendance event for this student, like MarkAbsentAction: both middle
 * arguments are null, and driverId is passed on even when null.
 */
internal class MarkBoardedAction(
    private val viewModel: InstitutionViewModel,
    private val student: LocalStudentEntity,
    private val driverId: String?
) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(InstitutionEvent.MarkStudentTripAttendance(student.id, "Boarded", null, null, driverId))
    }
}
