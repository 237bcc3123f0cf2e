/*
 * Shows the leave requests of the active workspace. It first asks the view model to load leaves
 * for the user and role. It then reads the organization's leaves from the local database on the IO
 * dispatcher and turns each into a ResolvedLeave holding a display name, a role or class and a day
 * count. That list is filtered by search text and a status tab. LeaveSubScreen owns all UI state,
 * including a pending approve or reject choice. LeaveRequestItemCard reports a button press
 * through onActionClick, which opens a confirmation dialog; the dialog checks connectivity before
 * sending UpdateLeaveStatus to the view model. LeaveKpiCard draws the four count tiles above the
 * list, and every color is picked once from isDark and passed down as a plain parameter.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Calendar
import com.composables.icons.lucide.ChevronLeft
import com.composables.icons.lucide.CircleCheck
import com.composables.icons.lucide.CircleX
import com.composables.icons.lucide.Clock
import com.composables.icons.lucide.FileText
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Plus
import com.composables.icons.lucide.Search
import com.dalrovia.core.database.AppDatabase
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.data.local.entity.LocalOrganizationLeaveEntity
import com.dalrovia.feature_institution.presentation.component.InstituteToast
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Leave management screen: KPI summary, search, status filters and the list of leave requests,
 * with approve / reject actions for administrators.
 */
