/*
 * Renders the salary payout screen as one scrolling lazy list, drawing on the colors, flags, view
 * model, UI state and mutable selections handed in by its caller. The list always starts with a
 * header that gets the month and year states, the view model and the viewer's own overview. Admins
 * also get a search bar bound to the search query state. After that comes either an empty-state
 * item or one card per displayed overview. Expansion goes through the shared expandedStaffId
 * state, so an admin sees at most one expanded card, while a non-admin sees every card expanded.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalrovia.feature_institution.domain.model.StaffSalaryOverview
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/**
 * The MutableState fields belong to the caller, so writes made here, such as a toggle of
 * expandedStaffId, recompose every composable that reads them.
 */
internal class SalaryPayoutSubScreenContent(private val isHindi: Boolean, private val subtitleColor: Color, private val cardBgColor: Color, private val borderClr: Color, private val viewModel: InstitutionViewModel, private val textColor: Color, private val isAdmin: Boolean, private val uiState: InstitutionUiState, private val myOverview: StaffSalaryOverview?, private val displayedOverviews: List<StaffSalaryOverview>, private val isDark: Boolean, private val primaryColor: Color, private val selectedMonth: MutableState<Int>, private val selectedYear: MutableState<Int>, private val searchQuery: MutableState<String>, private val expandedStaffId: MutableState<String?>) {

    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // ── Month/Year Header ──
            item {
                SalaryPayoutHeader(
                    isAdmin = isAdmin, isHindi = isHindi, subtitleColor = subtitleColor,
                    primaryColor = primaryColor, cardBgColor = cardBgColor, borderClr = borderClr,
                    viewModel = viewModel, selectedMonth = selectedMonth, selectedYear = selectedYear,
                    textColor = textColor, uiState = uiState, myOverview = myOverview
                )
            }

            // ── Search Bar ──
            if (isAdmin) {
                item {
                    SalarySearchBar(
                        cardBgColor = cardBgColor, primaryColor = primaryColor, borderClr = borderClr,
                        searchQuery = searchQuery, isHindi = isHindi, subtitleColor = subtitleColor
                    )
                }
            }

            // ── Content ──
            if (displayedOverviews.isEmpty()) {
                item {
                    EmptySalaryState(subtitleColor = subtitleColor, isHindi = isHindi, textColor = textColor)
                }
            } else {
                // Items are keyed by staff id, so remembered per-item state stays with the same
                // staff member when the list changes; LazyColumn requires these keys to be unique.
                items(displayedOverviews.size, key = { displayedOverviews[it].staff.id }) { index ->
                    val overview = displayedOverviews[index]
                    // With expandedStaffId set to "s2", an admin sees only card s2 open; a
                    // non-admin sees all cards open whatever the state holds.
                    val isExpanded = if (isAdmin) expandedStaffId.value == overview.staff.id else true
                    // Tapping a card expands it, or collapses it if it is already the expanded one
                    val onToggleExpand: () -> Unit = remember(overview) {
                        {
                            expandedStaffId.value =
                                if (expandedStaffId.value == overview.staff.id) null else overview.staff.id
                        }
                    }
                    StaffSalaryCard(
                        overview = overview, isAdmin = isAdmin, isHindi = isHindi, isDark = isDark,
                        isExpanded = isExpanded, onToggleExpand = onToggleExpand
                    )
                }
            }
        }
    }
}
