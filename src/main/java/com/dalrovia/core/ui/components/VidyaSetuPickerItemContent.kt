/*
 * Draws one row of a wheel-style picker inside a lazy list. The class holds the items, text
 * colors, the list state and a State holding the current index, and it is called once per row with
 * that row's index. Reading the current index during composition ties each row's color, size and
 * weight to the selection. Per-row layer transforms come from a remembered
 * VidyaSetuPickerGraphicsLayer. Each row shows an optional icon, a one-line title and at most one
 * smaller line below it.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.ui.colors.AppColors

/**
 * Renders a single row of the wheel picker list.
 * Disabled items are drawn in red, the selected item in bold.
 */
internal class VidyaSetuPickerItemContent(
    private val items: List<VidyaSetuPickerItem<*>>,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val listState: LazyListState,
    private val currentIndexState: State<Int>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws if the index falls outside the list, so callers must pass only
        // indices within items.
        val item = items[index]
        // Reading the value here subscribes this row to selection changes; if the index moves from
        // 3 to 4, both rows recompose and row 4 switches to textPrimary and bold.
        val currentItemIdx = currentIndexState.value
        val isSelected = index == currentItemIdx
        // The enabled check comes first, so a disabled item at the current index still gets the
        // disabled color, while its font size and weight still follow isSelected.
        val itemColor = when {
            !item.isEnabled -> Color(0xFFEF4444).copy(alpha = 0.8f)
            isSelected -> textPrimary
            else -> textSecondary
        }

        // The keys include item, so a different item object at the same index, or a new list
        // state, rebuilds the layer instead of reusing a stale one.
        val localGraphicsLayer = remember(listState, index, item) {
            VidyaSetuPickerGraphicsLayer(listState, item, index)
        }

        // Every row is a fixed 48dp tall, and the layer is applied after padding, so it acts on
        // the whole padded box.
        val itemModifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 14.dp)
            .graphicsLayer(localGraphicsLayer)

        Box(
            modifier = itemModifier,
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (item.icon != null) {
                    // Selected icons use the app's emerald green rather than textPrimary, so icon
                    // and title colors differ on the selected row.
                    val iconTint = when {
                        !item.isEnabled -> Color(0xFFEF4444).copy(alpha = 0.6f)
                        isSelected -> AppColors.emeraldGreen
                        else -> textSecondary
                    }
                    Icon(
                        imageVector = item.icon,
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                            .padding(end = 8.dp),
                        tint = iconTint
                    )
                }
                // A weight with fill = false lets the column shrink to its text but caps it at the
                // width left after the icon, so long titles get an ellipsis.
                Column(
                    modifier = Modifier.weight(1f, fill = false),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = item.title,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            color = itemColor,
                            fontSize = if (isSelected) 14.5.sp else 13.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                            textAlign = TextAlign.Center
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false
                    )
                    
                    // A non-blank disabled reason replaces the subtitle; a disabled item with a
                    // blank or null reason falls through to its subtitle.
                    if (!item.isEnabled && !item.disabledReason.isNullOrBlank()) {
                        Text(
                            text = "(${item.disabledReason})",
                            color = Color(0xFFEF4444),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false
                        )
                    } else if (!item.subtitle.isNullOrBlank()) {
                        // Unselected subtitles are drawn at 70% of textSecondary's alpha, for
                        // example 1.0 becomes 0.7.
                        Text(
                            text = item.subtitle,
                            color = if (isSelected) textSecondary else textSecondary.copy(alpha = 0.7f),
                            fontSize = 10.5.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false
                        )
                    }
                }
            }
        }
    }
}
