/*
 * Draws a role-dependent panel of quick-action tiles. The role string is normalised and checked
 * against fixed role sets, and the first set that matches picks one hard-coded list of items. Each
 * item pairs English and Hindi titles with an icon, a tint and one of the caller's click
 * callbacks. The list is remembered, then laid out in a rounded, bordered container: a header with
 * the item count, then rows of four equal-width cells. The palette is picked once from isDark and
 * shared by the list and the layout, isHindi picks which title each text shows, and tapping a cell
 * just invokes the callback stored in its item.
 */
package com.dalrovia.feature_institution.presentation.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.Bus
import com.composables.icons.lucide.CalendarCheck
import com.composables.icons.lucide.Calendar
import com.composables.icons.lucide.Coins
import com.composables.icons.lucide.CreditCard
import com.composables.icons.lucide.FileText
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.MapPin
import com.composables.icons.lucide.MessageSquare
import com.composables.icons.lucide.Tag
import com.composables.icons.lucide.UserCheck
import com.composables.icons.lucide.User
import com.composables.icons.lucide.Users
import com.dalrovia.core.ui.colors.AppColors

/**
 * role is free text and is matched only after trimming and upper-casing. isDark defaults to the
 * system theme but a caller can force either palette. Every callback defaults to a no-op, so a
 * caller can pass only the ones used by its role's list; for example, a driver list reads only
 * onLeaves, onRemarks, onSalary and onTripAttendance.
 */
