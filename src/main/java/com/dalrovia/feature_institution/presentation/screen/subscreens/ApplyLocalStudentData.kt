/*
 * Copies the results of one local student-data load into the MutableStates the screen observes,
 * then marks local loading done. It only assigns values and does no filtering or merging, so each
 * state ends up exactly as passed. The function is marked suspend, so callers need a coroutine.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.runtime.MutableState

import com.dalrovia.feature_institution.data.local.entity.LocalExamSubjectSettingEntity
import com.dalrovia.feature_institution.data.local.entity.LocalOrganizationExamEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAdditionalFeeEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentAttendanceEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentExamMarkEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity

import kotlin.jvm.internal.Ref

/**
 * Apply one batch of local student-data list results to their MutableStates. Clears local loading.
 */
internal suspend fun applyLocalStudentData(
    sibs: List<LocalStudentEntity>,
    payments: List<LocalStudentFeePaymentEntity>,
    addFees: List<LocalStudentAdditionalFeeEntity>,
    basicFee: Ref.DoubleRef,
    marks: List<LocalStudentExamMarkEntity>,
    settings: List<LocalExamSubjectSettingEntity>,
    exams: List<LocalOrganizationExamEntity>,
    atts: List<LocalStudentAttendanceEntity>,
    siblingsState: MutableState<List<LocalStudentEntity>>,
    feePaymentsState: MutableState<List<LocalStudentFeePaymentEntity>>,
    additionalFeesState: MutableState<List<LocalStudentAdditionalFeeEntity>>,
    classBasicFeeState: MutableState<Double>,
    examMarksState: MutableState<List<LocalStudentExamMarkEntity>>,
    examSubjectSettingsState: MutableState<List<LocalExamSubjectSettingEntity>>,
    orgExamsState: MutableState<List<LocalOrganizationExamEntity>>,
    attendanceListState: MutableState<List<LocalStudentAttendanceEntity>>,
    isLocalLoadingState: MutableState<Boolean>
) {
    // Each list replaces the previous value whole, and an empty list clears that state.
    siblingsState.value = sibs
    feePaymentsState.value = payments
    additionalFeesState.value = addFees
    // Reads the ref's current element once. Later writes to basicFee do not reach
    // classBasicFeeState until this runs again.
    classBasicFeeState.value = basicFee.element
    examMarksState.value = marks
    examSubjectSettingsState.value = settings
    orgExamsState.value = exams
    attendanceListState.value = atts
    // The flag is cleared only after all eight values are assigned.
    isLocalLoadingState.value = false
}
