/*
 * Heading for a leave decision. isApprove picks both the wording and the color: emerald for
 * approval, roseText for rejection. isHindi picks the language, and the size is fixed at 16 sp,
 * bold.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun LeaveDecisionTitle(isApprove: Boolean, isHindi: Boolean, emerald: Color, roseText: Color) {
    Text(
        text = if (isApprove) {
            if (isHindi) "अवकाश स्वीकृत करें" else "Approve Leave"
        } else {
            if (isHindi) "अवकाश अस्वीकृत करें" else "Reject Leave"
        },
        color = if (isApprove) emerald else roseText,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}
