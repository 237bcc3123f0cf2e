/*
 * Shows a collapsible card of a student's personal record (gender, birth and admission dates,
 * category, blood group, Aadhaar number, mother tongue and religion), with the title and labels in
 * Hindi or English. Whether the card is open lives in a MutableState handed in by the caller. The
 * caller owns that state, and this class only reads and flips it.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.UserCheck
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity

internal class StudentProfileItem(
    private val isHindi: Boolean,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val insetBg: Color,
    private val insetBorder: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val emerald: Color,
    private val emeraldPodBg: Color,
    private val isProfileExpanded: MutableState<Boolean>,
    private val student: LocalStudentEntity
) {
    /**
     * Callers must pass a LazyItemScope, such as the receiver of a lazy list item block. Every
     * colour given to the constructor is passed straight through to the card.
     */
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: LazyItemScope
    ) {
        val localizedTitle = if (isHindi) "छात्र प्रोफाइल विवरण" else "Student Profile Details"
                    // Reading isProfileExpanded.value during composition makes this card recompose
                    // when the state changes. onToggle writes the inverse, so a tap on a closed
                    // card turns false into true and the next composition passes isExpanded =
                    // true.
                    DetailAccordionCard(
                        title = localizedTitle,
                        icon = Lucide.UserCheck,
                        isExpanded = isProfileExpanded.value,
                        onToggle = { isProfileExpanded.value = !isProfileExpanded.value },
                        cardBg = cardBg,
                        cardBorder = cardBorder,
                        insetBg = insetBg,
                        insetBorder = insetBorder,
                        textPrimary = textPrimary,
                        textSecondary = textSecondary,
                        emerald = emerald,
                        emeraldPodBg = emeraldPodBg
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Nullable fields fall back to the dash only on null, so an empty
                            // string shows as a blank value.
                            DetailItemRow(if (isHindi) "लिंग" else "Gender", student.gender ?: "—", textPrimary, textSecondary)
                            // dateOfBirth is a non-null string, so ifEmpty is used instead: ""
                            // becomes the dash, and any other text is shown as is.
                            DetailItemRow(if (isHindi) "जन्म तिथि" else "Date of Birth", student.dateOfBirth.ifEmpty { "—" }, textPrimary, textSecondary)
                            DetailItemRow(if (isHindi) "जाति / श्रेणी" else "Category", student.categoryName ?: "—", textPrimary, textSecondary)
                            DetailItemRow(if (isHindi) "रक्त समूह (Blood Group)" else "Blood Group", student.bloodGroupName ?: "—", textPrimary, textSecondary)
                            DetailItemRow(if (isHindi) "प्रवेश तिथि" else "Admission Date", student.admissionDate ?: "—", textPrimary, textSecondary)
                            DetailItemRow(if (isHindi) "आधार कार्ड नंबर" else "Aadhaar Number", student.studentAadhar ?: "—", textPrimary, textSecondary)
                            DetailItemRow(if (isHindi) "मातृभाषा" else "Mother Tongue", student.motherTongueName ?: "—", textPrimary, textSecondary)
                            DetailItemRow(if (isHindi) "धर्म" else "Religion", student.religion ?: "—", textPrimary, textSecondary)
                        }
                    }
    }
}
