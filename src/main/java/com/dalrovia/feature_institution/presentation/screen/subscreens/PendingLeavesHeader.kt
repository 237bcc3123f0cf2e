/*
 * Renders a bold header in the primary color that shows how many pending leave entries are in the
 * given state list, in Hindi or English.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dalrovia.feature_institution.data.local.entity.LocalOrganizationLeaveEntity

@Composable
internal fun LazyItemScope.PendingLeavesHeader(
    isHindi: Boolean,
    pendingLeaves: MutableState<List<LocalOrganizationLeaveEntity>>
) {
    // Both texts read the count from pendingLeaves.value, so replacing the list recomposes this
    // header with the new size. For example, three entries give "Pending Leaves - 3".
    val text = if (isHindi) {
        "पेंडिंग छुट्टियाँ (Leaves) - ${pendingLeaves.value.size}"
    } else {
        "Pending Leaves - ${pendingLeaves.value.size}"
    }
    Text(
        text = text,
        color = MaterialTheme.colorScheme.primary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}
