/*
 * Draws one leave row of an index-based list. The item at the given index is cast to ResolvedLeave
 * and drawn by LeaveRequestItemCard with the colors and flags held by this instance. Card action
 * clicks go to a LeaveActionHandler built over the three shared MutableState holders, so every row
 * writes to the same selected leave, action type and remarks state.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

class LeaveItemContent(
    private val items: List<*>,
    private val isAdmin: Boolean,
    private val isHindi: Boolean,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val insetBg: Color,
    private val insetBorder: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val emerald: Color,
    private val emeraldPodBg: Color,
    private val rosePodBg: Color,
    private val roseText: Color,
    private val amberPodBg: Color,
    private val amberText: Color,
    private val selectedLeaveForAction: MutableState<ResolvedLeave?>,
    private val actionTypeTarget: MutableState<String?>,
    private val actionRemarksInput: MutableState<String>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws if index is outside items or the element there is not a ResolvedLeave.
        val leave = items[index] as ResolvedLeave
        // Remembered without keys, so the handler keeps the state holders this row had on its
        // first composition.
        val handler = remember {
            LeaveActionHandler(
                selectedLeaveForAction,
                actionTypeTarget,
                actionRemarksInput
            )
        }
        LeaveRequestItemCard(
            leave = leave,
            isAdmin = isAdmin,
            isHindi = isHindi,
            cardBg = cardBg,
            cardBorder = cardBorder,
            insetBg = insetBg,
            insetBorder = insetBorder,
            textPrimary = textPrimary,
            textSecondary = textSecondary,
            emerald = emerald,
            emeraldPodBg = emeraldPodBg,
            rosePodBg = rosePodBg,
            roseText = roseText,
            amberPodBg = amberPodBg,
            amberText = amberText,
            onActionClick = { _, action -> handler(leave, action) }
        )
    }
}
