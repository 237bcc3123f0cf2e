/*
 * Shows a staff member's monthly salary, amount paid and amount due as three figures, and opens
 * the salary screen on tap. The due comes from the state's salary overviews when one matches the
 * workspace's staff id or the user id, and is otherwise worked out from monthlySalary and
 * totalSalaryPaid. SalaryFigure draws each label above its amount.
 */
package com.dalrovia.feature_institution.presentation.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Coins
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState

/**
 * The staff member's salary for the month: monthly amount, paid so far and still due. The due is
 * the user's own salary overview when the state has one (matched by staff id or user id, like the
 * KPI cards), else the monthly amount less what was paid, never below zero.
 */
@Composable
fun DashboardSalaryOverviewCard(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    onNavigateToSalary: () -> Unit
) {
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textMuted = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    // A workspace without a staff id gives an empty string, which the match below skips rather
    // than comparing.
    val staffId = state.activeWorkspace?.staffId.orEmpty()
    // The first overview whose staff id equals either id, ignoring case, wins. Without a match,
    // monthly 20000 and paid 12000 give a due of 8000, while paid 25000 gives 0 instead of -5000.
    val due = state.salaryOverviews.firstOrNull {
        (staffId.isNotEmpty() && it.staff.id.equals(staffId, ignoreCase = true)) ||
            (state.userId.isNotEmpty() && it.staff.id.equals(state.userId, ignoreCase = true))
    }?.dueBalance ?: (state.monthlySalary - state.totalSalaryPaid).coerceAtLeast(0.0)

    Surface(
        modifier = Modifier.fillMaxWidth().noRippleClickable(onClick = onNavigateToSalary),
        shape = RoundedCornerShape(16.dp),
        color = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC),
        border = BorderStroke(1.dp, if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0))
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                Icon(Lucide.Coins, contentDescription = null, tint = AppColors.emeraldGreen, modifier = Modifier.size(22.dp))
                Text(if (isHindi) "वेतन विवरण" else "Salary Overview", color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                SalaryFigure(if (isHindi) "मासिक" else "Monthly", state.monthlySalary, textPrimary, textMuted)
                SalaryFigure(if (isHindi) "भुगतान" else "Paid", state.totalSalaryPaid, AppColors.emeraldGreen, textMuted)
                // The due figure turns red only when something is owed; zero stays in the primary
                // text colour.
                SalaryFigure(if (isHindi) "बकाया" else "Due", due, if (due > 0.0) Color(0xFFE11D48) else textPrimary, textMuted)
            }
        }
    }
}

@Composable
private fun SalaryFigure(label: String, amount: Double, valueColor: Color, labelColor: Color) {
    Column {
        Text(label, color = labelColor, fontSize = 12.sp)
        // toInt truncates toward zero, so 1499.99 shows as 1499; fractions are never rounded up.
        Text("\u20B9${amount.toInt()}", color = valueColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}
