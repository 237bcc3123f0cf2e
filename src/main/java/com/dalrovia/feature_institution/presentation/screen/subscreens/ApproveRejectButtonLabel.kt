/*
 * Bold label for a decision button inside a Row. isApprove picks Approve or Reject, and isHindi
 * picks Hindi or English text.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RowScope.ApproveRejectButtonLabel(isApprove: Boolean, isHindi: Boolean) {
    Text(
        text = if (isApprove) {
            if (isHindi) "स्वीकृत करें" else "Approve"
        } else {
            if (isHindi) "अस्वीकृत करें" else "Reject"
        },
        fontWeight = FontWeight.Bold
    )
}
