package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.runtime.MutableState

/**
 * A leave card's approve / reject button: selects the leave and the action ("Approved" or
 * "Rejected") for the confirmation dialog, with empty remarks.
 */
class LeaveActionHandler(
    private val selectedLeaveForAction: MutableState<ResolvedLeave?>,
    private val actionTypeTarget: MutableState<String?>,
    private val actionRemarksInput: MutableState<String>,
) : (ResolvedLeave, String) -> Unit {
    override fun invoke(leave: ResolvedLeave, action: String) {
        selectedLeaveForAction.value = leave
        actionTypeTarget.value = action
        actionRemarksInput.value = ""
    }
}
