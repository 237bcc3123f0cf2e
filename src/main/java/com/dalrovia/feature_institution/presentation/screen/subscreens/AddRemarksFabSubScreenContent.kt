/*
 * Renders the first step of a remark form, where the user picks what kind of target the remark is
 * for and then the specific student or staff member. Every piece of selection state is a
 * MutableState owned by the caller. This composable only reads those holders and writes selections
 * and search text back, and it keeps nothing of its own except the scroll positions of the
 * pickers. A row of type cards sets selectedTargetType. For "Student" or "Staff", a sub card then
 * shows either the chosen entity with a Change button or a searchable picker over the list the
 * caller passes in. Guardians never see the student picker, because their student target is fixed
 * to the ward in selectedChild.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Bold
import com.adamglin.phosphoricons.bold.ArrowRight
import com.adamglin.phosphoricons.bold.ShieldStar
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.domain.model.InstitutionStudent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState

// Add Remarks FAB sub-screen content
@Composable
fun AddRemarksFabSubScreenContent(
    isHindi: Boolean,
    textPrimary: Color,
    isGuardian: Boolean,
    insetBorder: Color,
    insetBg: Color,
    emerald: Color,
    allowedTargetTypes: List<String>,
    textSecondary: Color,
    selectedTargetType: MutableState<String>,
    uiState: InstitutionUiState,
    selectedChild: MutableState<InstitutionStudent?>,
    selectedStudent: MutableState<LocalStudentEntity?>,
    filteredStudentsList: List<LocalStudentEntity>,
    studentSearchQuery: MutableState<String>,
    selectedStaff: MutableState<LocalParentStaffEntity?>,
    filteredStaffList: List<LocalParentStaffEntity>,
    staffSearchQuery: MutableState<String>
) {
    // The outer column puts 12dp between the heading, the type cards and the sub card. The 14dp
    // padding is the only inset this content applies, since the caller supplies the surrounding
    // container.
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            text = if (isHindi) "1. टिप्पणी का लक्ष्य चुनें" else "1. Select Remark Target",
            color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold
        )
        
        // Target type selection cards
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Builds one card per allowed type, in list order. Each card gets weight(1f), so with
            // three types each takes a third of the row width after the 8dp gaps. An empty list
            // leaves an empty row. A type other than "Student" or "Staff" can still be selected,
            // but no sub card appears below it.
            allowedTargetTypes.forEach { type ->
                val isSelected = selectedTargetType.value == type
                // The highlight comes from plain string equality with selectedTargetType. Clicking
                // writes the type into that state, and recomposition then moves the emerald tint
                // and border to this card. Clicking the card that is already selected writes the
                // same value again.
                Surface(
                    modifier = Modifier.weight(1f).noRippleClickable { selectedTargetType.value = type },
                    shape = RoundedCornerShape(20.dp),
                    color = if (isSelected) emerald.copy(alpha = 0.15f) else insetBg,
                    border = BorderStroke(1.dp, if (isSelected) emerald.copy(alpha = 0.4f) else insetBorder)
                ) {
                    Row(modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                        // Labels are limited to one line with an ellipsis, so a long label in a
                        // narrow weighted card is cut off instead of wrapping onto extra lines.
                        Text(
                            text = TargetLabelHelper.getLabel(type, isHindi),
                            color = if (isSelected) emerald else textSecondary,
                            fontSize = 12.sp,
                            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }

        // Sub Cards for Selected Audience Context
        if (selectedTargetType.value == "Student") {
            // In the guardian branch, selectedStudent is never read or written. The displayed
            // target comes only from selectedChild and uiState.students.
            if (isGuardian) {
                // Guardian: locked to their ward
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = insetBg,
                    border = BorderStroke(1.dp, insetBorder)
                ) {
                    Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(PhosphorIcons.Bold.ShieldStar, contentDescription = null, tint = emerald, modifier = Modifier.size(14.dp))
                        Spacer(modifier = Modifier.width(8.dp))
                        Column {
                            Text(if (isHindi) "अपने वार्ड के लिए" else "For Your Ward", fontSize = 10.sp, color = textSecondary)
                            // Finds the entry in uiState.students whose id equals the id of
                            // selectedChild and shows its name. When no entry matches, it shows a
                            // localized placeholder instead.
                            val childName = uiState.students.firstOrNull { it.id == selectedChild.value?.id }?.name ?: if (isHindi) "अज्ञात छात्र" else "Student"
                            Text(childName, fontSize = 12.sp, fontWeight = FontWeight.Bold, color = textPrimary)
                        }
                    }
                }
            } else {
                // For non-guardians, the only thing that decides between the summary card and the
                // picker is whether selectedStudent is null. Setting it in the picker or clearing
                // it with Change swaps the two on the next recomposition.
                if (selectedStudent.value != null) {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = insetBg,
                        border = BorderStroke(1.dp, emerald.copy(alpha = 0.4f))
                    ) {
                        Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = if (isHindi) "चयनित छात्र" else "Selected Student",
                                    color = textSecondary,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Medium
                                )
                                // The name falls back to an empty string, so the Text always gets
                                // a non-null value.
                                Text(
                                    text = selectedStudent.value?.name ?: "",
                                    color = textPrimary,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // The class line joins class and section names with a hyphen,
                                // for example class 7 and section "B" give "Class 7-B".
                                Text(
                                    text = "${if (isHindi) "कक्षा" else "Class"} ${selectedStudent.value?.className}-${selectedStudent.value?.sectionName}",
                                    color = emerald,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            // Change sets selectedStudent to null, which brings the picker back.
                            // studentSearchQuery is left as it was, so the old search text is
                            // still in the field when the picker reappears.
                            Surface(
                                onClick = { selectedStudent.value = null },
                                shape = RoundedCornerShape(8.dp),
                                color = Color.Transparent,
                                border = BorderStroke(1.dp, textSecondary.copy(alpha = 0.3f))
                            ) {
                                Text(
                                    text = if (isHindi) "बदलें" else "Change",
                                    color = textSecondary,
                                    fontSize = 10.sp,
                                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                                )
                            }
                        }
                    }
                } else {
                    // Student picker list
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = insetBg,
                        border = BorderStroke(1.dp, insetBorder)
                    ) {
                        Column(modifier = Modifier.fillMaxWidth().padding(10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                            Text(
                                text = if (isHindi) "छात्र / कक्षा चुनें" else "Select Student",
                                color = textPrimary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                            
                            // The search field is fully controlled: it shows studentSearchQuery,
                            // and each edit is written back to that state. Narrowing
                            // filteredStudentsList is left to the caller, and this code shows
                            // whatever list it receives.
                            com.dalrovia.feature_institution.presentation.component.InstitutionSearchField(
                                value = studentSearchQuery.value,
                                onValueChange = { studentSearchQuery.value = it },
                                hint = if (isHindi) "नाम या कक्षा से खोजें..." else "Search by name or class..."
                            )
                            
                            // The list has a fixed height of 220dp and scrolls inside it, so a
                            // long roster does not stretch the form. The scroll state is
                            // remembered only while the picker is in composition. Once a student
                            // is picked the picker leaves composition, so reopening it starts from
                            // the top. All rows are composed at once rather than lazily, so the
                            // work grows with the length of the list.
                            Column(modifier = Modifier.fillMaxWidth().height(220.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                // Tapping a row stores that entity in selectedStudent, which
                                // replaces the picker with the summary card. If the filtered list
                                // is empty, the 220dp area stays blank.
                                filteredStudentsList.forEach { stu ->
                                    Surface(
                                        modifier = Modifier.fillMaxWidth().noRippleClickable { selectedStudent.value = stu },
                                        shape = RoundedCornerShape(10.dp),
                                        color = Color.Transparent,
                                        border = BorderStroke(0.5.dp, insetBorder)
                                    ) {
                                        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                            Column(modifier = Modifier.weight(1f)) {
                                                Text(stu.name, color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                                                // The class line uses the same class-and-section
                                                // format as the summary card, so a row and its later
                                                // summary read the same way.
                                                Text("${if (isHindi) "कक्षा" else "Class"} ${stu.className}-${stu.sectionName}", color = textSecondary, fontSize = 11.sp, fontWeight = FontWeight.Medium)
                                            }
                                            // The arrow is only decorative and has no content
                                            // description. The whole row is the click target.
                                            Icon(PhosphorIcons.Bold.ArrowRight, contentDescription = null, tint = textSecondary, modifier = Modifier.size(14.dp))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (selectedTargetType.value == "Staff") {
            // The staff branch follows the same pattern as the student branch, but it has no
            // guardian lock. A guardian whose allowed types include "Staff" gets the full staff
            // picker.
            if (selectedStaff.value != null) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = insetBg,
                    border = BorderStroke(1.dp, emerald.copy(alpha = 0.4f))
                ) {
                    Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = if (isHindi) "चयनित स्टाफ सदस्य" else "Selected Staff Member",
                                color = textSecondary,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Medium
                            )
                            Text(
                                text = selectedStaff.value?.name ?: "",
                                color = textPrimary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // When roleName is null, the role line falls back to an empty string.
                            Text(
                                text = selectedStaff.value?.roleName ?: "",
                                color = emerald,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        // Change sets selectedStaff to null to reopen the picker. staffSearchQuery
                        // keeps its previous text.
                        Surface(
                            onClick = { selectedStaff.value = null },
                            shape = RoundedCornerShape(8.dp),
                            color = Color.Transparent,
                            border = BorderStroke(1.dp, textSecondary.copy(alpha = 0.3f))
                        ) {
                            Text(
                                text = if (isHindi) "बदलें" else "Change",
                                color = textSecondary,
                                fontSize = 10.sp,
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                            )
                        }
                    }
                }
            } else {
                // Staff picker list
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = insetBg,
                    border = BorderStroke(1.dp, insetBorder)
                ) {
                    Column(modifier = Modifier.fillMaxWidth().padding(10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        Text(
                            text = if (isHindi) "स्टाफ सदस्य चुनें" else "Select Staff Member",
                            color = textPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                        
                        // The staff search field is controlled by staffSearchQuery in the same way
                        // as the student search field. filteredStaffList is expected to reflect
                        // that query already.
                        com.dalrovia.feature_institution.presentation.component.InstitutionSearchField(
                            value = staffSearchQuery.value,
                            onValueChange = { staffSearchQuery.value = it },
                            hint = if (isHindi) "नाम या रोल से खोजें..." else "Search by name or role..."
                        )
                        
                        // This uses the same fixed-height scrolling list as the student picker,
                        // with the same eager composition and the same scroll reset after a
                        // selection.
                        Column(modifier = Modifier.fillMaxWidth().height(220.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            // Tapping a staff row stores it in selectedStaff, which switches this
                            // section to the summary card showing that member's name and role.
                            filteredStaffList.forEach { staff ->
                                Surface(
                                    modifier = Modifier.fillMaxWidth().noRippleClickable { selectedStaff.value = staff },
                                    shape = RoundedCornerShape(10.dp),
                                    color = Color.Transparent,
                                    border = BorderStroke(0.5.dp, insetBorder)
                                ) {
                                    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                        Column(modifier = Modifier.weight(1f)) {
                                            Text(staff.name, color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                                            // roleName can be null here, and orEmpty turns it into
                                            // a blank secondary line instead of the text "null".
                                            Text(staff.roleName.orEmpty(), color = textSecondary, fontSize = 11.sp, fontWeight = FontWeight.Medium)
                                        }
                                        Icon(PhosphorIcons.Bold.ArrowRight, contentDescription = null, tint = textSecondary, modifier = Modifier.size(14.dp))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
