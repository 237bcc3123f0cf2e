/*
 * Shows a student's parents' names, mobile numbers, father's occupation and an address as a
 * stacked list of label/value rows. Each label is picked in Hindi or English from the language
 * flag, and each missing value is shown as a dash.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity

internal class FamilyAddressDetails(
    private val isHindi: Boolean,
    private val student: LocalStudentEntity,
    private val textPrimary: Color,
    private val textSecondary: Color
) {
    /**
     * As an operator invoke, a built instance is rendered by calling it directly, as
     * FamilyAddressDetails(...)() inside another composable.
     */
    @Composable
    operator fun invoke() {
        // Only null falls back to the dash, so an empty but non-null string is shown as a blank
        // value instead.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    DetailItemRow(if (isHindi) "पिता का नाम" else "Father Name", student.fatherName ?: "—", textPrimary, textSecondary)
                    DetailItemRow(if (isHindi) "पिता का मोबाइल" else "Father Mobile", student.fatherMobile ?: "—", textPrimary, textSecondary)
                    DetailItemRow(if (isHindi) "पिता का व्यवसाय" else "Father Occupation", student.fatherOccupation ?: "—", textPrimary, textSecondary)
                    DetailItemRow(if (isHindi) "माता का नाम" else "Mother Name", student.motherName ?: "—", textPrimary, textSecondary)
                    DetailItemRow(if (isHindi) "माता का मोबाइल" else "Mother Mobile", student.motherMobile ?: "—", textPrimary, textSecondary)
                    // Permanent address first, then the general address
                    DetailItemRow(if (isHindi) "स्थायी पता" else "Address", student.permanentAddressDetails ?: student.addressDetails ?: "—", textPrimary, textSecondary)
                }
    }
}
