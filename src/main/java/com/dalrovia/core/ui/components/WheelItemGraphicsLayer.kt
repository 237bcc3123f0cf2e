/*
 * Used as a graphicsLayer block that reads the list's current layout, so each item restyles from
 * its live position in the viewport.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.GraphicsLayerScope

import kotlin.math.abs

/** Tilts, shrinks and fades a wheel item by its distance from the viewport center. */
internal class WheelItemGraphicsLayer(
    private val listState: LazyListState,
    private val index: Int
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(g: GraphicsLayerScope) {
        val info = listState.layoutInfo
        // Items not currently laid out are left untouched.
        val visibleItem = info.visibleItemsInfo.firstOrNull { it.index == index }
            ?: return
        val viewportCenter = (info.viewportStartOffset + info.viewportEndOffset) / 2f
        val viewportHalf = ((info.viewportEndOffset - info.viewportStartOffset) / 2f)
            .coerceAtLeast(1f)
        val itemCenter = visibleItem.offset + visibleItem.size / 2f
        // Normalised distance from center, with viewportHalf kept at least 1 to avoid dividing by
        // zero: a viewport of 0..400 and an item at 300 with size 100 give center 350 and offset
        // 0.75, hence a 27° tilt, 0.91 scale and 0.55 alpha.
        val offset = ((itemCenter - viewportCenter) / viewportHalf).coerceIn(-1f, 1f)
        g.rotationX = offset * 36f
        val absOffset = abs(offset)
        g.scaleX = 1f - 0.12f * absOffset
        g.scaleY = 1f - 0.12f * absOffset
        g.alpha = 1f - absOffset * 0.6f
        g.cameraDistance = 16f * g.density
    }
}