@Composable
fun InstitutionServicesGrid(
    role: String,
    isHindi: Boolean,
    isDark: Boolean = isSystemInDarkTheme(),
    onExtra1: () -> Unit = {},
    onAttendance: () -> Unit = {},
    onLeaves: () -> Unit = {},
    onRemarks: () -> Unit = {},
    onExtra4: () -> Unit = {},
    onFees: () -> Unit = {},
    onAddFee: () -> Unit = {},
    onAssignFee: () -> Unit = {},
    onTransport: () -> Unit = {},
    onExtra9: () -> Unit = {},
    onSalary: () -> Unit = {},
    onStudents: () -> Unit = {},
    onStaff: () -> Unit = {},
    onChildren: () -> Unit = {},
    onProfile: () -> Unit = {},
    onSetLocation: () -> Unit = {},
    onExtra16: () -> Unit = {},
    onExtra17: () -> Unit = {},
    onTripAttendance: () -> Unit = {},
    onExtra19: () -> Unit = {},
    onLogs: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Each palette value is a fixed light/dark pair chosen once per composition from isDark.
    // containerBg and containerBorder style the outer Surface, while cardBg and cardBorder style
    // each 52dp icon tile.
    val containerBg = if (isDark) Color(0xFF1E1E1E) else Color(0xFFF8FAFC)
    val containerBorder = if (isDark) Color(0xFF2E2E2E) else Color(0xFFE2E8F0)
    val cardBg = if (isDark) Color(0xFF262626) else Color.White
    val cardBorder = if (isDark) Color(0xFF333333) else Color(0xFFE2E8F0)
    // titleColor is reused for the header text, every cell title and the tint of most icons.
    // subtitleColor is used only for the tool-count text.
    val titleColor = if (isDark) Color(0xFFF8FAFC) else Color(0xFF0F172A)
    val subtitleColor = if (isDark) Color(0xFF94A3B8) else Color(0xFF64748B)
    // This tint marks the leading actions: the first two admin items and the first item of every
    // other list. All remaining items use titleColor.
    val emeraldColor = AppColors.EmeraldGreen

    // Only the ends are trimmed, and internal spaces are kept. For example, " Principal " becomes
    // "PRINCIPAL" and matches, but "SYSTEM  ADMINISTRATOR" with two inner spaces matches no set.
    // Kotlin's uppercase() is locale-independent, so the match does not change with the device
    // language.
    val normalizedRole = role.trim().uppercase()

    // Membership is exact string equality. A variant such as "SCHOOL ADMIN" is not in the list and
    // falls through to the fallback items.
    val isAdmin = normalizedRole in listOf(
        "ADMIN", "PRINCIPAL", "DIRECTOR", "OWNER", "SYSTEM ADMINISTRATOR", "SCHOOL ADMINISTRATOR", "ORG ADMIN"
    )

    // All of these titles get the same four-item teacher list. There is no per-title difference.
    val isTeacher = normalizedRole in listOf(
        "TEACHER", "PROFESSOR", "EDUCATOR", "FACULTY", "ASSISTANT TEACHER", "LECTURER", "COACH", "INSTRUCTOR"
    )

    // Only the exact word matches, so "STUDENTS" or "STUDENT 1" falls through to the fallback
    // list.
    val isStudent = normalizedRole == "STUDENT"

    // "GUARDIAN" and "PARENT" are treated identically.
    val isGuardian = normalizedRole in listOf("GUARDIAN", "PARENT")

    // A role outside all five groups, for example "ACCOUNTANT", reaches the final else branch and
    // gets the three-item fallback list.
    val isDriver = normalizedRole == "DRIVER"

    // Map role-based configurations
    val serviceItems = remember(
        role, isHindi, isDark,
        onExtra1, onAttendance, onLeaves, onRemarks, onExtra4, onFees, onAddFee, onAssignFee,
        onTransport, onExtra9, onSalary, onStudents, onStaff, onChildren, onProfile, onSetLocation,
        onExtra16, onExtra17, onTripAttendance, onExtra19, onLogs
    ) {
        // The enclosing remember rebuilds this list when role, isHindi, isDark or any callback
        // changes. The callbacks and colours captured inside are the ones from the composition that built it.
        // The branches are tried in order, and no role string appears in two of the sets above, so
        // each normalised role selects exactly one list.
        if (isAdmin) {
            // The admin list has eight items, which chunk into two full rows of four with no
            // padding spacers. The "Leaves" tile here calls the same onLeaves that other roles
            // label "+ Apply Leave", so the callback alone decides which screen opens for each
            // role. Both "+ Collect Fee" and "Salary" use the Coins icon but call different
            // callbacks.
            listOf(
                InstitutionServiceItem(
                    id = "add_fee",
                    titleEn = "+ Collect Fee",
                    titleHi = "+ फीस जमा",
                    icon = Lucide.Coins,
                    tintColor = emeraldColor,
                    badgeCount = 0,
                    onClick = onAddFee
                ),
                InstitutionServiceItem(
                    id = "add_add_fee",
                    titleEn = "+ Assign Fee",
                    titleHi = "+ अतिरिक्त फीस",
                    icon = Lucide.Tag,
                    tintColor = emeraldColor,
                    badgeCount = 0,
                    onClick = onAssignFee
                ),
                InstitutionServiceItem(
                    id = "salary",
                    titleEn = "Salary",
                    titleHi = "सैलरी",
                    icon = Lucide.Coins,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onSalary
                ),
                InstitutionServiceItem(
                    id = "students",
                    titleEn = "Students",
                    titleHi = "छात्र",
                    icon = Lucide.Users,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onStudents
                ),
                InstitutionServiceItem(
                    id = "staff",
                    titleEn = "Staff",
                    titleHi = "कर्मचारी",
                    icon = Lucide.UserCheck,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onStaff
                ),
                InstitutionServiceItem(
                    id = "leaves",
                    titleEn = "Leaves",
                    titleHi = "छुट्टियाँ",
                    icon = Lucide.Calendar,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onLeaves
                ),
                InstitutionServiceItem(
                    id = "transport",
                    titleEn = "Transport",
                    titleHi = "परिवहन",
                    icon = Lucide.Bus,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onTransport
                ),
                InstitutionServiceItem(
                    id = "remarks",
                    titleEn = "Remarks",
                    titleHi = "टिप्पणी",
                    icon = Lucide.MessageSquare,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onRemarks
                )
            )
        } else if (isTeacher) {
            // The teacher list has four items and fills exactly one row. It reuses the ids
            // "leaves" and "add_remark" with onLeaves and onRemarks, the same pairing as the
            // student, guardian, driver and fallback lists.
            listOf(
                InstitutionServiceItem(
                    id = "leaves",
                    titleEn = "+ Apply Leave",
                    titleHi = "+ छुट्टी",
                    icon = Lucide.Calendar,
                    tintColor = emeraldColor,
                    badgeCount = 0,
                    onClick = onLeaves
                ),
                InstitutionServiceItem(
                    id = "add_remark",
                    titleEn = "+ Remark",
                    titleHi = "+ टिप्पणी",
                    icon = Lucide.MessageSquare,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onRemarks
                ),
                InstitutionServiceItem(
                    id = "students",
                    titleEn = "Students",
                    titleHi = "छात्र",
                    icon = Lucide.Users,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onStudents
                ),
                InstitutionServiceItem(
                    id = "salary",
                    titleEn = "Salary",
                    titleHi = "सैलरी",
                    icon = Lucide.Coins,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onSalary
                )
            )
        } else if (isStudent) {
            // The student list has seven items. chunked(4) splits it into a row of four and a row
            // of three, and the second row gets one trailing spacer. The fees tile here is
            // labelled "Fee Dues" and the transport tile "Bus Track", but they still call onFees
            // and onTransport.
            listOf(
                InstitutionServiceItem(
                    id = "leaves",
                    titleEn = "+ Apply Leave",
                    titleHi = "+ छुट्टी",
                    icon = Lucide.Calendar,
                    tintColor = emeraldColor,
                    badgeCount = 0,
                    onClick = onLeaves
                ),
                InstitutionServiceItem(
                    id = "add_remark",
                    titleEn = "+ Remark",
                    titleHi = "+ टिप्पणी",
                    icon = Lucide.MessageSquare,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onRemarks
                ),
                InstitutionServiceItem(
                    id = "set_location",
                    titleEn = "Home Loc.",
                    titleHi = "घर का पता",
                    icon = Lucide.MapPin,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onSetLocation
                ),
                InstitutionServiceItem(
                    id = "profile",
                    titleEn = "Profile",
                    titleHi = "\u092a\u094d\u0930\u094b\u092b\u093c\u093e\u0907\u0932",
                    icon = Lucide.User,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onProfile
                ),
                InstitutionServiceItem(
                    id = "fees",
                    titleEn = "Fee Dues",
                    titleHi = "फीस स्थिति",
                    icon = Lucide.CreditCard,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onFees
                ),
                InstitutionServiceItem(
                    id = "transport",
                    titleEn = "Bus Track",
                    titleHi = "बस ट्रैकिंग",
                    icon = Lucide.Bus,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onTransport
                ),
                InstitutionServiceItem(
                    id = "logs",
                    titleEn = "My Logs",
                    titleHi = "लॉग्स",
                    icon = Lucide.FileText,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onLogs
                )
            )
        } else if (isGuardian) {
            // The guardian list is also seven items, giving the same 4 + 3 layout as the student
            // list. It swaps Profile and My Logs for Children and Attendance. Its fees tile reads
            // "Pay Fees" yet calls the same onFees that the student "Fee Dues" tile uses.
            listOf(
                InstitutionServiceItem(
                    id = "leaves",
                    titleEn = "+ Apply Leave",
                    titleHi = "+ छुट्टी",
                    icon = Lucide.Calendar,
                    tintColor = emeraldColor,
                    badgeCount = 0,
                    onClick = onLeaves
                ),
                InstitutionServiceItem(
                    id = "add_remark",
                    titleEn = "+ Remark",
                    titleHi = "+ टिप्पणी",
                    icon = Lucide.MessageSquare,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onRemarks
                ),
                InstitutionServiceItem(
                    id = "set_location",
                    titleEn = "Home Loc.",
                    titleHi = "घर का पता",
                    icon = Lucide.MapPin,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onSetLocation
                ),
                InstitutionServiceItem(
                    id = "child",
                    titleEn = "Children",
                    titleHi = "बच्चे",
                    icon = Lucide.Users,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onChildren
                ),
                InstitutionServiceItem(
                    id = "attendance",
                    titleEn = "Attendance",
                    titleHi = "उपस्थिति",
                    icon = Lucide.CalendarCheck,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onAttendance
                ),
                InstitutionServiceItem(
                    id = "fees",
                    titleEn = "Pay Fees",
                    titleHi = "फीस भुगतान",
                    icon = Lucide.CreditCard,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onFees
                ),
                InstitutionServiceItem(
                    id = "transport",
                    titleEn = "Bus Track",
                    titleHi = "बस ट्रैकिंग",
                    icon = Lucide.Bus,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onTransport
                )
            )
        } else if (isDriver) {
            // The driver list has four items in one full row. "trip_attendance" uses the Bus icon,
            // the same icon other lists use for transport, but calls onTripAttendance.
            listOf(
                InstitutionServiceItem(
                    id = "leaves",
                    titleEn = "+ Apply Leave",
                    titleHi = "+ छुट्टी",
                    icon = Lucide.Calendar,
                    tintColor = emeraldColor,
                    badgeCount = 0,
                    onClick = onLeaves
                ),
                InstitutionServiceItem(
                    id = "add_remark",
                    titleEn = "+ Remark",
                    titleHi = "+ टिप्पणी",
                    icon = Lucide.MessageSquare,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onRemarks
                ),
                InstitutionServiceItem(
                    id = "salary",
                    titleEn = "Salary",
                    titleHi = "सैलरी",
                    icon = Lucide.Coins,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onSalary
                ),
                InstitutionServiceItem(
                    id = "trip_attendance",
                    titleEn = "Trip Attend.",
                    titleHi = "ट्रिप हाजिरी",
                    icon = Lucide.Bus,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onTripAttendance
                )
            )
        } else {
            // The fallback list has three items, which form one row plus one spacer. The three
            // tiles therefore keep a quarter of the width each instead of stretching to thirds.
            listOf(
                InstitutionServiceItem(
                    id = "leaves",
                    titleEn = "+ Apply Leave",
                    titleHi = "+ छुट्टी",
                    icon = Lucide.Calendar,
                    tintColor = emeraldColor,
                    badgeCount = 0,
                    onClick = onLeaves
                ),
                InstitutionServiceItem(
                    id = "add_remark",
                    titleEn = "+ Remark",
                    titleHi = "+ टिप्पणी",
                    icon = Lucide.MessageSquare,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onRemarks
                ),
                InstitutionServiceItem(
                    id = "salary",
                    titleEn = "Salary",
                    titleHi = "सैलरी",
                    icon = Lucide.Coins,
                    tintColor = titleColor,
                    badgeCount = 0,
                    onClick = onSalary
                )
            )
        }
    }

    // The caller's modifier is applied first and fillMaxWidth is chained after it, so the
    // container always takes the full width it is offered. The 18dp corners and 1dp border frame
    // the whole dock.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = containerBg,
        border = BorderStroke(1.dp, containerBorder)
    ) {
        // The 16dp padding insets every row from the border. spacedBy(14.dp) puts a 14dp gap
        // between the header and the first grid row and between consecutive grid rows.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Header with title and tool count
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the header language changes with isHindi; its size, weight and colour stay
                // the same in both languages.
                Text(
                    text = if (isHindi) "क्विक टूल्स व सेवाएँ" else "Quick Actions Dock",
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    color = titleColor
                )
                // The count is derived from the chosen list, so it follows the role automatically.
                // For example, an admin sees "8 Tools" and an unmatched role sees "3 Tools".
                Text(
                    text = if (isHindi) "${serviceItems.size} टूल्स" else "${serviceItems.size} Tools",
                    fontSize = 12.5.sp,
                    fontWeight = FontWeight.Medium,
                    color = subtitleColor
                )
            }

            // Uniform 4-column grid
            val chunkedItems = serviceItems.chunked(4)
            // chunked(4) yields lists of at most four in order, and only the last one can be
            // shorter. For example, seven items become [4, 3], and each chunk becomes one Row.
            chunkedItems.forEach { rowItems ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The interaction source is remembered per call position inside this loop, so
                    // a cell keeps its source across recompositions as long as its position is
                    // unchanged. Passing indication = null draws no press feedback on the cell.
                    rowItems.forEach { item ->
                        val interactionSource = remember { MutableInteractionSource() }
                        // weight(1f) gives each cell an equal share of the row after the 8dp gaps.
                        // For a 320dp row that is (320 − 3 × 8) / 4 = 74dp per cell. The padding
                        // comes after clickable, so the 4dp vertical padding is inside the tap
                        // area, and the whole column, icon tile and title together, responds to a
                        // tap.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(12.dp))
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    onClick = { item.onClick() }
                                )
                                .padding(vertical = 4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            // TopEnd alignment anchors the optional badge at the tile's top-right
                            // corner, drawn above the tile because it is declared after it.
                            Box(contentAlignment = Alignment.TopEnd) {
                                // Fixed size cell with Rounded Square background
                                Surface(
                                    modifier = Modifier.size(52.dp),
                                    shape = RoundedCornerShape(16.dp),
                                    color = cardBg,
                                    border = BorderStroke(1.dp, cardBorder)
                                ) {
                                    // The 24dp icon is centred in the 52dp tile, which leaves 14dp
                                    // on every side.
                                    Box(contentAlignment = Alignment.Center) {
                                        // The accessibility label always uses the English title,
                                        // even when isHindi switches the visible text to Hindi.
                                        Icon(
                                            imageVector = item.icon,
                                            contentDescription = item.titleEn,
                                            tint = item.tintColor,
                                            modifier = Modifier.size(24.dp)
                                        )
                                    }
                                }

                                // Count badge, capped at 99+
                                if (item.badgeCount > 0) {
                                    // The offset moves the badge 4dp right and 4dp up so it
                                    // overhangs the tile corner. offset does not change the
                                    // measured size, so the Box stays 52dp tall and the title
                                    // below does not move. The padding sizes the pill around the
                                    // number, and CircleShape rounds its ends.
                                    Box(
                                        modifier = Modifier
                                            .offset(4.dp, (-4).dp)
                                            .background(Color(0xFFFF3B30), CircleShape)
                                            .padding(horizontal = 5.dp, vertical = 1.5.dp),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        // Counts up to 99 are shown as they are, so 7 shows "7"
                                        // and 99 shows "99". Anything larger, such as 150, shows
                                        // "99+". A count of zero or below never reaches this code
                                        // because of the > 0 check above.
                                        Text(
                                            text = if (item.badgeCount > 99) "99+" else item.badgeCount.toString(),
                                            fontSize = 9.sp,
                                            fontWeight = FontWeight.Bold,
                                            color = Color.White
                                        )
                                    }
                                }
                            }

                            // Single-line title, ellipsized
                            Text(
                                text = if (isHindi) item.titleHi else item.titleEn,
                                fontSize = 12.5.sp,
                                fontWeight = FontWeight.SemiBold,
                                color = titleColor,
                                maxLines = 1,
                                softWrap = false,
                                overflow = TextOverflow.Ellipsis,
                                textAlign = TextAlign.Center,
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }
                    
                    // Fill remaining cells with invisible spacers if the row has fewer than 4 items
                    if (rowItems.size < 4) {
                        // This pads a short row back up to four weighted slots so its cells line
                        // up with the full rows above. For example, the three-item fallback row
                        // gets 4 − 3 = 1 spacer, and the 8dp spacedBy gap still applies before it.
                        repeat(4 - rowItems.size) {
                            // The spacer has the same weight as a real cell, so it takes exactly
                            // one cell's width without drawing anything.
                            Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}
