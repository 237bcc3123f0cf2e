/*
 * Lays out quick-action items in a horizontally scrolling LazyRow 12 dp apart, composing only
 * those in view. Keys come from each item's label through the lookup helper, and Compose rejects
 * two items with the same key, so labels must differ.
 */
package com.dalrovia.feature_institution.presentation.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A dashboard's row of quick actions, one icon and label each, keyed by label. */
@Composable
fun DashboardQuickActionsRow(items: List<QuickActionItem>) {
    LazyRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Index-based items lets the key, content type and content each be looked up from the list
        // by position.
        items(
            count = items.size,
            key = DashboardQuickActionsRowKeyLookup({ it.label }, items),
            contentType = DashboardQuickActionsRowContentTypeLookup(DashboardQuickActionsRowDefaultKey, items)
        ) { index -> DashboardQuickActionsRowItemContent(items)(this, index) }
    }
}
