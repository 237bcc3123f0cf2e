/*
 * Draws the current toast that AppToast holds at the top of the screen, below the status bar, and
 * draws nothing when there is none. A timer keyed on the toast's id dismisses it after its
 * durationMillis. The card's tap handler and the timer both dismiss through AppToast, which owns
 * the current toast.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Shows AppToast's current toast at the top of the screen, coloured by its type, and dismisses it
 * after its duration unless a newer toast has replaced it by then. A tap dismisses it at once.
 */
@Composable
fun AppToastHost(isDark: Boolean) {
    // Returning here also takes the LaunchedEffect out of the composition, so a toast cleared
    // elsewhere cancels its own timer.
    val toast = AppToast.currentToast ?: return
    // Keyed on the id, so a new toast restarts the timer, while a recomposition with the same
    // toast keeps the running delay.
    LaunchedEffect(toast.id) {
        delay(toast.durationMillis)
        // Dismisses only if the toast on screen still has this id: if toast A (3000 ms) is
        // replaced by B at 1000 ms, A's timer does not clear B.
        if (AppToast.currentToast?.id == toast.id) AppToast.dismiss()
    }
    // The when covers all four types, so a new type won't compile until it gets a colour here.
    val accent = when (toast.type) {
        AppToastType.SUCCESS -> Color(0xFF10B981)
        AppToastType.ERROR -> Color(0xFFE11D48)
        AppToastType.WARNING -> Color(0xFFF59E0B)
        AppToastType.INFO -> Color(0xFF3B82F6)
    }
    Box(modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(16.dp), contentAlignment = Alignment.TopCenter) {
        Surface(
            modifier = Modifier.fillMaxWidth().noRippleClickable { AppToast.dismiss() },
            shape = RoundedCornerShape(14.dp),
            color = if (isDark) Color(0xFF1E1E1E) else Color.White,
            border = BorderStroke(1.dp, accent.copy(alpha = 0.5f)),
            shadowElevation = 6.dp
        ) {
            Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                Text(toast.title, color = accent, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                // A null or blank description leaves only the title line.
                toast.description?.takeIf { it.isNotBlank() }?.let {
                    Text(it, color = if (isDark) Color(0xFFF8FAFC) else Color(0xFF0F172A), fontSize = 13.sp)
                }
            }
        }
    }
}
