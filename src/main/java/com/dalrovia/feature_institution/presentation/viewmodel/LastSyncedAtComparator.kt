/*
 * Orders fee payments by lastSyncedAt, newest first, by passing the arguments to compareValues
 * swapped; this also puts null timestamps last.
 */
package com.dalrovia.feature_institution.presentation.viewmodel

import com.dalrovia.feature_institution.data.local.entity.LocalStudentFeePaymentEntity

import kotlin.comparisons.compareValues

internal class LastSyncedAtComparator : Comparator<LocalStudentFeePaymentEntity> {
    override fun compare(a: LocalStudentFeePaymentEntity, b: LocalStudentFeePaymentEntity): Int {
        return compareValues(b.lastSyncedAt, a.lastSyncedAt)
    }
}
