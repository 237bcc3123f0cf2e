/*
 * A no-argument action that holds one local student entity; invoking it, directly or through
 * onClick, passes that entity's id to onStudentClick.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity

internal class LocalStudentClickAction(
    private val onStudentClick: (String) -> Unit,
    private val student: LocalStudentEntity
) : Function0<Unit> {
    override fun invoke() {
        onClick()
    }
    fun onClick() {
        onStudentClick(student.id)
    }
}
