/*
 * Shows the dashboard's quick-action button and, once tapped, the actions allowed for the
 * workspace's role. fabActions turns the role into route and label pairs, remembered per role and
 * language, and a local expanded flag decides whether they are drawn above the main button. Every
 * choice leaves through onAction: a picked action collapses the menu and sends its route, while a
 * tap with no role sends only a toast message.
 */
package com.dalrovia.feature_institution.presentation.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Plus
import com.composables.icons.lucide.X
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_institution.presentation.viewmodel.DashboardRole

/**
 * The quick-action button: a tap unfolds the actions of the workspace's role, and each action
 * reports its sub-screen route through [onAction] (route, false, ""). With no workspace role the
 * button only asks for one, as a toast (route "", true, message). Hidden while the drawer is open.
 */
@Composable
fun DashboardFloatingActionButton(
    activeTab: String,
    role: String,
    isHindi: Boolean,
    isDark: Boolean,
    isDrawerOpen: Boolean,
    onAction: (route: String, isToast: Boolean, message: String) -> Unit
) {
    // Returning before any remember call drops the expanded flag while the drawer is open, so the
    // menu comes back closed.
    if (isDrawerOpen) return
    // Keyed on tab and role, so switching either one folds the menu up again.
    var expanded by remember(activeTab, role) { mutableStateOf(false) }
    val actions = remember(role, isHindi) { fabActions(DashboardRole.of(role), isHindi) }
    val container = if (isDark) AppColors.darkInset else Color.White

    Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        if (expanded) {
            actions.forEach { (route, label) ->
                ExtendedFloatingActionButton(
                    onClick = { expanded = false; onAction(route, false, "") },
                    containerColor = container,
                    contentColor = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
                ) { Text(label) }
            }
        }
        FloatingActionButton(
            onClick = {
                if (role.isBlank()) {
                    onAction("", true, if (isHindi) "पहले कार्यक्षेत्र चुनें" else "Select a workspace first")
                } else {
                    expanded = !expanded
                }
            },
            containerColor = AppColors.emeraldGreen,
            contentColor = Color.White
        ) {
            // The icon turns from a plus into a cross while the menu is open.
            Icon(if (expanded) Lucide.X else Lucide.Plus, contentDescription = if (isHindi) "त्वरित कार्य" else "Quick actions")
        }
    }
}

/** The sub-screen routes (with their labels) that the button offers to [role]. */
private fun fabActions(role: DashboardRole, isHindi: Boolean): List<Pair<String, String>> {
    val leave = "fab_leave" to if (isHindi) "छुट्टी आवेदन" else "Apply Leave"
    val remark = "fab_remark" to if (isHindi) "टिप्पणी जोड़ें" else "Add Remark"
    val attendance = "fab_attendance" to if (isHindi) "हाजिरी लें" else "Take Attendance"
    // The when lists DashboardRole values with no else branch, so adding a role will not compile
    // until it gets a list here. Admin gets five actions, teacher three, and driver, student,
    // guardian and staff two each.
    return when (role) {
        DashboardRole.ADMIN -> listOf(
            "fab_collect_fee" to if (isHindi) "फीस जमा" else "Collect Fee",
            "fab_assign_fee" to if (isHindi) "अतिरिक्त फीस" else "Assign Fee",
            attendance, remark, leave
        )
        DashboardRole.TEACHER -> listOf(attendance, remark, leave)
        DashboardRole.DRIVER -> listOf("fab_trip" to (if (isHindi) "ट्रिप शुरू करें" else "Start Trip"), leave)
        DashboardRole.STUDENT, DashboardRole.GUARDIAN, DashboardRole.STAFF -> listOf(leave, remark)
    }
}
