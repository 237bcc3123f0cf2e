/*
 * Renders one student's bus assignment as labeled detail rows, with Hindi or English labels chosen
 * by isHindi. Callers construct it with the assignment and the two text colors, then call invoke
 * from inside a composable. A null assignment produces a single muted message instead of any rows.
 * Missing route name or pickup stop values show as a dash rather than an empty row.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.feature_institution.domain.model.StudentBusAssignment

internal class BusAssignmentContent(
    private val busAssignment: StudentBusAssignment?,
    private val isHindi: Boolean,
    private val textSecondary: Color,
    private val textPrimary: Color
) {
    @Composable
    operator fun invoke() {
        // Null means the student has no assignment, so only the secondary-colored notice is drawn.
        if (busAssignment == null) {
            Text(
                if (isHindi) "कोई बस रूट असाइन नहीं है।" else "No bus route assigned.",
                color = textSecondary,
                fontSize = 12.sp
            )
        } else {
            // The rows are stacked with an 8 dp gap between each one.
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each DetailItemRow takes the label, then the value, then the primary and
                // secondary colors, in that order.
                DetailItemRow(
                    if (isHindi) "रूट का नाम" else "Route Name",
                    busAssignment.routeName ?: "—",
                    textPrimary,
                    textSecondary
                )
                DetailItemRow(
                    if (isHindi) "पिकअप स्टॉप" else "Pickup Stop",
                    busAssignment.pickupStop ?: "—",
                    textPrimary,
                    textSecondary
                )
                // Unlike route and stop, the vehicle number is passed through without a dash
                // fallback.
                DetailItemRow(
                    if (isHindi) "वाहन नंबर" else "Vehicle Number",
                    busAssignment.busNumber,
                    textPrimary,
                    textSecondary
                )
                // Bus name row is shown only when a name is set
                if (!busAssignment.busName.isNullOrBlank()) {
                    DetailItemRow(
                        if (isHindi) "बस का नाम" else "Bus Name",
                        busAssignment.busName,
                        textPrimary,
                        textSecondary
                    )
                }
            }
        }
    }
}
