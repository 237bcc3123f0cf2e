/*
 * Renders a staff member's role as one bold, small line of text in the given emerald color, with a
 * localized label when no role is set.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity

/** The staff member's role as the directory card's pill shows it ("Staff" when the role is unknown). */
@Composable
internal fun StaffRoleBadge(staff: LocalParentStaffEntity, isHindi: Boolean, emerald: Color) {
    // takeIf turns a blank role into null, so a null, empty or whitespace-only roleName all fall
    // back. For example, "  " shows "Staff", or the Hindi word when isHindi is set.
    Text(
        text = staff.roleName?.takeIf { it.isNotBlank() } ?: if (isHindi) "स्टाफ" else "Staff",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = emerald,
        fontSize = 9.5.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1
    )
}
