/*
 * Draws one remark entry of a lazy list as a full-width bordered card. The constructor stores the
 * list and the colors. Each invoke looks up the element at index and passes it, with the colors
 * and isHindi, to PendingSyncsRemarkCardContent.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalrovia.feature_institution.data.local.entity.LocalOrganizationRemarkEntity

// -------- Remark --------

internal class PendingSyncsRemarkCardItem {
    private val isHindi: Boolean
    private val items: List<*>
    private val textColor: Color
    private val cardBg: Color
    private val cardBorderColor: Color
    private val subtitleColor: Color

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws ClassCastException unless the element is a LocalOrganizationRemarkEntity, and
        // IndexOutOfBoundsException for an index outside items.
        val entity = items[index] as LocalOrganizationRemarkEntity
        // Border and card share one 8 dp shape, so the outline follows the rounded corners.
        Card(modifier = Modifier.fillMaxWidth().border(width = 1.dp, color = cardBorderColor, shape = RoundedCornerShape(8.dp)), shape = RoundedCornerShape(8.dp), colors = CardDefaults.cardColors(containerColor = cardBg)) {
            PendingSyncsRemarkCardContent(subtitleColor, entity, textColor, isHindi)
        }
    }

    /**
     * Takes subtitleColor before textColor, the reverse of the Fee item, so positional callers
     * must follow this order.
     */
    constructor(items: List<*>, cardBg: Color, cardBorderColor: Color, subtitleColor: Color, textColor: Color, isHindi: Boolean) {
        this.items = items
        this.textColor = textColor
        this.cardBg = cardBg
        this.cardBorderColor = cardBorderColor
        this.subtitleColor = subtitleColor
        this.isHindi = isHindi
    }
}
