/*
 * Turns a per-item key function into a per-index lookup over items; an out-of-range index throws.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import com.dalrovia.feature_institution.domain.model.StudentAttendanceInfo

private class AttendanceItemKeyLookup(private val key: (StudentAttendanceInfo) -> Any?, private val items: List<StudentAttendanceInfo>) : (Int) -> Any? { override fun invoke(index: Int): Any? = key(items[index]) }
