/*
 * Draws one quick-action cell of a lazy row, picked by index from items. The cell is a centred
 * column with the item's icon above its label. Tapping anywhere in the cell calls that item's
 * onClick.
 */
package com.dalrovia.feature_institution.presentation.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrovia.core.ui.components.noRippleClickable

class DashboardQuickActionsRowItemContent(
    private val items: List<QuickActionItem>,
) {
    /**
     * index must lie in 0 until items.size, because items[index] throws IndexOutOfBoundsException
     * for any other value.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // The click modifier comes before padding(8.dp), so taps on the 8 dp padding around the
        // icon and label also reach item.onClick.
        Column(
            modifier =
                Modifier
                    .noRippleClickable { item.onClick() }
                    .padding(8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // item.label is reused as the content description, so accessibility services get the
            // same text that is shown under the icon.
            Icon(
                imageVector = item.icon,
                contentDescription = item.label,
                modifier = Modifier.size(28.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            // Leaves a 4 dp gap between the 28 dp icon and the 11 sp label.
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = item.label,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