@Composable
fun LeaveSubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    userId: String,
    onBack: () -> Unit
) {
    // The context serves both the database lookup below and the connectivity check in the dialog's
    // confirm button.
    val context = LocalContext.current
    // remember keeps the same database reference across recompositions, so getDatabase runs once
    // while this screen stays composed rather than on every redraw.
    val db = remember { AppDatabase.getDatabase(context) }
    val activeWorkspace = state.activeWorkspace
    // A missing workspace gives an empty role, which both skips the load event below and makes
    // isAdmin false.
    val role = activeWorkspace?.role ?: ""

    // Each color picks a theme token in dark mode and a fixed light value otherwise; the results
    // are passed by value into the card composables, so a theme switch recomposes them with the
    // new colors.
    val bgPrimary = if (isDark) AppColors.darkCanvas else Color.White
    val cardBg = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val borderSub = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val innerBg = if (isDark) AppColors.darkInset else Color.White
    val innerBorder = if (isDark) AppColors.darkInsetBorder else Color(0xFFE2E8F0)
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val emeraldGreen = AppColors.emeraldGreen
    // Status pods use a low-alpha tint of the accent so badge text in the full accent color stands
    // out against it; dark mode raises the alpha from 0.1 to 0.15.
    val emeraldPodBg = AppColors.emeraldGreen.copy(alpha = if (isDark) 0.15f else 0.1f)
    val rosePodBg = if (isDark) Color(0xFFEF4444).copy(alpha = 0.15f) else Color(0xFFFEF2F2)
    val roseText = Color(if (isDark) 0xFFFCA5A5 else 0xFFDC2626)
    val amberPodBg = if (isDark) Color(0xFFF59E0B).copy(alpha = 0.15f) else Color(0xFFFEF3C7)
    val amberText = Color(if (isDark) 0xFFFCD34D else 0xFFD97706)

    // System back returns to the previous screen
    BackHandler(enabled = true) { onBack() }

    // Keyed on userId and role, so the load event fires on first composition and again whenever
    // either changes; while the role is empty no event is sent.
    LaunchedEffect(userId, role) {
        if (role.isNotEmpty()) {
            viewModel.onEvent(InstitutionEvent.LoadLeaves(userId, role))
        }
    }

    // Screen-local UI state: search text, the chosen tab (ACTIVE at start), the resolved list and
    // a loading flag that starts true so the spinner shows before the first query finishes.
    var searchQuery by remember { mutableStateOf("") }
    var selectedFilter by remember { mutableStateOf("ACTIVE") }
    var allResolvedLeaves by remember { mutableStateOf(emptyList<ResolvedLeave>()) }
    var isLoadingDbData by remember { mutableStateOf(true) }
    // selectedLeaveForAction and actionTypeTarget must both be non-null for the dialog to appear;
    // onActionClick sets them together and every closing path clears them together.
    var selectedLeaveForAction by remember { mutableStateOf<LocalOrganizationLeaveEntity?>(null) }
    var actionTypeTarget by remember { mutableStateOf<String?>(null) }
    // Reset to empty each time the dialog opens, so remarks typed for a cancelled action never
    // carry into the next one.
    var actionRemarksInput by remember { mutableStateOf("") }

    // Role names that unlock the approve and reject buttons and the staff-role or class chip;
    // matching below ignores case, so "principal" counts as admin.
    val adminRoles = remember {
        listOf("Admin", "System Administrator", "School Administrator", "Org Admin", "Principal", "Director", "Owner")
    }
    // Recomputed only when role changes; any role not in the list, including the empty role, is
    // treated as a regular user.
    val isAdmin = remember(role) { adminRoles.any { it.equals(role, ignoreCase = true) } }

    // Rebuild the resolved leave list from the local database whenever the leaves or workspace change
    LaunchedEffect(state.leaves, activeWorkspace, role) {
        // Set before the query so the list area shows the spinner instead of old results while the
        // database read runs.
        isLoadingDbData = true
        // The DAO call and date parsing run off the main thread; the resolved list and the loading
        // flag are assigned from inside this block.
        withContext(Dispatchers.IO) {
            // Without a workspace the organization id is empty, and the query still runs with that
            // empty id.
            val orgId = activeWorkspace?.id.orEmpty()
            // Parsing in UTC puts each date at midnight UTC, so the gap between two dates is a
            // whole multiple of 86,400,000 ms and is not shifted by daylight-saving changes.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            // state.leaves serves only as a trigger key for this effect; the rows actually shown
            // come from this local query, not from the state list.
            val localLeaves = db.institutionDao().getLeavesByOrganization(orgId)
            // Each entity becomes a ResolvedLeave carrying the strings that search and the cards
            // need, so later filtering does no further lookups or parsing.
            allResolvedLeaves = localLeaves.map { entity ->
                val days = try {
                    // The day count is inclusive: an end two days after the start gives
                    // 172,800,000 / 86,400,000 = 2, plus 1 = 3 days. Equal dates give 1, and a
                    // null end falls back to the start, which also gives 1.
                    val start = dateFormat.parse(entity.startDate)?.time ?: 0L
                    val end = dateFormat.parse(entity.endDate)?.time ?: start
                    ((end - start) / 86_400_000L).toInt() + 1
                } catch (e: Exception) {
                    // Any parse failure, such as a date not in yyyy-MM-dd form, shows the leave as
                    // 1 day instead of dropping it from the list.
                    1
                }
                // The name falls back from staffName to studentName to a localized Unknown. Admins
                // see the applicant's staff role or class, which is empty if both are null;
                // non-admins see their own workspace role on every card.
                ResolvedLeave(
                    entity = entity,
                    applicantName = entity.staffName ?: entity.studentName ?: if (isHindi) "अज्ञात" else "Unknown",
                    applicantRoleOrClass = if (isAdmin) (entity.staffRoleName ?: entity.className).orEmpty() else role,
                    daysCount = days
                )
            }
            // Cleared after the list is assigned, so when the spinner goes away the list already
            // holds the new rows.
            isLoadingDbData = false
        }
    }

    // Formatted with the device's default time zone and remembered without keys, so the value
    // stays fixed for as long as this screen remains composed.
    val todayStr = remember { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) }

    // Recomputed only when the query, tab or source list changes; the KPI counts below use the
    // full list, so they do not react to search or tab.
    val filteredLeaves = remember(searchQuery, selectedFilter, allResolvedLeaves) {
        allResolvedLeaves.filter { resolved ->
            val entity = resolved.entity
            // A blank query matches everything; otherwise a case-insensitive substring hit in the
            // name, role or class, reason (null read as empty) or leave type is enough, e.g.
            // "sick" matches a leaveType of "Sick Leave".
            val matchesSearch = searchQuery.isBlank() ||
                resolved.applicantName.contains(searchQuery, ignoreCase = true) ||
                resolved.applicantRoleOrClass.contains(searchQuery, ignoreCase = true) ||
                (entity.reason ?: "").contains(searchQuery, ignoreCase = true) ||
                entity.leaveType.contains(searchQuery, ignoreCase = true)
            // ACTIVE, and any unknown key, keeps leaves whose start or end is today or later.
            // Plain string comparison works because yyyy-MM-dd strings sort in date order, so a
            // leave ending on today's string passes. HISTORY keeps everything, whatever its status
            // or date.
            val matchesFilter = when (selectedFilter.uppercase()) {
                "PENDING" -> entity.status.equals("Pending", ignoreCase = true)
                "APPROVED" -> entity.status.equals("Approved", ignoreCase = true)
                "REJECTED" -> entity.status.equals("Rejected", ignoreCase = true)
                "HISTORY" -> true
                "ACTIVE" -> entity.endDate >= todayStr || entity.startDate >= todayStr
                else -> entity.endDate >= todayStr || entity.startDate >= todayStr
            }
            // A row must pass both the search test and the tab test to be listed.
            matchesSearch && matchesFilter
        }
    }

    // Counts always cover the whole resolved list and compare status ignoring case; a status
    // outside the three names adds only to the total.
    val totalCount = allResolvedLeaves.size
    val pendingCount = allResolvedLeaves.count { it.entity.status.equals("Pending", ignoreCase = true) }
    val approvedCount = allResolvedLeaves.count { it.entity.status.equals("Approved", ignoreCase = true) }
    val rejectedCount = allResolvedLeaves.count { it.entity.status.equals("Rejected", ignoreCase = true) }

    // Insets are read so the overlaid header and the bottom fade can be sized to match the list
    // padding.
    val topInset = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // Equals the header's status-bar padding plus its 56 dp row, so list content can start below
    // the translucent header.
    val headerHeight = topInset + 56.dp

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(bgPrimary)
    ) {
        // The list fills the whole box and scrolls beneath the header; the top padding adds a 12
        // dp gap below the header, and the bottom padding equals the fade box height.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 14.dp,
                top = headerHeight + 12.dp,
                end = 14.dp,
                bottom = bottomInset + 28.dp
            ),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Fixed string keys keep these rows apart from the leave rows, which are keyed by
            // entity id.
            item(key = "leave_kpi_summary") {
                // Four equal-weight tiles; the first tile's title reads Total for admins and My
                // for others, with the same total count either way.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    LeaveKpiCard(
                        title = if (isAdmin) {
                            if (isHindi) "कुल अनुरोध" else "Total Requests"
                        } else {
                            if (isHindi) "मेरे अनुरोध" else "My Requests"
                        },
                        value = totalCount.toString(),
                        icon = Lucide.FileText,
                        containerColor = cardBg,
                        borderColor = borderSub,
                        textPrimary = textPrimary,
                        textSecondary = textSecondary,
                        accentColor = textPrimary,
                        modifier = Modifier.weight(1f)
                    )
                    LeaveKpiCard(
                        title = if (isHindi) "स्वीकृत" else "Approved",
                        value = approvedCount.toString(),
                        icon = Lucide.CircleCheck,
                        containerColor = cardBg,
                        borderColor = borderSub,
                        textPrimary = textPrimary,
                        textSecondary = textSecondary,
                        accentColor = emeraldGreen,
                        modifier = Modifier.weight(1f)
                    )
                    LeaveKpiCard(
                        title = if (isHindi) "लंबित" else "Pending",
                        value = pendingCount.toString(),
                        icon = Lucide.Clock,
                        containerColor = cardBg,
                        borderColor = borderSub,
                        textPrimary = textPrimary,
                        textSecondary = textSecondary,
                        accentColor = amberText,
                        modifier = Modifier.weight(1f)
                    )
                    LeaveKpiCard(
                        title = if (isHindi) "अस्वीकृत" else "Rejected",
                        value = rejectedCount.toString(),
                        icon = Lucide.CircleX,
                        containerColor = cardBg,
                        borderColor = borderSub,
                        textPrimary = textPrimary,
                        textSecondary = textSecondary,
                        accentColor = roseText,
                        modifier = Modifier.weight(1f)
                    )
                }
            }

            // Each keystroke writes searchQuery, which reruns the remembered filter above.
            item(key = "leave_search_bar") {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = cardBg,
                    border = BorderStroke(width = 1.dp, color = borderSub)
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Icon(imageVector = Lucide.Search, contentDescription = null, modifier = Modifier.size(16.dp), tint = textSecondary)
                        Box(modifier = Modifier.weight(1f)) {
                            // The placeholder is drawn under the field only while the text is
                            // empty, because BasicTextField has no placeholder of its own.
                            if (searchQuery.isEmpty()) {
                                Text(
                                    text = if (isHindi) "अवकाश खोजें..." else "Search leaves...",
                                    color = textSecondary,
                                    fontSize = 13.sp
                                )
                            }
                            BasicTextField(
                                value = searchQuery,
                                onValueChange = { searchQuery = it },
                                modifier = Modifier.fillMaxWidth(),
                                singleLine = true,
                                textStyle = TextStyle(color = textPrimary, fontSize = 13.sp),
                                cursorBrush = SolidColor(textPrimary)
                            )
                        }
                    }
                }
            }

            item(key = "leave_filter_tabs") {
                // Each pair holds a filter key and a label; the filter compares the key, and the
                // label is only shown.
                val filters = listOf(
                    "ACTIVE" to if (isHindi) "सक्रिय" else "Active",
                    "PENDING" to if (isHindi) "लंबित" else "Pending",
                    "APPROVED" to if (isHindi) "स्वीकृत" else "Approved",
                    "REJECTED" to if (isHindi) "अस्वीकृत" else "Rejected",
                    "HISTORY" to if (isHindi) "इतिहास" else "History"
                )
                // Scrolls sideways so all five tabs remain reachable on narrow screens.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Selection compares the exact key string; tapping stores that key in
                    // selectedFilter, which reruns filteredLeaves.
                    filters.forEach { (key, label) ->
                        val selected = selectedFilter == key
                        Surface(
                            modifier = Modifier.noRippleClickable { selectedFilter = key },
                            shape = RoundedCornerShape(10.dp),
                            color = if (selected) {
                                // A selected tab uses the inset color with a border in dark mode
                                // and a dark fill with no border in light mode; its text is white
                                // in both.
                                if (isDark) innerBg else Color(0xFF0F172A)
                            } else {
                                cardBg
                            },
                            border = BorderStroke(
                                width = 1.dp,
                                color = if (selected) {
                                    if (isDark) innerBorder else Color.Transparent
                                } else {
                                    borderSub
                                }
                            )
                        ) {
                            Text(
                                text = label,
                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                                color = if (selected) Color.White else textSecondary,
                                fontSize = 11.5.sp,
                                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
                            )
                        }
                    }
                }
            }

            // Three exclusive states: a spinner while the database read runs, an empty card when
            // nothing passes the filters, otherwise one card per leave.
            if (isLoadingDbData) {
                item(key = "leave_loader") {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 32.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = emeraldGreen, strokeWidth = 2.dp, modifier = Modifier.size(28.dp))
                    }
                }
            } else if (filteredLeaves.isEmpty()) {
                item(key = "leave_empty") {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        color = cardBg,
                        border = BorderStroke(width = 1.dp, color = borderSub)
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(24.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            Text(
                                text = if (isHindi) "कोई अवकाश अनुरोध नहीं" else "No leave requests",
                                color = textPrimary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = if (allResolvedLeaves.isEmpty()) {
                                    if (isHindi) "अभी तक कोई अवकाश आवेदन नहीं है" else "No leave applications yet"
                                } else {
                                    if (isHindi) "इस फ़िल्टर में कोई परिणाम नहीं: $selectedFilter" else "No results for filter: $selectedFilter"
                                },
                                color = textSecondary,
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            } else {
                // Keyed by entity id so rows keep their identity when the filter changes; ids must
                // be unique in the list, since LazyColumn throws on duplicate keys. The callback
                // only stages the dialog by storing the entity and action string and clearing
                // remarks.
                items(filteredLeaves, key = { it.entity.id }) { resolved ->
                    LeaveRequestItemCard(
                        leave = resolved,
                        isAdmin = isAdmin,
                        isHindi = isHindi,
                        cardBg = cardBg,
                        cardBorder = borderSub,
                        insetBg = innerBg,
                        insetBorder = innerBorder,
                        textPrimary = textPrimary,
                        textSecondary = textSecondary,
                        emerald = emeraldGreen,
                        emeraldPodBg = emeraldPodBg,
                        rosePodBg = rosePodBg,
                        roseText = roseText,
                        amberPodBg = amberPodBg,
                        amberText = amberText,
                        onActionClick = { entity, action ->
                            selectedLeaveForAction = entity
                            actionTypeTarget = action
                            actionRemarksInput = ""
                        }
                    )
                }
            }
        }

        // Translucent header overlaid on top of the list
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .background((if (isDark) AppColors.darkCanvas else Color.White).copy(alpha = 0.85f))
                .statusBarsPadding()
        ) {
            // The 56 dp row height must stay in step with headerHeight above, or the first list
            // item will sit under the header or far below it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The round back button calls the same onBack as the system back handler.
                Surface(
                    modifier = Modifier
                        .size(36.dp)
                        .noRippleClickable { onBack() },
                    shape = CircleShape,
                    color = cardBg,
                    border = BorderStroke(width = 1.dp, color = borderSub)
                ) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Icon(imageVector = Lucide.ChevronLeft, contentDescription = null, modifier = Modifier.size(18.dp), tint = textPrimary)
                    }
                }

                Spacer(modifier = Modifier.width(12.dp))

                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = if (isHindi) "अवकाश प्रबंधन" else "Leave Management",
                        color = textPrimary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // Shows the full total, not the number left after filtering.
                    Text(
                        text = "$totalCount ${if (isHindi) "अवकाश अनुरोध उपलब्ध" else "Leave Requests Available"}",
                        color = textSecondary,
                        fontSize = 11.sp,
                        maxLines = 1
                    )
                }

                // Apply opens no form here; it asks the view model to switch the active sub screen
                // to "fab_leave".
                Button(
                    onClick = { viewModel.onEvent(InstitutionEvent.ChangeActiveSubScreen("fab_leave")) },
                    modifier = Modifier.height(34.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isDark) innerBg else Color(0xFF0F172A),
                        contentColor = Color.White
                    ),
                    border = BorderStroke(width = 1.dp, color = if (isDark) innerBorder else Color.Transparent),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Icon(imageVector = Lucide.Plus, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color.White)
                        Text(
                            text = if (isHindi) "आवेदन करें" else "Apply",
                            color = Color.White,
                            fontSize = 11.5.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            Divider(
                thickness = 0.5.dp,
                color = borderSub.copy(alpha = 0.7f)
            )
        }

        // Fade-out gradient above the navigation bar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .height(bottomInset + 28.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, bgPrimary.copy(alpha = 0.75f), bgPrimary)
                    )
                )
        )
    }

    // Approve / reject confirmation dialog with optional remarks
    if (selectedLeaveForAction != null && actionTypeTarget != null) {
        // Only the string "Approved" (any case) counts as approve; any other value, including
        // "Rejected", styles the dialog as a rejection.
        val isApprove = actionTypeTarget.equals("Approved", ignoreCase = true)
        AlertDialog(
            onDismissRequest = {
                selectedLeaveForAction = null
                actionTypeTarget = null
            },
            confirmButton = {
                Button(
                    onClick = {
                        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                        val activeNetwork = manager?.activeNetwork
                        val isOnline = if (manager != null && activeNetwork != null) {
                            // Online means the active network reports the INTERNET capability; no
                            // connectivity manager or no active network counts as offline.
                            manager.getNetworkCapabilities(activeNetwork)
                                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                        } else {
                            false
                        }
                        if (!isOnline) {
                            // When offline, the warning toast shows and neither field is cleared,
                            // so the dialog stays open with its remarks and the user can press
                            // again after reconnecting.
                            InstituteToast.showWarning(
                                if (isHindi) "इंटरनेट बंद है" else "No Internet Connection",
                                if (isHindi) "अवकाश स्थिति बदलने के लिए कृपया इंटरनेट चालू करें" else "Please connect to the internet to update leave status"
                            )
                        } else {
                            // Whitespace-only remarks become null, so the event carries either
                            // real text or nothing.
                            val remarks = actionRemarksInput.trim().takeIf { it.isNotEmpty() }
                            // The non-null assertions rely on the enclosing check: this button
                            // exists only while both fields are non-null, and they are cleared
                            // only after the event is sent.
                            viewModel.onEvent(
                                InstitutionEvent.UpdateLeaveStatus(
                                    selectedLeaveForAction!!.id,
                                    actionTypeTarget!!,
                                    remarks,
                                    userId
                                )
                            )
                            // Clearing both closes the dialog. The status change is left to the
                            // view model, and the list reloads only when that produces a new
                            // state.leaves value.
                            selectedLeaveForAction = null
                            actionTypeTarget = null
                        }
                    },
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isApprove) emeraldGreen else roseText,
                        contentColor = Color.White
                    )
                ) {
                    Text(
                        text = if (isApprove) {
                            if (isHindi) "स्वीकृत करें" else "Approve"
                        } else {
                            if (isHindi) "अस्वीकृत करें" else "Reject"
                        },
                        fontWeight = FontWeight.Bold
                    )
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        selectedLeaveForAction = null
                        actionTypeTarget = null
                    }
                ) {
                    // Cancel and taps outside clear the same two fields; the remarks text stays
                    // but is reset when the dialog next opens.
                    Text(text = if (isHindi) "रद्द करें" else "Cancel", color = textSecondary)
                }
            },
            title = {
                Text(
                    text = if (isApprove) {
                        if (isHindi) "अवकाश स्वीकृत करें" else "Approve Leave"
                    } else {
                        if (isHindi) "अवकाश अस्वीकृत करें" else "Reject Leave"
                    },
                    color = if (isApprove) emeraldGreen else roseText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The Hindi prompt also asks the user to confirm the chosen action, while the
                    // English prompt asks only for remarks.
                    Text(
                        text = if (isHindi) {
                            "क्या आप इस अवकाश अनुरोध को ${if (isApprove) "स्वीकृत" else "अस्वीकृत"} करना चाहते हैं? टिप्पणी (ऐच्छिक) दर्ज करें:"
                        } else {
                            "Enter remarks for this action (optional):"
                        },
                        color = textSecondary,
                        fontSize = 12.5.sp
                    )
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = innerBg,
                        border = BorderStroke(width = 1.dp, color = innerBorder)
                    ) {
                        Box(modifier = Modifier.padding(12.dp)) {
                            if (actionRemarksInput.isEmpty()) {
                                Text(
                                    text = if (isHindi) "टिप्पणी लिखें..." else "Write remarks...",
                                    color = textSecondary,
                                    fontSize = 13.sp
                                )
                            }
                            // Multi-line by default, unlike the search field, so longer remarks
                            // wrap.
                            BasicTextField(
                                value = actionRemarksInput,
                                onValueChange = { actionRemarksInput = it },
                                modifier = Modifier.fillMaxWidth(),
                                textStyle = TextStyle(color = textPrimary, fontSize = 13.sp),
                                cursorBrush = SolidColor(textPrimary)
                            )
                        }
                    }
                }
            },
            shape = RoundedCornerShape(20.dp),
            containerColor = cardBg
        )
    }
}

