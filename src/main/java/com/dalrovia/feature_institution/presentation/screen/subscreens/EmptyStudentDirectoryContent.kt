/*
 * Renders the empty state of the student directory as a lazy-list item, with Hindi or English text
 * chosen by isHindi and a hint subtitle that appears only while a search query is entered. The
 * colour values pass through unchanged to EmptyStudentDirectoryView. The query is read from the
 * shared MutableState on every run, so editing the search text changes the subtitle.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class EmptyStudentDirectoryContent(
    private val isHindi: Boolean,
    private val cardBg: Long,
    private val cardBorder: Long,
    private val textPrimary: Long,
    private val textSecondary: Long,
    private val searchQuery: MutableState<String>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C335@15681L569:StudentDirectorySubScreen.kt#hrb1bv")
        // The body runs unless changed masked with 0x11 equals 16 and the composer is skipping.
        // For example, changed = 16 during a skipping pass jumps straight to the group end without
        // redrawing.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    742903593,
                    changed,
                    -1,
                    "com.dalrovia.feature_institution.presentation.screen.subscreens.StudentDirectorySubScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StudentDirectorySubScreen.kt:335)"
                )
            }
            EmptyStudentDirectoryView(
                title = if (isHindi) "कोई छात्र नहीं मिला" else "No students found",
                subtitle = if (searchQuery.value
                        .length > 0
                ) (if (isHindi) "खोज क्वेरी बदलकर पुनः प्रयास करें" else "Try searching with a different keyword") else null,
                cardBg = cardBg,
                cardBorder = cardBorder,
                textPrimary = textPrimary,
                textSecondary = textSecondary,
                composer,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
