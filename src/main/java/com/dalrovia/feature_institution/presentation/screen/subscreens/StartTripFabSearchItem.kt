/*
 * Renders a search bar row for a lazy list, showing the current search query from the institution
 * UI state. Each edit goes back to the view model as an UpdateSearchQuery event. The shown text
 * comes from state.searchQuery, so the field only changes once newer state reaches this item. An
 * empty query shows a placeholder in Hindi or English. A non-empty query shows a clear button that
 * sends an empty query through the same event.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Search
import com.composables.icons.lucide.X
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/**
 * Colours, language flag, state snapshot and view model are fixed at construction, so the row
 * reflects a new query only when a new instance is built with the updated state and invoked again.
 */
internal class StartTripFabSearchItem(
    private val cardBg: Color,
    private val cardBorder: Color,
    private val textSecondary: Color,
    private val state: InstitutionUiState,
    private val innerBg: Color,
    private val viewModel: InstitutionViewModel,
    private val isHindi: Boolean,
    private val textPrimary: Color
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(cardBg)
                    .border(1.dp, cardBorder, RoundedCornerShape(14.dp))
                    .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Icon(
                Lucide.Search,
                "Search",
                modifier = Modifier.size(17.dp),
                tint = textSecondary
            )
            // Weight 1f gives this Box all width left after the search icon and the optional clear
            // button. Its children stack at the top-start corner, so the placeholder sits directly
            // under the text field's first character.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // Placeholder drawn beneath the text field while the query is empty
                if (state.searchQuery.isEmpty()) {
                    Text(
                        text = if (isHindi) {
                            "विद्यार्थी का नाम या रोल नंबर..."
                        } else {
                            "Search name or roll number..."
                        },
                        color = textSecondary,
                        fontSize = 13.sp
                    )
                }
                BasicTextField(
                    value = state.searchQuery,
                    onValueChange = { viewModel.onEvent(InstitutionEvent.UpdateSearchQuery(it)) },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle =
                        TextStyle(
                            color = textPrimary,
                            fontSize = 13.5.sp,
                            fontWeight = FontWeight.Medium
                        ),
                    singleLine = true,
                    cursorBrush = SolidColor(textPrimary)
                )
            }
            // With a query of "ab" the button shows. Tapping it sends "" and, once state updates,
            // the button is removed and the placeholder returns.
            if (state.searchQuery.isNotEmpty()) {
                Box(
                    modifier =
                        Modifier
                            .size(20.dp)
                            .clip(CircleShape)
                            .background(innerBg)
                            .border(0.5.dp, cardBorder, CircleShape)
                            .noRippleClickable { viewModel.onEvent(InstitutionEvent.UpdateSearchQuery("")) },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Lucide.X,
                        "Clear",
                        modifier = Modifier.size(12.dp),
                        tint = textPrimary
                    )
                }
            }
        }
    }
}
