/*
 * Builds the inside of the class attendance button: a white bold label picked from the
 * marked-class count and language flag, a 6 dp gap and a white chevron, all centred together in a
 * nested Row.
 */
package com.dalrovia.feature_institution.presentation.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.Lucide

/** Button content for the class attendance action: label plus a chevron. */
class TeacherStudentAttendanceRowContent(
    private val markedClassesCount: Int,
    private val isHindi: Boolean,
) {
    /**
     * As a RowScope extension, Content can only be called from inside another Row's content.
     */
    @Composable
    fun RowScope.Content() {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A count above zero picks the view/edit label, while zero or a negative count picks
            // the take-attendance label, so 3 gives edit and 0 gives take.
            val btnText =
                if (markedClassesCount > 0) {
                    if (isHindi) "हाजिरी देखें / बदलें" else "View / Edit Attendance"
                } else {
                    if (isHindi) "+ कक्षा की हाजिरी दर्ज करें" else "+ Take Class Attendance"
                }
            Text(btnText, color = Color.White, fontSize = 14.5.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(6.dp))
            // A null contentDescription leaves the chevron unlabelled for accessibility services,
            // so the text label carries the meaning.
            Icon(Lucide.ChevronRight, contentDescription = null, modifier = Modifier.size(18.dp), tint = Color.White)
        }
    }
}
