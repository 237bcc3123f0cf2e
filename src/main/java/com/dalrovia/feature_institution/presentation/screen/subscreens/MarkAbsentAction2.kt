/*
 * Behaves exactly like MarkAbsentAction: each call sends a MarkStudentTripAttendance event marking
 * the captured student "Absent".
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

internal class MarkAbsentAction2(
    private val viewModel: InstitutionViewModel,
    private val student: LocalStudentEntity,
    private val driverId: String?
) : () -> Unit {
    override fun invoke() {
        // Both arguments after the status are null, and driverId is passed on as given, which may
        // be null.
        viewModel.onEvent(
            InstitutionEvent.MarkStudentTripAttendance(
                student.id,
                "Absent",
                null,
                null,
                driverId
            )
        )
    }
}
