/*
 * Renders a student's detail card in Compose, with a profile header, an optional guardian block
 * and two quick-action buttons for WhatsApp and phone calls. Both buttons build the same filtered,
 * de-duplicated list of parent mobile numbers. With no numbers they show a warning toast, with one
 * they start an Intent directly, and with several they write into three caller-owned MutableState
 * holders so that an outside number picker can finish the action. Colors and the Hindi/English
 * choice all come in through the constructor, so the card only decides the call button's
 * light/dark styling itself.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.presentation.component.InstituteToast

/**
 * All inputs are fixed per instance. The three MutableState holders belong to the caller and are
 * only written here, never read, so the caller must observe them to open the number picker.
 */
class StudentDetailsContent(
    private val student: LocalStudentEntity,
    private val insetBorder: Color,
    private val insetBg: Color,
    private val emeraldPodBg: Color,
    private val emerald: Color,
    private val isHindi: Boolean,
    private val textSecondary: Color,
    private val textPrimary: Color,
    private val context: android.content.Context,
    private val isDark: Boolean,
    private val actionNumbers: MutableState<List<Pair<String, String>>>,
    private val pendingActionType: MutableState<String>,
    private val showNumberSelector: MutableState<Boolean>
) {
    /**
     * The invoke operator lets an instance be used like a composable function, for example
     * StudentDetailsContent(...)().
     */
    @Composable
    operator fun invoke() {
        // The outer column adds 14dp padding and a 12dp gap between the header, the guardian block
        // and the action row.
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Header: Profile
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The avatar is clipped before its background is drawn, so both the fill and any
                // loaded image are cut to the 56dp circle.
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(emeraldPodBg),
                    contentAlignment = Alignment.Center
                ) {
                    // isNullOrEmpty treats null and "" the same and falls back to the initial. A
                    // whitespace-only URL is not empty, so it still goes to AsyncImage.
                    if (!student.imageUrl.isNullOrEmpty()) {
                        AsyncImage(
                            model = student.imageUrl,
                            contentDescription = student.name,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // take(1) returns "" for an empty name instead of throwing, which leaves
                        // the avatar blank. For example, "asha" becomes "A".
                        Text(
                            student.name.take(1).uppercase(),
                            color = emerald,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
    
                // weight(1f) gives this column the width left after the avatar, so long text is
                // constrained instead of pushing the row wider.
                Column(modifier = Modifier.weight(1f)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // The name is also weighted so the badge beside it keeps its space while
                        // the name ellipsizes on one line.
                        Text(
                            student.name,
                            color = textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f)
                        )
                        // The badge sits in a pill whose 0.5dp border is the emerald color at 30%
                        // alpha.
                        Surface(
                            color = emeraldPodBg,
                            shape = RoundedCornerShape(6.dp),
                            border = BorderStroke(0.5.dp, emerald.copy(alpha = 0.3f))
                        ) {
                            StudentDetailsBadge(student, emerald)
                        }
                    }
                    // A missing SR number prints as "-", and the roll part is appended only when
                    // rollNumber is non-null. For example, srNumber null, rollNumber 12 and
                    // English give "SR: - • Roll: 12". If rollNumber is also null, the result is
                    // just "SR: -".
                    Text(
                        "SR: ${student.srNumber ?: "-"}${if (student.rollNumber != null) " • ${if (isHindi) "रोल: " else "Roll: "}${student.rollNumber}" else ""}",
                        color = textSecondary,
                        fontSize = 12.sp
                    )
                }
            }
    
            // Guardian Details
            if (!student.guardianName.isNullOrEmpty() || !student.fatherName.isNullOrEmpty()) {
                // This block appears only when guardianName or fatherName is non-empty. A student
                // with only other guardian fields set gets no block.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    color = insetBg,
                    shape = RoundedCornerShape(12.dp),
                    border = BorderStroke(1.dp, insetBorder)
                ) {
                    // GuardianDetails receives the same palette and language flag as the rest of
                    // the card.
                    GuardianDetails(emeraldPodBg, emerald, student, textPrimary, isHindi, textSecondary)
                }
            }
    
            // Quick Actions
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Distinct usable parent numbers: one opens directly, several open the number picker
                val onWhatsApp = remember(student, isHindi, context) {
                    {
                        // Each mobile is kept only if it is non-blank and is neither "—" nor the
                        // literal "null". Its label embeds the relation and the number. distinctBy
                        // keeps the first match in guardian, father, mother order. For example, if
                        // the guardian and the father share a number, only the Guardian entry
                        // survives.
                        val allParents = listOfNotNull(
                            if (!student.guardianMobile.isNullOrBlank() && student.guardianMobile != "—" && student.guardianMobile != "null") 
                                Pair("${if (isHindi) "अभिभावक" else "Guardian"} (${student.guardianMobile})", student.guardianMobile) else null,
                            if (!student.fatherMobile.isNullOrBlank() && student.fatherMobile != "—" && student.fatherMobile != "null") 
                                Pair("${if (isHindi) "पिता" else "Father"} (${student.fatherMobile})", student.fatherMobile) else null,
                            if (!student.motherMobile.isNullOrBlank() && student.motherMobile != "—" && student.motherMobile != "null") 
                                Pair("${if (isHindi) "माता" else "Mother"} (${student.motherMobile})", student.motherMobile) else null
                        ).distinctBy { it.second }

                        // When no usable number is left, the lambda shows a localized warning and
                        // starts nothing.
                        if (allParents.isEmpty()) {
                            InstituteToast.showWarning(
                                if (isHindi) "नंबर उपलब्ध नहीं" else "Number Unavailable",
                                if (isHindi) "कोई मोबाइल नंबर उपलब्ध नहीं है" else "No mobile numbers available"
                            )
                        } else if (allParents.size == 1) {
                            // The single number goes through getWhatsAppNumber before being placed
                            // in the phone query parameter of the WhatsApp send link.
                            val cleanPhone = getWhatsAppNumber(allParents.first().second)
                            val intent = android.content.Intent(android.content.Intent.ACTION_VIEW)
                            intent.data = android.net.Uri.parse("https://api.whatsapp.com/send?phone=$cleanPhone")
                            context.startActivity(intent)
                        } else {
                            // The numbers and the action tag are written before showNumberSelector
                            // turns true, so the picker has complete data when it opens. The tag
                            // "whatsapp" tells the picker which action to run on selection.
                            actionNumbers.value = allParents
                            pendingActionType.value = "whatsapp"
                            showNumberSelector.value = true
                        }
                    }
                }
                // Both buttons use weight(1f) and so split the row width equally at a fixed 44dp
                // height.
                Button(
                    onClick = onWhatsApp,
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = emerald,
                        contentColor = Color.White
                    ),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
                ) {
                    // WhatsAppLabel is given only the language flag.
                    WhatsAppLabel(isHindi)
                }

                val onCall = remember(student, isHindi, context) {
                    {
                        // This is the same candidate list as in onWhatsApp, so both buttons agree
                        // on which numbers count and how they are labelled.
                        val allParents = listOfNotNull(
                            if (!student.guardianMobile.isNullOrBlank() && student.guardianMobile != "—" && student.guardianMobile != "null") 
                                Pair("${if (isHindi) "अभिभावक" else "Guardian"} (${student.guardianMobile})", student.guardianMobile) else null,
                            if (!student.fatherMobile.isNullOrBlank() && student.fatherMobile != "—" && student.fatherMobile != "null") 
                                Pair("${if (isHindi) "पिता" else "Father"} (${student.fatherMobile})", student.fatherMobile) else null,
                            if (!student.motherMobile.isNullOrBlank() && student.motherMobile != "—" && student.motherMobile != "null") 
                                Pair("${if (isHindi) "माता" else "Mother"} (${student.motherMobile})", student.motherMobile) else null
                        ).distinctBy { it.second }

                        if (allParents.isEmpty()) {
                            InstituteToast.showWarning(
                                if (isHindi) "नंबर उपलब्ध नहीं" else "Number Unavailable",
                                if (isHindi) "कोई मोबाइल नंबर उपलब्ध नहीं है" else "No mobile numbers available"
                            )
                        } else if (allParents.size == 1) {
                            // Unlike the WhatsApp path, the number is used unmodified in the tel:
                            // URI. ACTION_DIAL opens the dialer pre-filled and does not place the
                            // call itself.
                            val rawPhone = allParents.first().second
                            val intent = android.content.Intent(android.content.Intent.ACTION_DIAL)
                            intent.data = android.net.Uri.parse("tel:$rawPhone")
                            // If no installed app handles ACTION_DIAL, startActivity throws
                            // ActivityNotFoundException. The catch turns that into a localized
                            // warning instead of a crash.
                            try {
                                context.startActivity(intent)
                            } catch (e: android.content.ActivityNotFoundException) {
                                InstituteToast.showWarning(
                                    if (isHindi) "डायलर उपलब्ध नहीं" else "Dialer Unavailable",
                                    if (isHindi) "कॉल करने के लिए कोई ऐप नहीं मिला" else "No app found to place the call"
                                )
                            }
                        } else {
                            // The tag "call" routes the picker's selection to dialing instead of
                            // WhatsApp.
                            actionNumbers.value = allParents
                            pendingActionType.value = "call"
                            showNumberSelector.value = true
                        }
                    }
                }
                // In dark mode the button takes the inset background with a visible inset border.
                // In light mode it uses a fixed dark container, and the transparent border leaves
                // only the fill.
                Button(
                    onClick = onCall,
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isDark) insetBg else Color(0xFF0F172A),
                        contentColor = Color.White
                    ),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                    border = BorderStroke(
                        1.dp,
                        if (isDark) insetBorder else Color.Transparent
                    )
                ) {
                    // CallLabel gets the language flag, matching the WhatsApp button.
                    CallLabel(isHindi)
                }
            }
        }
    }
}
