/*
 * Builds a grid of tappable summary cards for an institution, picking which cards to show and how
 * to fill them from a role string and the current InstitutionUiState. The role is normalised and
 * matched against fixed name lists. One branch inside a remembered block then reads the relevant
 * state lists, sums and formats rupee amounts, and sets colours and alert flags, yielding a list
 * of InstitutionKpiItem. That list is laid out two cards per row. Each card shows a title and
 * subtitle in English or Hindi, a value, and an icon drawn by InstitutionKpiIcon, and a tap
 * forwards to the on...Click callback the item carries.
 */
package com.dalrovia.feature_institution.presentation.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.Bus
import com.composables.icons.lucide.Calendar
import com.composables.icons.lucide.CalendarCheck
import com.composables.icons.lucide.CalendarOff
import com.composables.icons.lucide.Clock
import com.composables.icons.lucide.CreditCard
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.UserCheck
import com.composables.icons.lucide.Users
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every callback defaults to a no-op, so a caller can wire only the cards it needs. isDark follows
 * the system theme unless passed, and isHindi selects which of each item's two text sets is shown.
 */
@Composable
fun InstitutionKpiSummaryCards(
    state: InstitutionUiState,
    role: String,
    isHindi: Boolean,
    isDark: Boolean = isSystemInDarkTheme(),
    modifier: Modifier = Modifier,
    onStudentsClick: () -> Unit = {},
    onStaffClick: () -> Unit = {},
    onFeeClick: () -> Unit = {},
    onLeaveClick: () -> Unit = {},
    onAttendanceClick: () -> Unit = {},
    onDueClick: () -> Unit = {},
    onBusClick: () -> Unit = {}
) {
    // Trimming and upper-casing make the match ignore case and outer spaces, so " Teacher "
    // reaches the teacher branch. A role in none of these lists, including an empty one, falls to
    // the else branch below.
    val r = role.trim().uppercase()
    val isAdmin = r in listOf("ADMIN", "SYSTEM ADMINISTRATOR", "SCHOOL ADMINISTRATOR", "ORG ADMIN", "PRINCIPAL", "DIRECTOR", "OWNER")
    val isTeacher = r in listOf("TEACHER", "ASSISTANT TEACHER", "LECTURER", "COACH", "INSTRUCTOR")
    val isStudent = r == "STUDENT"
    val isGuardian = r == "GUARDIAN"
    val isDriver = r == "DRIVER"

    // The palette is chosen once here from isDark and used both by the remembered item list and by
    // the layout; isDark is a remember key, so a theme switch rebuilds the accent colours too.
    val textPrimary = if (isDark) Color(0xFFF8FAFC) else Color(0xFF0F172A)
    val textMuted = if (isDark) Color(0xFF94A3B8) else Color(0xFF64748B)
    val emeraldGreen = AppColors.emeraldGreen
    val cardColor = if (isDark) Color(0xFF1E1E1E) else Color(0xFFF8FAFC)
    val cardBorder = if (isDark) Color(0xFF2E2E2E) else Color(0xFFE2E8F0)
    val iconBg = if (isDark) Color(0xFF262626) else Color.White
    val iconBorder = if (isDark) Color(0xFF333333) else Color(0xFFE2E8F0)

    // The list is rebuilt only when role, state, isHindi or isDark changes. isHindi must be a key
    // because the guardian branch bakes the language into the value text itself. Every branch
    // yields either two or four items.
    val items = remember(role, state, isHindi, isDark) {
        when {
            isAdmin -> {
                val totalStudents = state.offlineStudents.size
                val totalStaff = state.offlineStaff.size

                // Fee: prefer the admin total, fall back to the sum of recorded payments
                val feeSubEn = if (state.adminTotalPending > 0) "Pending \u20B9${state.adminTotalPending.toInt()}" else "Recorded"
                val feeSubHi = if (state.adminTotalPending > 0) "\u092C\u0915\u093E\u092F\u093E \u20B9${state.adminTotalPending.toInt()}" else "\u0915\u0941\u0932 \u092A\u094D\u0930\u093E\u092A\u094D\u0924"

                // Amounts are truncated by toInt, not rounded, so 1499.99 collected shows as
                // ₹1499. The pending figure in the subtitle is truncated the same way and appears
                // only when adminTotalPending is above zero.
                val feeCollected = if (state.adminTotalCollected > 0.0) {
                    "\u20B9${state.adminTotalCollected.toInt()}"
                } else {
                    // The fallback adds amountPaid over every fee payment in state; with no
                    // payments the card reads ₹0.
                    val adminFeeSum = state.feePayments.sumOf { it.amountPaid }
                    if (state.feePayments.isNotEmpty()) "\u20B9${adminFeeSum.toInt()}" else "\u20B90"
                }

                // Count pending leave entries from the leaves list
                val pendingLeaves = state.leaves.count { it.status.uppercase() == "PENDING" }
                // Status is upper-cased before the comparison, so 'pending' and 'Pending' both
                // count, but a status with extra spaces does not. Any pending leave turns on both
                // the accent and isAlert, e.g. 3 pending shows the value 3 in the alert red.
                val pendingColor = if (pendingLeaves > 0) Color(0xFFE11D48) else textMuted
                val leaveVal = pendingLeaves.toString()
                val leaveSubEn = "Pending Action"
                val leaveSubHi = "\u0932\u0902\u092C\u093F\u0924"

                // accentColor is not read by this function's own layout; it reaches
                // InstitutionKpiIcon only as part of the item.
                listOf(
                    InstitutionKpiItem("Total Students", "\u0915\u0941\u0932 \u091B\u093E\u0924\u094D\u0930", totalStudents.toString(), "Enrolled", "\u0928\u093E\u092E\u093E\u0902\u0915\u093F\u0924", Lucide.Users, accentColor = emeraldGreen, onClick = onStudentsClick),
                    InstitutionKpiItem("Staff on Duty", "\u0915\u093E\u0930\u094D\u092F\u0930\u0924 \u0938\u094D\u091F\u093E\u092B", totalStaff.toString(), "Active", "\u0938\u0915\u094D\u0930\u093F\u092F", Lucide.UserCheck, accentColor = textPrimary, onClick = onStaffClick),
                    InstitutionKpiItem("Fee Collections", "\u092B\u0940\u0938 \u0938\u0902\u0917\u094D\u0930\u0939", feeCollected, feeSubEn, feeSubHi, Lucide.CreditCard, accentColor = emeraldGreen, onClick = onFeeClick),
                    InstitutionKpiItem("Leave Requests", "\u091B\u0941\u091F\u094D\u091F\u0940 \u0906\u0935\u0947\u0926\u0928", leaveVal, leaveSubEn, leaveSubHi, Lucide.Calendar, accentColor = pendingColor, isAlert = pendingLeaves > 0, onClick = onLeaveClick)
                )
            }
            isTeacher -> {
                val totalLeaves = state.leaves.size
                // ignoreCase counts 'APPROVED' and 'approved' alike. The subtitle changes to e.g.
                // '2 Approved' when any exist, while the card's value stays the total number of
                // leaves in state.
                val approved = state.leaves.count { it.status.equals("Approved", ignoreCase = true) }

                // Salary overview matching this teacher's staffId or userId
                val ownStaffId = state.activeWorkspace?.staffId ?: ""
                val ownUserId = state.userId
                // The first overview whose staff id matches the workspace staff id or the user id,
                // ignoring case, supplies dueBalance. Each side is skipped when blank, so an empty
                // own id never matches an overview with an empty staff id. No match yields 0.0,
                // which renders as cleared.
                val pending = state.salaryOverviews.firstOrNull {
                    (ownStaffId.isNotEmpty() && it.staff.id.equals(ownStaffId, ignoreCase = true)) ||
                    (ownUserId.isNotEmpty() && it.staff.id.equals(ownUserId, ignoreCase = true))
                }?.dueBalance ?: 0.0

                val leaveTitleEn = "Leave Requests"
                val leaveTitleHi = "\u0905\u0935\u0915\u093E\u0936 \u0906\u0935\u0947\u0926\u0928"
                val leaveSubEn = if (approved > 0) "$approved Approved" else "Total Applied"
                val leaveSubHi = if (approved > 0) "$approved \u0938\u094D\u0935\u0940\u0915\u0943\u0924" else "\u0915\u0941\u0932 \u0906\u0935\u0947\u0926\u0928"

                // Show pending salary balance or fully cleared
                val pendingVal = if (pending > 0.0) "\u20B9${pending.toInt()}" else "\u20B90"
                val pendingSubEn = if (pending > 0.0) "Total Unpaid" else "All Cleared \u2713"
                val pendingSubHi = if (pending > 0.0) "\u0915\u0941\u0932 \u092C\u0915\u093E\u092F\u093E" else "\u0938\u092C \u091A\u0941\u0915\u0924\u093E \u2713"
                // A balance at or below zero, including a negative one such as -200.0, is shown as
                // cleared: ₹0, the cleared subtitle, green accent and no alert.
                val pendingColor = if (pending > 0.0) Color(0xFFE11D48) else emeraldGreen

                listOf(
                    InstitutionKpiItem(leaveTitleEn, leaveTitleHi, totalLeaves.toString(), leaveSubEn, leaveSubHi, Lucide.Calendar, accentColor = textPrimary, onClick = onLeaveClick),
                    InstitutionKpiItem("Pending Due", "\u092C\u0915\u093E\u092F\u093E \u0935\u0947\u0924\u0928", pendingVal, pendingSubEn, pendingSubHi, Lucide.Clock, accentColor = pendingColor, isAlert = pending > 0.0, onClick = onDueClick)
                )
            }
            isStudent -> {
                val hasAtt = state.studentAttendance.isNotEmpty()
                // Only an exact PRESENT after upper-casing counts, so any other status lowers the
                // rate.
                val present = state.studentAttendance.count { it.status.uppercase() == "PRESENT" }
                val total = state.studentAttendance.size
                // Integer arithmetic truncates the percentage, so 7 present out of 9 records gives
                // 700 / 9 = 77%. The hasAtt guard keeps total from being zero in the division, and
                // with no records a placeholder is shown instead.
                val attVal = if (hasAtt) "${(present * 100 / total)}%" else "\u2014"
                val attSubEn = if (hasAtt) "Overall Rate" else "No Records"
                val attSubHi = if (hasAtt) "\u0915\u0941\u0932 \u0926\u0930" else "\u0915\u094B\u0908 \u0930\u093F\u0915\u0949\u0930\u094D\u0921 \u0928\u0939\u0940\u0902"
                val attIcon = if (hasAtt) Lucide.CalendarCheck else Lucide.Calendar
                val attColor = if (hasAtt) emeraldGreen else textPrimary

                val hasFees = state.feePayments.isNotEmpty()
                val feeSum = state.feePayments.sumOf { it.amountPaid }
                // The fee total adds amountPaid across all payments in state and is truncated to
                // whole rupees.
                val feeVal = if (hasFees) "\u20B9${feeSum.toInt()}" else "\u20B90"
                val feeSub = "Paid Total"
                val feeSubHi = "\u0915\u0941\u0932 \u092D\u0941\u0917\u0924\u093E\u0928"
                val feeColor = if (hasFees) emeraldGreen else textMuted

                // Only the first bus in studentBuses is shown. A null busNumber shows 'Assigned',
                // and an empty list shows 'None'.
                val busVal = if (state.studentBuses.isNotEmpty()) state.studentBuses.first().busNumber ?: "Assigned" else "None"

                listOf(
                    InstitutionKpiItem("My Attendance", "\u092E\u0947\u0930\u0940 \u0909\u092A\u0938\u094D\u0925\u093F\u0924\u093F", attVal, attSubEn, attSubHi, attIcon, accentColor = attColor, onClick = onAttendanceClick),
                    InstitutionKpiItem("Leaves Applied", "\u0915\u0941\u0932 \u091B\u0941\u091F\u094D\u091F\u093F\u092F\u093E\u0901", state.leaves.size.toString(), "Total Applied", "\u0915\u0941\u0932 \u0906\u0935\u0947\u0926\u0928", Lucide.Calendar, accentColor = textPrimary, onClick = onLeaveClick),
                    InstitutionKpiItem("Fee Payments", "\u092B\u0940\u0938 \u0938\u094D\u0925\u093F\u0924\u093F", feeVal, feeSub, feeSubHi, Lucide.CreditCard, accentColor = feeColor, onClick = onFeeClick),
                    InstitutionKpiItem("Assigned Bus", "\u0906\u0935\u0902\u091F\u093F\u0924 \u092C\u0938", busVal, "Route Ready", "\u0930\u0942\u091F \u0924\u0948\u092F\u093E\u0930", Lucide.Bus, accentColor = textPrimary, onClick = onBusClick)
                )
            }
            isGuardian -> {
                // Locale.US keeps the formatted date in the same yyyy-MM-dd digits on any device
                // locale. A record counts as today's only when its attendanceDate equals this
                // exact string.
                val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
                val todayRecords = state.studentAttendance.filter { it.attendanceDate == today }
                val childCount = state.guardianStudents.size
                // These are declared without values, so Kotlin's definite-assignment check forces
                // every path below, including the final else of the when, to set all four.
                val guardianStatus: String
                val attIcon: ImageVector
                val attColor: Color
                val attAlert: Boolean

                // Unlike the other cards, this status text is built already in the chosen
                // language, because an item's value is displayed as-is whatever isHindi is.
                if (todayRecords.isEmpty()) {
                    guardianStatus = if (isHindi) "\u0926\u0930\u094D\u091C \u0928\u0939\u0940\u0902" else "Not Marked"
                    attIcon = Lucide.Clock
                    attColor = textMuted
                    attAlert = false
                } else {
                    val absent = todayRecords.count { it.status.uppercase() == "ABSENT" }
                    val present = todayRecords.count { it.status.uppercase() == "PRESENT" }
                    // contains lets any status mentioning LEAVE count as leave, while absent and
                    // present need an exact match.
                    val leave = todayRecords.count { it.status.uppercase().contains("LEAVE") }

                    when {
                        // Absence takes precedence over every other status. With two children and
                        // records Absent and Present, absent is 1, below the 2 records, so the
                        // card reads '1 Absent'. With one child, or when every record today is
                        // absent, it reads just 'Absent'.
                        absent > 0 -> {
                            guardianStatus = if (childCount > 1 && absent < todayRecords.size) {
                                if (isHindi) "$absent \u0905\u0928\u0941\u092A\u0938\u094D\u0925\u093F\u0924" else "$absent Absent"
                            } else {
                                if (isHindi) "\u0905\u0928\u0941\u092A\u0938\u094D\u0925\u093F\u0924" else "Absent"
                            }
                            attIcon = Lucide.CalendarOff
                            attColor = Color(0xFFE11D48)
                            attAlert = true
                        }
                        // Leave is shown only when no child is marked present today; a mix of
                        // leave and present falls through to the present case.
                        leave > 0 && present == 0 -> {
                            guardianStatus = if (isHindi) "\u0905\u0935\u0915\u093E\u0936" else "On Leave"
                            attIcon = Lucide.Calendar
                            attColor = Color(0xFF3B82F6)
                            attAlert = false
                        }
                        present >= 1 -> {
                            guardianStatus = if (childCount > 1) {
                                // present is compared with the number of linked children, not with
                                // today's record count. With three children, three present records
                                // read 'All Present', and two read '2 Present'.
                                if (present == childCount) {
                                    if (isHindi) "\u0938\u092D\u0940 \u0909\u092A\u0938\u094D\u0925\u093F\u0924" else "All Present"
                                } else {
                                    if (isHindi) "$present \u0909\u092A\u0938\u094D\u0925\u093F\u0924" else "$present Present"
                                }
                            } else {
                                if (isHindi) "\u0909\u092A\u0938\u094D\u0925\u093F\u0924" else "Present"
                            }
                            attIcon = Lucide.CalendarCheck
                            attColor = emeraldGreen
                            attAlert = false
                        }
                        else -> {
                            // Reached when today's records hold only statuses that are none of
                            // absent, present or leave, e.g. LATE. The first record's raw status
                            // is shown untranslated.
                            guardianStatus = todayRecords.first().status
                            attIcon = Lucide.CalendarCheck
                            attColor = emeraldGreen
                            attAlert = false
                        }
                    }
                }

                // The guardian fee total is the plain sum of every payment in state, truncated to
                // whole rupees.
                val gfeeSum = state.feePayments.sumOf { it.amountPaid }
                val gfeeVal = if (state.feePayments.isNotEmpty()) "\u20B9${gfeeSum.toInt()}" else "\u20B90"

                // The bus card reads Live, with a green accent, only while activeBusLocation is
                // non-null.
                listOf(
                    InstitutionKpiItem("My Children", "\u092E\u0947\u0930\u0947 \u092C\u091A\u094D\u091A\u0947", state.guardianStudents.size.toString(), "Enrolled", "\u0928\u093E\u092E\u093E\u0902\u0915\u093F\u0924", Lucide.Users, accentColor = emeraldGreen, onClick = onStudentsClick),
                    InstitutionKpiItem("Attendance", "\u0909\u092A\u0938\u094D\u0925\u093F\u0924\u093F", guardianStatus, "Today", "\u0906\u091C", attIcon, accentColor = attColor, isAlert = attAlert, onClick = onAttendanceClick),
                    InstitutionKpiItem("Total Fees", "\u0915\u0941\u0932 \u092B\u0940\u0938", gfeeVal, "Paid", "\u092D\u0941\u0917\u0924\u093E\u0928 \u0915\u093F\u092F\u093E", Lucide.CreditCard, accentColor = textPrimary, onClick = onFeeClick),
                    InstitutionKpiItem("Bus Tracking", "\u092C\u0938 \u091F\u094D\u0930\u0948\u0915\u093F\u0902\u0917", if (state.activeBusLocation != null) "Live" else "Scheduled", "Fleet Status", "\u092B\u094D\u0932\u0940\u091F \u0938\u094D\u0925\u093F\u0924\u093F", Lucide.Bus, accentColor = if (state.activeBusLocation != null) emeraldGreen else textPrimary, onClick = onBusClick)
                )
            }
            isDriver -> {
                // Salary balance for the driver from salaryOverviews
                val driverOwnStaffId = state.activeWorkspace?.staffId ?: ""
                val driverUserId = state.userId
                // Matches the same way as the teacher branch: the first overview whose staff id
                // equals the workspace staff id or the user id, ignoring case, with blank ids
                // skipped.
                val driverPending = state.salaryOverviews.firstOrNull {
                    (driverOwnStaffId.isNotEmpty() && it.staff.id.equals(driverOwnStaffId, ignoreCase = true)) ||
                    (driverUserId.isNotEmpty() && it.staff.id.equals(driverUserId, ignoreCase = true))
                }?.dueBalance ?: 0.0

                val assignedBus = if (state.allBuses.isNotEmpty()) {
                    // This picks the first bus whose driverId equals the workspace staff id. When
                    // buses exist but none match, or the match has a null busNumber, the card
                    // shows 'Assigned'; an empty list shows 'None'.
                    state.allBuses.firstOrNull { it.driverId == state.activeWorkspace?.staffId }?.busNumber ?: "Assigned"
                } else "None"

                val driverPendingVal = if (driverPending > 0.0) "\u20B9${driverPending.toInt()}" else "\u20B90"

                listOf(
                    InstitutionKpiItem("Assigned Bus", "\u0906\u0935\u0902\u091F\u093F\u0924 \u092C\u0938", assignedBus, "Vehicle Active", "\u0935\u093E\u0939\u0928 \u0938\u0915\u094D\u0930\u093F\u092F", Lucide.Bus, accentColor = emeraldGreen, onClick = onBusClick),
                    InstitutionKpiItem("Pending Due", "\u092C\u0915\u093E\u092F\u093E \u0935\u0947\u0924\u0928", driverPendingVal, if (driverPending > 0.0) "Total Unpaid" else "All Cleared \u2713", if (driverPending > 0.0) "\u0915\u0941\u0932 \u092C\u0915\u093E\u092F\u093E" else "\u0938\u092C \u091A\u0941\u0915\u0924\u093E \u2713", Lucide.Clock, accentColor = if (driverPending > 0.0) Color(0xFFE11D48) else emeraldGreen, isAlert = driverPending > 0.0, onClick = onDueClick)
                )
            }
            else -> {
                // Fallback for unrecognized roles: same leave and salary pattern as TEACHER,
                // falling back to monthly salary minus paid salary when no overview matches
                val userLeaves = state.leaves
                val approvedCount = userLeaves.count { it.status.equals("Approved", ignoreCase = true) }
                val totalLeaves = userLeaves.size

                val ownStaffId = state.activeWorkspace?.staffId ?: ""
                val ownUserId = state.userId
                // With no matching overview, the due falls back to monthlySalary minus
                // totalSalaryPaid, floored at zero. For example, 25000 - 18000 gives ₹7000, while
                // 20000 - 25000 becomes 0 and shows as cleared.
                val pending = state.salaryOverviews.firstOrNull {
                    (ownStaffId.isNotEmpty() && it.staff.id.equals(ownStaffId, ignoreCase = true)) ||
                    (ownUserId.isNotEmpty() && it.staff.id.equals(ownUserId, ignoreCase = true))
                }?.dueBalance ?: (state.monthlySalary - state.totalSalaryPaid).coerceAtLeast(0.0)

                val leaveTitleEn = "Leave Requests"
                val leaveTitleHi = "\u0905\u0935\u0915\u093E\u0936 \u0906\u0935\u0947\u0926\u0928"
                val leaveSubEn = if (approvedCount > 0) "$approvedCount Approved" else "Total Applied"
                val leaveSubHi = if (approvedCount > 0) "$approvedCount \u0938\u094D\u0935\u0940\u0915\u0943\u0924" else "\u0915\u0941\u0932 \u0906\u0935\u0947\u0926\u0928"

                val pendingVal = if (pending > 0.0) "\u20B9${pending.toInt()}" else "\u20B90"
                val pendingSubEn = if (pending > 0.0) "Total Unpaid" else "All Cleared \u2713"
                val pendingSubHi = if (pending > 0.0) "\u0915\u0941\u0932 \u092C\u0915\u093E\u092F\u093E" else "\u0938\u092C \u091A\u0941\u0915\u0924\u093E \u2713"
                val pendingColor = if (pending > 0.0) Color(0xFFE11D48) else emeraldGreen

                listOf(
                    InstitutionKpiItem(leaveTitleEn, leaveTitleHi, totalLeaves.toString(), leaveSubEn, leaveSubHi, Lucide.Calendar, accentColor = textPrimary, onClick = onLeaveClick),
                    InstitutionKpiItem("Pending Due", "\u092C\u0915\u093E\u092F\u093E \u0935\u0947\u0924\u0928", pendingVal, pendingSubEn, pendingSubHi, Lucide.Clock, accentColor = pendingColor, isAlert = pending > 0.0, onClick = onDueClick)
                )
            }
        }
    }

    // Emits no layout at all when the list is empty.
    if (items.isEmpty()) return

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // chunked(2) pairs items into rows, so four items give two rows and two items give one; an
        // odd count would leave a last row holding a single item.
        items.chunked(2).forEach { rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                rowItems.forEach { item ->
                    val clickMod = if (item.onClick != null) {
                        // indication = null means no ripple or press highlight is drawn. The
                        // interaction source is remembered at each card's call position, so it
                        // persists across recompositions.
                        Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                            item.onClick.invoke()
                        }
                    } else Modifier

                    // weight(1f) gives each card in a row an equal share of the width left after
                    // the 10dp gap.
                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .then(clickMod),
                        shape = RoundedCornerShape(16.dp),
                        color = cardColor,
                        border = BorderStroke(1.dp, cardBorder)
                    ) {
                        Column(
                            modifier = Modifier.padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // weight(1f) lets the title take only the space beside the fixed
                                // 38dp icon box, so a long title is cut with an ellipsis rather
                                // than pushing the icon out.
                                Text(
                                    text = if (isHindi) item.titleHi else item.titleEn,
                                    color = textMuted,
                                    fontSize = 13.5.sp,
                                    fontWeight = FontWeight.Medium,
                                    maxLines = 1,
                                    softWrap = false,
                                    overflow = TextOverflow.Ellipsis,
                                    modifier = Modifier.weight(1f)
                                )
                                Surface(
                                    modifier = Modifier.size(38.dp),
                                    shape = RoundedCornerShape(12.dp),
                                    color = iconBg,
                                    border = BorderStroke(1.dp, iconBorder)
                                ) {
                                    // The whole item, including its icon and accentColor, is
                                    // handed to InstitutionKpiIcon.
                                    InstitutionKpiIcon(item)
                                }
                            }
                            Text(
                                text = item.value,
                                color = if (item.isAlert) Color(0xFFE11D48) else textPrimary,
                                fontSize = 22.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                softWrap = false,
                                overflow = TextOverflow.Ellipsis
                            )
                            Text(
                                text = if (isHindi) item.subtitleHi else item.subtitleEn,
                                color = textMuted,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
                                maxLines = 1,
                                softWrap = false,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }
                // A lone item in a row gets an equal-weight spacer beside it, so it keeps half the
                // width instead of stretching across the row.
                if (rowItems.size < 2) Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
