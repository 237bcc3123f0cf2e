/*
 * Shows the auto-lock timeout setting as one lazy-list item: a section header whose text depends
 * on isHindi, an 8 dp gap, then a rounded, bordered card that hosts AutoLockTimeoutOptions. The
 * security manager and the shared selectedTimeout state are handed to the options composable
 * unchanged; this composable neither reads nor writes them.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalrovia.core.security.AppSecurityManager

@Composable
internal fun LazyItemScope.AutoLockTimeoutItem(isHindi: Boolean, cardBorder: Color, cardBg: Color, securityManager: AppSecurityManager, selectedTimeout: MutableState<Long>, primaryColor: Color, textPrimary: Color) {
    Column(modifier = Modifier.fillMaxWidth()) {
        SecuritySectionHeader(
            if (isHindi) "\u0911\u091f\u094b-\u0932\u0949\u0915 \u091f\u093e\u0907\u092e\u0906\u0909\u091f (Auto-Lock Timeout)"
            else "Auto-Lock Timeout"
        )
        Spacer(Modifier.height(8.dp))
        // The card's fill and border come from caller-supplied colours, and the same cardBorder is
        // forwarded to the options inside it.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            AutoLockTimeoutOptions(isHindi, securityManager, cardBorder, selectedTimeout, primaryColor, textPrimary)
        }
    }
}
