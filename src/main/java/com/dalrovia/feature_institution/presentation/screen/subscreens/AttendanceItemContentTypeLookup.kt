/*
 * Turns a per-item content-type function into a per-index lookup over items; an index outside
 * items throws.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import com.dalrovia.feature_institution.domain.model.StudentAttendanceInfo

private class AttendanceItemContentTypeLookup(private val contentType: (StudentAttendanceInfo) -> Any?, private val items: List<StudentAttendanceInfo>) : (Int) -> Any? { override fun invoke(index: Int): Any? = contentType(items[index]) }
