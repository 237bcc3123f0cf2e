/*
 * Builds the drawer purely from its parameters and keeps no state of its own: which entry looks
 * selected is worked out from activeTab and activeWorkspace on each composition. Every entry goes
 * through the local Entry helper, which runs the caller's callback and then onCloseDrawer, so the
 * parent only has to react to the choice. All labels are Hindi when isHindi is true and English
 * otherwise.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Badge
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Bus
import com.composables.icons.lucide.Coins
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.RefreshCw
import com.composables.icons.lucide.Settings
import com.composables.icons.lucide.UserCheck
import com.composables.icons.lucide.Users
import com.composables.icons.lucide.X
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_institution.domain.model.Workspace
import com.dalrovia.feature_institution.presentation.viewmodel.DashboardRole

/**
 * The side drawer: the user's workspaces (the active one selected), the pending-syncs entry with
 * its count, the admin's management screens, and settings. Every choice closes the drawer.
 */
@Composable
fun DashboardDrawerContent(
    activeTab: String,
    isHindi: Boolean,
    workspaces: List<Workspace>,
    activeWorkspace: Workspace?,
    onWorkspaceSelected: (Workspace) -> Unit,
    onPendingSyncsClick: () -> Unit,
    onInstitutionAdminManagementClick: (String) -> Unit,
    totalUnsyncedCount: Int,
    onSettingsClick: (String) -> Unit,
    onCloseDrawer: () -> Unit
) {
    // Shared by every entry. Only the selected container colour changes, to emerald at 15% alpha;
    // the other colours stay at the Material defaults.
    val itemColors = NavigationDrawerItemDefaults.colors(selectedContainerColor = AppColors.emeraldGreen.copy(alpha = 0.15f))

    // Local helper so all entries share itemColors, the 12dp inset and the close-after-click rule,
    // with onClick running before onCloseDrawer. A badge is drawn only for a count above zero: 0
    // or less shows nothing, and 3 shows a badge reading 3.
    @Composable
    fun Entry(label: String, icon: ImageVector, selected: Boolean = false, badge: Int = 0, onClick: () -> Unit) {
        NavigationDrawerItem(
            label = { Text(label) },
            icon = { Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp)) },
            badge = if (badge > 0) ({ Badge { Text(badge.toString()) } }) else null,
            selected = selected,
            onClick = { onClick(); onCloseDrawer() },
            colors = itemColors,
            modifier = Modifier.padding(horizontal = 12.dp)
        )
    }

    ModalDrawerSheet {
        // Scrolls, so a long workspace list cannot push the settings entry out of reach.
        Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(vertical = 12.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("VidyaSetu", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = AppColors.emeraldGreen)
                // The close icon calls onCloseDrawer directly. It is not an Entry, so no other
                // callback runs.
                Icon(Lucide.X, contentDescription = if (isHindi) "बंद करें" else "Close", modifier = Modifier.size(22.dp).noRippleClickable(onClick = onCloseDrawer))
            }
            DrawerHeading(if (isHindi) "कार्यक्षेत्र" else "Workspaces")
            // The title is the display name, then the raw role only when it differs, joined by a
            // bullet. Display name Principal with role admin gives "Principal • admin", and equal
            // values give one word. A null display name is dropped by listOfNotNull.
            workspaces.forEach { workspace ->
                val title = listOfNotNull(workspace.roleDisplayName, workspace.role.takeIf { it != workspace.roleDisplayName })
                    .joinToString(" • ")
                // Highlighted only when this workspace equals the active one and the institute tab
                // is open, so no workspace looks selected on any other tab.
                Entry(title, Lucide.Users, selected = workspace == activeWorkspace && activeTab == "institute") {
                    onWorkspaceSelected(workspace)
                }
            }
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            Entry(if (isHindi) "लंबित सिंक" else "Pending syncs", Lucide.RefreshCw, badge = totalUnsyncedCount, onClick = onPendingSyncsClick)
            // The active workspace's role, or null when there is no active workspace, decides
            // this. Only an ADMIN result from DashboardRole.of shows the management group.
            if (DashboardRole.of(activeWorkspace?.role) == DashboardRole.ADMIN) {
                DrawerHeading(if (isHindi) "प्रबंधन" else "Management")
                // Each management entry passes a fixed key (students, staff, salary or transport)
                // to the same callback.
                Entry(if (isHindi) "छात्र" else "Students", Lucide.Users) { onInstitutionAdminManagementClick("students") }
                Entry(if (isHindi) "कर्मचारी" else "Staff", Lucide.UserCheck) { onInstitutionAdminManagementClick("staff") }
                Entry(if (isHindi) "सैलरी" else "Salary", Lucide.Coins) { onInstitutionAdminManagementClick("salary") }
                Entry(if (isHindi) "परिवहन" else "Transport", Lucide.Bus) { onInstitutionAdminManagementClick("transport") }
            }
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            // Settings always opens the general target and is highlighted while the settings tab
            // is active.
            Entry(if (isHindi) "सेटिंग्स" else "Settings", Lucide.Settings, selected = activeTab == "settings") { onSettingsClick("general") }
        }
    }
}

/**
 * A section label indented 28dp from the sheet edge, further in than the entries' 12dp outer
 * padding.
 */
@Composable
private fun DrawerHeading(text: String) {
    Text(text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(horizontal = 28.dp, vertical = 8.dp))
}
