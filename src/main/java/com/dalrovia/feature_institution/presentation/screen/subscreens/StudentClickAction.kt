/*
 * A no-argument action that holds one institution student; invoking it, directly or through
 * onClick, passes that student's id to onStudentClick.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import com.dalrovia.feature_institution.domain.model.InstitutionStudent

internal class StudentClickAction(
    private val onStudentClick: (String) -> Unit,
    private val student: InstitutionStudent
) : Function0<Unit> {
    override fun invoke() {
        onClick()
    }
    fun onClick() {
        onStudentClick(student.id)
    }
}