/**
 * Draws one count tile: a small title beside an icon in a circle tinted at 12% of the accent, with
 * the value in bold below; the caller sets its width through modifier, here weight(1f) in a shared
 * row.
 */
@Composable
internal fun LeaveKpiCard(
    title: String,
    value: String,
    icon: ImageVector,
    containerColor: Color,
    borderColor: Color,
    textPrimary: Color,
    textSecondary: Color,
    accentColor: Color,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        color = containerColor,
        border = BorderStroke(width = 1.dp, color = borderColor)
    ) {
        Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title is a single ellipsized line at 9.5 sp because four tiles share one
                // row.
                Text(text = title, color = textSecondary, fontSize = 9.5.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Box(
                    modifier = Modifier.size(20.dp).clip(CircleShape).background(accentColor.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(11.dp), tint = accentColor)
                }
            }
            Text(text = value, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Renders one leave card from a ResolvedLeave and holds no state of its own. Approve and reject
 * presses are reported through onActionClick with the literal strings "Approved" and "Rejected";
 * the parent uses each string both to style the dialog and as the new status it sends.
 */
@Composable
internal fun LeaveRequestItemCard(
    leave: ResolvedLeave,
    isAdmin: Boolean,
    isHindi: Boolean,
    cardBg: Color,
    cardBorder: Color,
    insetBg: Color,
    insetBorder: Color,
    textPrimary: Color,
    textSecondary: Color,
    emerald: Color,
    emeraldPodBg: Color,
    rosePodBg: Color,
    roseText: Color,
    amberPodBg: Color,
    amberText: Color,
    onActionClick: (LocalOrganizationLeaveEntity, String) -> Unit
) {
    val entity = leave.entity
    // Status splits three ways: Approved and Pending by case-insensitive match, and every other
    // value, not only Rejected, gets the rose colors and the Rejected label.
    val isPending = entity.status.equals("Pending", ignoreCase = true)
    val isApproved = entity.status.equals("Approved", ignoreCase = true)

    // Status-dependent accent colors
    val statusPodBg = if (isApproved) emeraldPodBg else if (isPending) amberPodBg else rosePodBg
    val statusText = if (isApproved) emerald else if (isPending) amberText else roseText

    Surface(
        shape = RoundedCornerShape(16.dp),
        color = cardBg,
        border = BorderStroke(width = 1.dp, color = cardBorder),
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Top info row: avatar, name, role chip, status badge
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Box(
                    modifier = Modifier
                        .size(42.dp)
                        .clip(CircleShape)
                        .background(statusPodBg),
                    contentAlignment = Alignment.Center
                ) {
                    // The avatar shows the name's first character uppercased, or L when the name
                    // is empty; the fallback name Unknown shows U.
                    Text(
                        text = leave.applicantName.take(1).ifEmpty { "L" }.uppercase(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = statusText
                    )
                }

                Column(modifier = Modifier.weight(1f)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // weight with fill = false lets a long name shrink and ellipsize so the
                        // role chip beside it keeps its space.
                        Text(
                            text = leave.applicantName,
                            modifier = Modifier.weight(1f, fill = false),
                            color = textPrimary,
                            fontSize = 14.5.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Surface(
                            shape = RoundedCornerShape(6.dp),
                            color = emeraldPodBg,
                            border = BorderStroke(width = 0.5.dp, color = emerald.copy(alpha = 0.3f))
                        ) {
                            // For admins this is the staff role or class, possibly empty; for
                            // other users it is their own workspace role.
                            Text(
                                text = leave.applicantRoleOrClass,
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                                color = emerald,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Medium,
                                maxLines = 1
                            )
                        }
                    }

                    // The day count comes from the parent's inclusive calculation, e.g. 3 Days for
                    // a leave covering three calendar dates.
                    Text(
                        text = "${entity.leaveType} • ${leave.daysCount} ${if (isHindi) "दिन" else "Days"}",
                        color = textSecondary,
                        fontSize = 11.5.sp
                    )
                }

                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = statusPodBg,
                    border = BorderStroke(width = 0.5.dp, color = statusText.copy(alpha = 0.3f))
                ) {
                    Text(
                        text = if (isApproved) {
                            if (isHindi) "स्वीकृत" else "Approved"
                        } else if (isPending) {
                            if (isHindi) "लंबित" else "Pending"
                        } else {
                            if (isHindi) "अस्वीकृत" else "Rejected"
                        },
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        color = statusText,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Leave period and reason
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = insetBg,
                border = BorderStroke(width = 1.dp, color = insetBorder)
            ) {
                Column(modifier = Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        Icon(imageVector = Lucide.Calendar, contentDescription = null, modifier = Modifier.size(12.dp), tint = emerald)
                        // Both dates are shown as the stored strings, without reformatting.
                        Text(
                            text = "${if (isHindi) "अवधि" else "Duration"}: ${entity.startDate} → ${entity.endDate}",
                            color = textSecondary,
                            fontSize = 11.sp
                        )
                    }
                    // The reason line appears only for a non-blank reason; the elvis fallback
                    // below only satisfies the nullable type.
                    if (!entity.reason.isNullOrBlank()) {
                        Text(
                            text = entity.reason ?: "",
                            color = textPrimary,
                            fontSize = 12.sp
                        )
                    }
                }
            }

            // Admin review actions for pending requests
            if (isAdmin && isPending) {
                // Buttons appear only for admins and only on pending leaves, so a leave that is
                // already approved or rejected has no actions here.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The string passed here becomes both the dialog's mode and the status sent in
                    // UpdateLeaveStatus, so it must match the "Approved" check in the parent.
                    Button(
                        onClick = { onActionClick(entity, "Approved") },
                        modifier = Modifier.weight(1f).height(38.dp),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = emerald,
                            contentColor = Color.White
                        ),
                        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
                    ) {
                        Text(
                            if (isHindi) "स्वीकृत करें" else "Approve",
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Button(
                        onClick = { onActionClick(entity, "Rejected") },
                        modifier = Modifier.weight(1f).height(38.dp),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = rosePodBg,
                            contentColor = roseText
                        ),
                        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                        border = BorderStroke(width = 0.5.dp, color = roseText.copy(alpha = 0.3f))
                    ) {
                        Text(
                            if (isHindi) "अस्वीकृत करें" else "Reject",
                            color = roseText,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}
