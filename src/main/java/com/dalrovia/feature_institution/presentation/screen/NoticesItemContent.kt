/*
 * Renders one notice card for a lazy list. Given an index, it takes that entry from the shared
 * item list and treats it as a ContentFeedItem. It draws the entry inside a full-width surface
 * with a 12dp rounded border, and NoticesItemBody fills the card's content.
 */
package com.dalrovia.feature_institution.presentation.screen

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalrovia.feature_institution.domain.model.ContentFeedItem

class NoticesItemContent(
    private val items: List<Any?>,
    private val cardBorderColor: Color,
    private val cardBg: Color,
    private val textColor: Color,
    private val textColorSecondary: Color,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // This cast throws ClassCastException if the entry is not a ContentFeedItem, null
        // included. An index outside the list throws too.
        val item = items[index] as ContentFeedItem
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, cardBorderColor, RoundedCornerShape(12.dp)),
            shape = RoundedCornerShape(12.dp),
            color = cardBg,
            content = { NoticesItemBody(item, textColor, textColorSecondary) },
        )
    }
}
