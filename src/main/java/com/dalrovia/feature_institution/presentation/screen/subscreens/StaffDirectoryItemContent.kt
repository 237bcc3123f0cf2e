/*
 * Renders one staff directory row: the instance holds the staff list plus language and colour
 * settings, and each invoke picks the entity at the given index and hands it, with those settings,
 * to StaffDirectoryItemCard.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity

/** Item content for the staff directory list: renders the staff card for the entity at the given index. */
@Suppress("FunctionName", "ClassName")
class StaffDirectoryItemContent(val items: List<LocalParentStaffEntity>, val context: Context, val isHindi: Boolean, val isDark: Boolean, val cardBg: Color, val cardBorder: Color, val insetBg: Color, val insetBorder: Color, val textPrimary: Color, val textSecondary: Color, val emerald: Color, val emeraldPodBg: Color) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within the list's bounds, or get throws IndexOutOfBoundsException;
        // with three items, only indexes 0 to 2 are valid.
        StaffDirectoryItemCard(items.get(index), context, isHindi, isDark, cardBg, cardBorder, insetBg, insetBorder, textPrimary, textSecondary, emerald, emeraldPodBg)
    }
}
