/*
 * Lays out one staff entry as a row: the mobile number and an optional email on the left, and two
 * round buttons on the right that act on that number. On tap, both buttons strip the stored number
 * down to digits. The first button opens a chat send URL and adds a 91 prefix to ten-digit
 * numbers; the second opens the dialer. If no digits remain, either button shows a warning toast
 * instead of launching anything, with the text picked by isHindi.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity
import com.dalrovia.feature_institution.presentation.component.InstituteToast

@Composable
internal fun StaffDirectoryItemCardContent(
    staff: LocalParentStaffEntity,
    textPrimary: Color,
    textSecondary: Color,
    emerald: Color,
    context: Context,
    isHindi: Boolean,
    emeraldPodBg: Color,
    isDark: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 1f gives this column all the width the buttons leave, so the two 34 dp
        // buttons keep their size and a long email is cut off with an ellipsis.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = staff.mobileNumber,
                color = textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The email line is drawn only for a non-null, non-blank value; a null or
            // whitespace-only email leaves just the number line.
            if (!staff.email.isNullOrBlank()) {
                Text(
                    text = staff.email,
                    color = textSecondary,
                    fontSize = 10.5.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            Surface(
                modifier = Modifier
                    .size(34.dp)
                    .noRippleClickable {
                        // Filtering to digits drops spaces, dashes and a leading plus, so "+91
                        // 98765-43210" becomes "919876543210".
                        val rawPhone = staff.mobileNumber.filter { it.isDigit() }
                        if (rawPhone.isNotEmpty()) {
                            // Prefix the country code for 10-digit numbers
                            val targetNumber = if (rawPhone.length == 10) "91$rawPhone" else rawPhone
                            val intent = Intent(Intent.ACTION_VIEW).apply {
                                // WhatsApp click-to-chat URL
                                data = Uri.parse("https://api.whatsapp.com/send?phone=$targetNumber")
                            }
                            // The intent names no package, so the system chooses whichever
                            // installed app handles this URL.
                            context.startActivity(intent)
                        } else {
                            InstituteToast.showWarning(
                                if (isHindi) "नंबर उपलब्ध नहीं" else "Number Unavailable",
                                if (isHindi) "मोबाइल नंबर उपलब्ध नहीं है" else "Mobile number unavailable"
                            )
                        }
                    },
                shape = CircleShape,
                color = emeraldPodBg,
                border = BorderStroke(0.5.dp, emerald.copy(alpha = 0.3f))
            ) {
                Icon(Icons.Default.Send, contentDescription = "WhatsApp", tint = emerald, modifier = Modifier.padding(6.dp))
            }

            Surface(
                modifier = Modifier
                    .size(34.dp)
                    .noRippleClickable {
                        // Digits are filtered again here, separately from the first button, and
                        // the dial number gets no country prefix.
                        val rawPhone = staff.mobileNumber.filter { it.isDigit() }
                        if (rawPhone.isNotEmpty()) {
                            // ACTION_DIAL only fills the number into the dialer for the user to
                            // confirm; it does not place the call, so no call permission is
                            // needed.
                            val callIntent = Intent(Intent.ACTION_DIAL).apply {
                                data = Uri.parse("tel:$rawPhone")
                            }
                            context.startActivity(callIntent)
                        } else {
                            InstituteToast.showWarning(
                                if (isHindi) "नंबर उपलब्ध नहीं" else "Number Unavailable",
                                if (isHindi) "मोबाइल नंबर उपलब्ध नहीं है" else "Mobile number unavailable"
                            )
                        }
                    },
                shape = CircleShape,
                color = if (isDark) AppColors.darkInset else Color(0xFF0F172A)
            ) {
                Icon(Icons.Default.Call, contentDescription = "Call", modifier = Modifier.padding(7.dp))
            }
        }
    }
}
