/*
 * Renders a staff picker: a search field bound to a shared query and, below it, one tappable row
 * for each entry of a staff list the caller has already filtered. The class keeps no state of its
 * own, because the query and the selection live in MutableState objects passed in. Writing to them
 * here therefore recomposes any code that reads them. The list is a fixed constructor value, so it
 * only changes when the caller builds a new instance.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity

// Staff search field followed by the list of matching staff; tapping a row selects it and clears the query.
private class AddRemarksFabSubScreenLambda(private val textPrimary: androidx.compose.ui.graphics.Color, private val filteredStaffList: List<LocalParentStaffEntity>, private val insetBorder: androidx.compose.ui.graphics.Color, private val staffSearchQuery: androidx.compose.runtime.MutableState<String>, private val isHindi: Boolean, private val textSecondary: androidx.compose.ui.graphics.Color, private val selectedStaff: androidx.compose.runtime.MutableState<LocalParentStaffEntity?>) {
    /**
     * Being an operator invoke, an instance is called like a function, as instance(), from inside
     * a composable.
     */
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier
            .padding(10.dp)) {
            // The field shows only staffSearchQuery.value, and each edit writes the whole new text
            // back to it, so typing has effect only through that shared state.
            BasicTextField(
                value = staffSearchQuery.value,
                onValueChange = { staffSearchQuery.value = it },
                modifier = Modifier
                    .fillMaxWidth(),
                textStyle = TextStyle(
                    color = textPrimary,
                    fontSize = 13.sp
                ),
                decorationBox = { innerTextField ->
                    Box {
                        // Box stacks its children, so the placeholder sits under the editable text
                        // and is drawn only while the query is empty.
                        if (staffSearchQuery.value.isEmpty()) {
                            Text(
                                text = if (isHindi) "स्टाफ खोजें" else "Search staff",
                                color = textSecondary,
                                fontSize = 13.sp
                            )
                        }
                        // The decorationBox must call innerTextField exactly once, or the editable
                        // text and cursor never appear.
                        innerTextField()
                    }
                }
            )
            // With an empty list there is no spacer, divider or row, and only the search field is
            // shown.
            if (filteredStaffList.isNotEmpty()) {
                Spacer(modifier = Modifier
                    .height(8.dp))
                Divider(
                    thickness = 0.5.dp,
                    color = insetBorder
                )
                // Every entry is composed at once in a plain Column, with no lazy list.
                // SpaceBetween puts the name at the left edge and the role at the right.
                filteredStaffList.forEach { staff ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .noRippleClickable() {
                                // The selection is set first and the query cleared second, both in
                                // the same click handler, so the next recomposition sees both
                                // changes together.
                                selectedStaff.value = staff
                                staffSearchQuery.value = ""
                            }
                            .padding(
                                horizontal = 0.dp,
                                vertical = 8.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = staff.name,
                            color = textPrimary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium
                        )
                        // A null roleName shows the fixed label "Staff" instead.
                        Text(
                            text = staff.roleName ?: "Staff",
                            color = textSecondary,
                            fontSize = 11.5.sp
                        )
                    }
                }
            }
        }
    }
}
