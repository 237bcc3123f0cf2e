/*
 * Renders a two-option selector for PIN length, offering 4 or 6 digits. The current choice is read
 * from a shared MutableState so the matching option is drawn raised with a border and bold text.
 * Tapping an option stores the length in that state, passes it to the security manager and sets a
 * second shared flag that asks the caller to open the PIN dialog.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalrovia.core.security.AppSecurityManager
import com.dalrovia.core.ui.components.noRippleClickable

/**
 * Holds no state of its own; both MutableState fields belong to the caller.
 */
internal class PinLengthOptionRow(
    private val effectiveDark: Boolean,
    private val securityManager: AppSecurityManager,
    private val pinLength: MutableState<Int>,
    private val showPinDialog: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(modifier = Modifier.padding(2.dp), horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.CenterVertically) {
            // The choices are fixed at 4 and 6; if pinLength holds any other value, such as 5,
            // neither option is highlighted.
            for (len in intArrayOf(4, 6)) {
                // Compared on each recomposition, so an outside change to pinLength moves the
                // highlight as well.
                val selected = pinLength.value == len
                Surface(
                    // Choosing a length stores it and opens the PIN dialog for a new PIN
                    modifier = Modifier.noRippleClickable { pinLength.value = len; securityManager.setPinLength(len); showPinDialog.value = true },
                    shape = RoundedCornerShape(8.dp),
                    color = if (selected) (if (effectiveDark) Color(0xFF262626) else Color.White) else Color.Transparent,
                    border = if (selected) BorderStroke(1.dp, if (effectiveDark) Color(0xFF333333) else Color(0xFFE2E8F0)) else null
                ) {
                    // The label joins the number with a fixed English suffix, for example "6
                    // Digits".
                    Text(
                        "$len Digits",
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                        color = if (selected) (if (effectiveDark) Color.White else Color(0xFF0F172A)) else (if (effectiveDark) Color(0xFF94A3B8) else Color(0xFF64748B)),
                        fontSize = 11.5.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
                    )
                }
            }
        }
    }
}
