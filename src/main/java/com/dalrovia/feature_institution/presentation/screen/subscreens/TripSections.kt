package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState

/** How many of the bus's students the running (or just ended) trip has marked. */
@Composable
internal fun TripProgressCard(
    state: InstitutionUiState,
    isHindi: Boolean,
    emerald: Color,
    red: Color,
    totalCount: Int,
    completedCount: Int,
    textPrimary: Color,
    textSecondary: Color
) {
    val progress = if (totalCount > 0) (completedCount.toFloat() / totalCount).coerceIn(0f, 1f) else 0f
    Column(modifier = Modifier.padding(bottom = 12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                if (state.isCompleted) (if (isHindi) "यात्रा पूरी" else "Trip Completed") else (if (isHindi) "प्रगति" else "Progress"),
                color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold
            )
            Text(
                (if (isHindi) "दर्ज: " else "Marked: ") + "$completedCount / $totalCount",
                // A finished trip that left students unmarked shows its count in red.
                color = if (state.isCompleted && completedCount < totalCount) red else textSecondary,
                fontSize = 12.sp
            )
        }
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
            color = emerald
        )
    }
}

/** The trip's counts: boarded, dropped, absent and not yet marked. */
@Composable
internal fun TripStatGrid(
    state: InstitutionUiState,
    isHindi: Boolean,
    emerald: Color,
    red: Color,
    boardedCount: Int,
    droppedCount: Int,
    absentCount: Int,
    remainingCount: Int
) {
    val pending = Color(0xFF64748B)
    Row(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf(
            Triple(if (isHindi) "चढ़े" else "Boarded", boardedCount, emerald),
            Triple(if (isHindi) "उतरे" else "Dropped", droppedCount, emerald),
            Triple(if (isHindi) "अनुपस्थित" else "Absent", absentCount, red),
            Triple(if (isHindi) "बाकी" else "Pending", remainingCount, pending)
        ).forEach { (label, count, color) ->
            AttendanceStatPill(label, "$count", color.copy(alpha = 0.08f), color.copy(alpha = 0.3f), color, Modifier.weight(1f))
        }
    }
}

/** While a trip runs: what is left to mark, and the button that asks to end the trip. */
@Composable
internal fun LiveButtonsSection(
    state: InstitutionUiState,
    isHindi: Boolean,
    red: Color,
    emerald: Color,
    totalCount: Int,
    completedCount: Int,
    textPrimary: Color,
    selectedTripType: MutableState<String>,
    selectedMorningTripId: MutableState<String>,
    showEndTripConfirmation: MutableState<Boolean>
) {
    val left = (totalCount - completedCount).coerceAtLeast(0)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            if (left > 0) (if (isHindi) "$left विद्यार्थियों की हाजिरी बाकी है" else "$left students still to mark below")
            else (if (isHindi) "सभी विद्यार्थियों की हाजिरी दर्ज" else "All students marked"),
            color = if (left > 0) textPrimary else emerald, fontSize = 12.sp
        )
        Button(
            onClick = { showEndTripConfirmation.value = true },
            modifier = Modifier.fillMaxWidth().height(44.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = red, contentColor = Color.White)
        ) {
            Text(if (isHindi) "यात्रा समाप्त करें" else "End Trip", fontWeight = FontWeight.Bold, fontSize = 13.sp)
        }
    }
}

/** After the trip has ended: the trip is done, and the form above starts the next one. */
@Composable
internal fun CompletedSection(
    state: InstitutionUiState,
    isHindi: Boolean,
    emerald: Color,
    showEndTripConfirmation: MutableState<Boolean>
) {
    Text(
        if (isHindi) "यात्रा सफलतापूर्वक पूरी हुई। अगली यात्रा ऊपर से शुरू करें।" else "Trip completed. Start the next trip above.",
        color = emerald, fontSize = 12.sp, fontWeight = FontWeight.SemiBold
    )
}
