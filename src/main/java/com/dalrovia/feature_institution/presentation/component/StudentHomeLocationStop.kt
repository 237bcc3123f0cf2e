/*
 * Pairs a student's name and first letter with nearestStopIdx, an integer stop index.
 */
package com.dalrovia.feature_institution.presentation.component

data class StudentHomeLocationStop(
    val studentName: String,
    val firstLetter: String,
    val nearestStopIdx: Int
)
