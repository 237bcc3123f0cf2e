/*
 * Draws one row of the institution student list. For a lazy-list index it fetches the student from
 * items, builds or reuses a click action for that student, and passes both to
 * GuardianStudentDirectoryItemCard along with the shared colours and the language flag. A click
 * ends up calling onStudentClick with the student's id. The index must lie within items, because
 * items.get throws otherwise.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.dalrovia.feature_institution.domain.model.InstitutionStudent

internal class InstitutionItemContent(
    private val items: List<InstitutionStudent>,
    private val isHindi: Boolean,
    private val cardBg: Long,
    private val cardBorder: Long,
    private val textPrimary: Long,
    private val textSecondary: Long,
    private val emerald: Long,
    private val emeraldPodBg: Long,
    private val onStudentClick: (String) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        // Skip recomposition when neither the scope nor the index has changed
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The row is skipped only when the masked bits equal 146: scope unchanged (2), index
        // unchanged (16), bit 128 set and bit 1 clear. For example, dirty = 0x92 during a skipping
        // pass returns early, while a changed index sets 32 and forces a redraw.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -632812321,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
            )
        }
        val student = items.get(index)
        composer.startReplaceGroup(-1153641308)
        sourceInformation(composer, "C*328@15403L28,319@14889L572:StudentDirectorySubScreen.kt#hrb1bv")

        composer.startReplaceGroup(-1284124321)
        sourceInformation(composer, "CC(remember):StudentDirectorySubScreen.kt#9igjgp")
        // The cached action is rebuilt when the callback or the student differs from the last
        // pass, or on the first pass when nothing is cached yet. Otherwise the card keeps
        // receiving the same onClick instance.
        val invalid = composer.changed(onStudentClick) or composer.changed(student)
        var remembered = composer.rememberedValue()
        if (invalid || remembered == Composer.Empty) {
            remembered = StudentClickAction(onStudentClick, student)
            composer.updateRememberedValue(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = remembered as () -> Unit
        composer.endReplaceGroup()

        GuardianStudentDirectoryItemCard(
            student = student,
            isHindi = isHindi,
            cardBg = cardBg,
            cardBorder = cardBorder,
            textPrimary = textPrimary,
            textSecondary = textSecondary,
            emerald = emerald,
            emeraldPodBg = emeraldPodBg,
            onClick = onClick,
            composer,
            1572864
        )
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
