/*
 * Draws a horizontally scrolling row of chips for the priority filters All, High, Medium and Low,
 * with labels in Hindi or English. Tapping a chip writes its key into the caller's shared state,
 * and each chip compares that state with its own key to choose its colours.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalrovia.core.ui.components.noRippleClickable

/**
 * Declared on LazyItemScope, so it can only be called from inside a lazy list item.
 */
@Composable
internal fun LazyItemScope.PriorityFilterRow(
    isHindi: Boolean,
    isDark: Boolean,
    insetBg: Color,
    cardBg: Color,
    insetBorder: Color,
    cardBorder: Color,
    selectedPriorityFilter: MutableState<String>,
    textSecondary: Color
) {
    // The first value of each pair is the key stored in the state and the second is the label
    // shown. Switching isHindi changes only the labels, so the current selection still matches.
    val priorities = listOf(
        "ALL" to if (isHindi) "सभी" else "All",
        "HIGH" to if (isHindi) "उच्च / जरूरी" else "High / Critical",
        "MEDIUM" to if (isHindi) "मध्यम" else "Medium",
        "LOW" to if (isHindi) "सामान्य" else "Low"
    )
    Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top
        ) {
            priorities.forEach { (key, label) ->
                val isSelected = selectedPriorityFilter.value == key
                Surface(
                    modifier = Modifier.noRippleClickable { selectedPriorityFilter.value = key },
                    shape = RoundedCornerShape(20.dp),
                    color = if (isSelected) {
                        // In light mode a selected chip gets a fixed dark fill, so the white text
                        // stays readable.
                        if (isDark) insetBg else Color(0xFF0F172A)
                    } else cardBg,
                    border = BorderStroke(
                        1.dp,
                        if (isSelected) {
                            // In light mode a selected chip gets a transparent border, so only its
                            // fill marks the selection.
                            if (isDark) insetBorder else Color.Transparent
                        } else cardBorder
                    )
                ) {
                    Text(
                        text = label,
                        color = if (isSelected) Color.White else textSecondary,
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp)
                    )
                }
            }
        }
}
