/*
 * Builds the parent and guardian section of a student detail list as a collapsible accordion card.
 * The expanded flag is a MutableState supplied by the caller, so it can persist across
 * recompositions as long as the caller holds it. The card's content is delegated to
 * FamilyAddressDetails, built from the same student and colors.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Users
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity

/**
 * All styling colors are injected so this card matches the caller's theme instead of choosing its
 * own.
 */
internal class ParentDetailsItem(
    private val isHindi: Boolean,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val insetBg: Color,
    private val insetBorder: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val emerald: Color,
    private val emeraldPodBg: Color,
    private val isParentsExpanded: MutableState<Boolean>,
    private val student: LocalStudentEntity
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        DetailAccordionCard(
            title = if (isHindi) "माता-पिता व अभिभावक विवरण" else "Parent & Guardian Details",
            icon = Lucide.Users,
            isExpanded = isParentsExpanded.value,
            onToggle = { isParentsExpanded.value = !isParentsExpanded.value },
            cardBg = cardBg,
            cardBorder = cardBorder,
            insetBg = insetBg,
            insetBorder = insetBorder,
            textPrimary = textPrimary,
            textSecondary = textSecondary,
            emerald = emerald,
            emeraldPodBg = emeraldPodBg
        ) {
            // A fresh FamilyAddressDetails is created and invoked on every composition of the card
            // body.
            FamilyAddressDetails(isHindi, student, textPrimary, textSecondary).invoke()
        }
    }
}
