/*
 * Adds a single collapsible card to a lazy list that lists a student's siblings, with its title in
 * Hindi or English depending on isHindi. The expansion flag and the sibling list live in
 * MutableState holders owned by the caller. The card's toggle flips that flag, and its content
 * slot reads the current list and passes it, with the view model, to SiblingsListContent. The
 * color values are passed unchanged to both the card and the list.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.composables.icons.lucide.HeartHandshake
import com.composables.icons.lucide.Lucide
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/**
 * This is an extension on LazyListScope, so it can only be called inside a lazy list builder,
 * where it emits exactly one item with no key.
 */
internal fun LazyListScope.siblingsAccordionItem(
    isExpanded: MutableState<Boolean>,
    cardBg: Color,
    cardBorder: Color,
    insetBg: Color,
    insetBorder: Color,
    textPrimary: Color,
    emerald: Color,
    emeraldPodBg: Color,
    siblings: MutableState<List<LocalStudentEntity>>,
    viewModel: InstitutionViewModel,
    isHindi: Boolean,
    textSecondary: Color,
) {
    // Both state holders are read inside this item's lambdas, so a change to either of them
    // recomposes the card.
    item {
        DetailAccordionCard(
            title = if (isHindi) "संस्थान में भाई-बहन" else "Siblings in Institution",
            icon = Lucide.HeartHandshake,
            isExpanded = isExpanded.value,
            onToggle = { isExpanded.value = !isExpanded.value },
            cardBg = cardBg,
            cardBorder = cardBorder,
            insetBg = insetBg,
            insetBorder = insetBorder,
            textPrimary = textPrimary,
            textSecondary = textSecondary,
            emerald = emerald,
            emeraldPodBg = emeraldPodBg,
            content = {
                SiblingsListContent(
                    siblings = siblings.value,
                    viewModel = viewModel,
                    textPrimary = textPrimary,
                    textSecondary = textSecondary,
                    insetBg = insetBg,
                    insetBorder = insetBorder,
                    emerald = emerald,
                    emeraldPodBg = emeraldPodBg,
                )
            }
        )
    }
}
