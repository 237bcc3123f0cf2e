/*
 * Renders a student search box with a bilingual placeholder, followed by a list of matching
 * students in which tapping a row selects that student. The class is a composable function value
 * whose inputs are captured at construction. The query text and the chosen student are
 * MutableState objects that the caller also holds, so every edit and every pick reaches the caller
 * at once. The list of matches is not computed here: it is displayed exactly as it was passed in.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity

/**
 * Reading studentSearchQuery.value and selectedStudent inside invoke subscribes this content to
 * them. filteredStudentsList is a plain List, so changed results only show up when the caller
 * supplies a new instance.
 */
internal class AddRemarksSearchContent(
    private val textPrimary: Color,
    private val filteredStudentsList: List<LocalStudentEntity>,
    private val insetBorder: Color,
    private val studentSearchQuery: MutableState<String>,
    private val isHindi: Boolean,
    private val textSecondary: Color,
    private val selectedStudent: MutableState<LocalStudentEntity?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
                Column(modifier = Modifier.padding(10.dp)) {
                    // Each keystroke is written straight into studentSearchQuery, so the caller
                    // can recompute filteredStudentsList from the same state.
                    BasicTextField(
                        value = studentSearchQuery.value,
                        onValueChange = { studentSearchQuery.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = TextStyle(color = textPrimary, fontSize = 13.sp),
                        decorationBox = { innerT ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    Icons.Default.Search,
                                    null,
                                    tint = textSecondary,
                                    modifier = Modifier.size(16.dp)
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                // weight(1f) gives the text area whatever width is left after the
                                // 16dp icon and the 8dp spacer.
                                Box(modifier = Modifier.weight(1f)) {
                                    // The placeholder appears only while the query is empty, and
                                    // typing a single character removes it.
                                    if (studentSearchQuery.value.isEmpty()) Text(
                                        if (isHindi) "खोजें..." else "Search...",
                                        color = textSecondary,
                                        fontSize = 13.sp
                                    )
                                    // innerT draws the editable text itself. Because it comes
                                    // after the placeholder in the same Box, it is laid over that
                                    // placeholder.
                                    innerT()
                                }
                            }
                        }
                    )
                    // With no matches, neither the spacer nor the divider is drawn, so only the
                    // search field is shown.
                    if (filteredStudentsList.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Divider(thickness = 0.5.dp, color = insetBorder)
                        // One row is drawn per student, in list order, with the name on the left
                        // and the class on the right.
                        filteredStudentsList.forEach { student ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    // Picking a student selects it and clears the search
                                    .noRippleClickable {
                                        selectedStudent.value = student
                                        studentSearchQuery.value = ""
                                    }
                                    .padding(vertical = 8.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment =  Alignment.Top
                            ) {
                                Text(
                                    student.name,
                                    color = textPrimary,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium
                                )
                                // A null className becomes empty text, so the name still sits at
                                // the left edge under SpaceBetween.
                                Text(student.className ?: "", color = textSecondary, fontSize = 11.5.sp)
                            }
                        }
                    }
                }
    }
}
