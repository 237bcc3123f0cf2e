/*
 * Builds one horizontal strip of four leave-summary cards for a lazy list: total, approved,
 * pending and rejected. The constructor fixes the counts, colors and flags, and invoke lays out
 * the cards from them, so showing new counts needs a new instance. The isHindi flag picks Hindi or
 * English labels, and isAdmin changes only the English label of the total card.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.Check
import com.composables.icons.lucide.Clock
import com.composables.icons.lucide.FileText
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.X

/**
 * The surface, border and text colors are shared by all four cards, while each status card gets
 * its own accent color.
 */
internal class LeaveSubScreenItemContent(
    private val isAdmin: Boolean,
    private val isHindi: Boolean,
    private val totalLeavesCount: Int,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val approvedCount: Int,
    private val emerald: Color,
    private val pendingCount: Int,
    private val amberText: Color,
    private val rejectedCount: Int,
    private val roseText: Color
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Each card takes an equal share of the width through weight(1f), with 8 dp gaps between
        // cards. Alignment.Top lines up cards of different heights along their top edges.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            LeaveKpiCard(
                title = if (isAdmin) {
                    if (isHindi) "कुल आवेदन" else "Total Requests"
                } else {
                    if (isHindi) "कुल आवेदन" else "Total Applied"
                }, 
                value = totalLeavesCount.toString(), 
                icon = Lucide.FileText, 
                containerColor = cardBg, borderColor = cardBorder, textPrimary = textPrimary, 
                textSecondary = textSecondary, accentColor = Color(0xFF3B82F6),
                modifier = Modifier.weight(1f)
            )
            // Counts are shown through toString with no grouping, so 1200 appears as "1200".
            LeaveKpiCard(
                title = if (isHindi) "स्वीकृत" else "Approved",
                value = approvedCount.toString(),
                icon = Lucide.Check,
                containerColor = cardBg, borderColor = cardBorder, textPrimary = textPrimary, 
                textSecondary = textSecondary, accentColor = emerald,
                modifier = Modifier.weight(1f)
            )
            LeaveKpiCard(
                title = if (isHindi) "लंबित" else "Pending",
                value = pendingCount.toString(),
                icon = Lucide.Clock,
                containerColor = cardBg, borderColor = cardBorder, textPrimary = textPrimary, 
                textSecondary = textSecondary, accentColor = amberText,
                modifier = Modifier.weight(1f)
            )
            LeaveKpiCard(
                title = if (isHindi) "अस्वीकृत" else "Rejected",
                value = rejectedCount.toString(),
                icon = Lucide.X,
                containerColor = cardBg, borderColor = cardBorder, textPrimary = textPrimary, 
                textSecondary = textSecondary, accentColor = roseText,
                modifier = Modifier.weight(1f)
            )
        }
    }
}
