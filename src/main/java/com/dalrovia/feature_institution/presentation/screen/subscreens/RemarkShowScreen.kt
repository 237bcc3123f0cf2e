/*
 * Renders the remarks feed for the active institution workspace. RemarkShowScreen asks the view
 * model to load remarks when the workspace's organisation changes. It then derives the visible
 * list from the UI state by role, by a local priority chip, and by pin and creation order. Each
 * remaining remark is drawn by RemarkItemCard, which colours its tags by priority, names a
 * guardian's targeted children, and ends with an attribution line and a date from
 * formatRemarkTimestamp. The screen only reads InstitutionUiState and sends one LoadRemarks event;
 * leaving the screen goes through the two navigation callbacks. The header and bottom fade are
 * drawn over the list, so the list's padding must match their sizes.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.ArrowLeft
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Pin
import com.composables.icons.lucide.Plus
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.domain.model.Remark
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The only local state is the priority chip: remarks, their target rows, the user and the
 * workspace all come from state. Colour tokens are worked out here on each composition and handed
 * down to every card as plain parameters.
 */
@Composable
fun RemarkShowScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    onNavigateToAddRemark: () -> Unit,
    onBack: () -> Unit
) {
    // This is null until a workspace is active, and every use below tolerates that.
    val activeWorkspace = state.activeWorkspace
    // The role selects the visibility branch below. With no active workspace it matches neither
    // Guardian nor Student, so the staff rules apply.
    val role = activeWorkspace?.role ?: ""

    // Tactile dynamic color tokens
    val appBg = if (isDark) AppColors.darkCanvas else Color.White
    val cardSurface = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val strokeBorder = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val boxSurface = if (isDark) AppColors.darkInset else Color.White
    val boxBorder = if (isDark) AppColors.darkInsetBorder else Color(0xFFE2E8F0)
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    // The emerald accent is the same in both themes; only the alpha of its pod background changes,
    // 0.15 in dark mode and 0.10 in light mode.
    val accentEmerald = AppColors.emeraldGreen
    val accentEmeraldPodBg = AppColors.emeraldGreen.copy(alpha = if (isDark) 0.15f else 0.10f)

    // Semantic priority tollgates
    val criticalRedPodBg = if (isDark) Color(0xFFEF4444).copy(alpha = 0.15f) else Color(0xFFFEF2F2)
    // criticalRed and amberText pick the literal per theme before wrapping it in Color. The dark
    // pod backgrounds reuse one base colour at 0.15 alpha.
    val criticalRed = Color(if (isDark) 0xFFFCA5A5 else 0xFFDC2626)
    val amberPodBg = if (isDark) Color(0xFFF59E0B).copy(alpha = 0.15f) else Color(0xFFFEF3C7)
    val amberText = Color(if (isDark) 0xFFFCD34D else 0xFFD97706)

    // This is enabled unconditionally, so a system back press on this screen goes to onBack for as
    // long as the screen is composed.
    BackHandler(enabled = true, onBack = onBack)

    // Load remarks for the active workspace's organisation
    LaunchedEffect(activeWorkspace?.parentOrgId) {
        // The effect is keyed only on parentOrgId, so a new workspace in the same organisation, or
        // a changed activeSessionId alone, does not reload. The workspace is read from state again
        // inside the effect, and nothing is sent while it is null.
        val workspace = state.activeWorkspace
        if (workspace != null) {
            viewModel.onEvent(InstitutionEvent.LoadRemarks(state.activeSessionId, workspace.parentOrgId))
        }
    }

    // Local dynamic filter state based on priority
    var activePriorityFilter by remember { mutableStateOf("ALL") }

    // Remarks visible to the current role, narrowed by priority, pinned first and then newest
    val filteredRemarks = remember(
        role, state.remarks, state.remarkTargetsMap, activePriorityFilter,
        state.guardianStudents, state.userId, activeWorkspace
    ) {
        // Guardian and Student roles see only remarks whose target rows name them; every other
        // role uses the staff rules. A remark with no entry in remarkTargetsMap has no targets.
        // Such a remark is hidden from guardians and students, and staff see it only if they
        // created it or it is public.
        val visibleByRole = when (role) {
            "Guardian" -> {
                // These are the IDs of the children linked to this guardian; a target row matches
                // if its student ID is any of them.
                val linkedStudentIds = state.guardianStudents.map { it.id }
                val currentGuardianId = activeWorkspace?.guardianId ?: ""

                // Remarks targeted directly at this guardian or at their linked students
                val targetedRemarks = state.remarks.mapNotNull { remark ->
                    val targets = state.remarkTargetsMap[remark.id] ?: emptyList()
                    // A remark is kept once however many of its targets match, because any stops
                    // at the first hit and mapNotNull returns the remark itself. Example: targets
                    // for a linked student S1 and for this guardian both match, yet the remark is
                    // added a single time.
                    val isTargeted = targets.any { target ->
                        val targetStuId = target.targetStudentId
                        val targetGuardId = target.targetGuardianId
                        (targetStuId != null && targetStuId in linkedStudentIds) ||
                        (targetGuardId != null && targetGuardId == currentGuardianId)
                    }
                    if (isTargeted) remark else null
                }

                targetedRemarks
            }
            "Student" -> {
                // A student sees only remarks with a target row whose student ID equals this
                // workspace's studentId. Guardian or staff targets on the same remark do not
                // count.
                val currentStudentId = activeWorkspace?.studentId ?: ""
                state.remarks.mapNotNull { remark ->
                    val targets = state.remarkTargetsMap[remark.id] ?: emptyList()
                    val isTargeted = targets.any { target ->
                        val targetStuId = target.targetStudentId
                        targetStuId != null && targetStuId == currentStudentId
                    }
                    if (isTargeted) remark else null
                }
            }
            else -> {
                // Staff roles: own remarks, public remarks and remarks targeted at this workspace
                val currentStaffId = activeWorkspace?.id ?: ""
                state.remarks.mapNotNull { remark ->
                    val targets = state.remarkTargetsMap[remark.id] ?: emptyList()

                    // The checks run in order and any one is enough. First, creators see their own
                    // remarks whatever the visibility. Next, any remark whose visibilityType is
                    // exactly Public is shown. Last, a remark with a target row whose
                    // targetStaffId equals the workspace id is shown. The Public check is
                    // case-sensitive, unlike the priority checks.
                    when {
                        remark.creatorUserId == state.userId -> remark // Created by current user
                        remark.visibilityType == "Public" -> remark // Public message
                        targets.any { target ->
                            val targetStaffId = target.targetStaffId
                            targetStaffId != null && targetStaffId == currentStaffId
                        } -> remark // Directly assigned to this staff
                        else -> null
                    }
                }
            }
        }

        // Chip keys cover several stored priorities. HIGH keeps Critical and High, MEDIUM keeps
        // Medium, and LOW keeps Low and General, all ignoring case. ALL, or any other key, keeps
        // everything. A priority outside these names therefore appears only under ALL, although
        // its card shows the low-priority tag.
        val visibleByPriority = when (activePriorityFilter) {
            "HIGH" -> visibleByRole.filter { it.priority.equals("Critical", ignoreCase = true) || it.priority.equals("High", ignoreCase = true) }
            "MEDIUM" -> visibleByRole.filter { it.priority.equals("Medium", ignoreCase = true) }
            "LOW" -> visibleByRole.filter { it.priority.equals("Low", ignoreCase = true) || it.priority.equals("General", ignoreCase = true) }
            else -> visibleByRole
        }

        // Final safety de-duplication filter by remark ID before rendering or sorting
        val deduplicated = visibleByPriority.distinctBy { it.id }

        // Apply sort: Pinned top, then newest remarks
        deduplicated.sortedWith(
            compareByDescending<Remark> { it.isPinned }
                .thenByDescending { it.createdAt }
        )
    }

    // The header height is the status bar inset plus the fixed 56dp row. The list's top padding
    // adds 12dp to it so the first item starts below the overlaid header. Example: a 24dp status
    // bar gives an 80dp header and 92dp of top padding. Changing the row's height below also
    // requires changing the 56 here.
    val systemBarsTopPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // The bottom inset plus 28dp is used both as the list's bottom padding and as the height of
    // the fade drawn over the list's foot. This lets the last card scroll fully above the fade and
    // the navigation bar.
    val systemBarsBottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val headerHeight = systemBarsTopPadding + 56.dp

    // A Box stacks its children in order: the list first, then the header and the fade drawn on
    // top of it. That is why the list relies on padding instead of being placed below the header.
    Box(modifier = Modifier.fillMaxSize().background(appBg)) {
        // Scrolling Content
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 14.dp,
                end = 14.dp,
                top = headerHeight + 12.dp, // Dynamic padding below immersive collapsed top header
                bottom = systemBarsBottomPadding + 28.dp
            ),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Priority Filters Row
            item(key = "remark_priority_filters") {
                // Each pair holds a filter key and a label. The key is what activePriorityFilter
                // stores and what the priority step matches; only the label changes with isHindi.
                val priorityFilters = listOf(
                    "ALL" to (if (isHindi) "सभी" else "All"),
                    "HIGH" to (if (isHindi) "उच्च" else "High"),
                    "MEDIUM" to (if (isHindi) "मध्यम" else "Medium"),
                    "LOW" to (if (isHindi) "सामान्य" else "Low")
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    priorityFilters.forEach { (filterKey, label) ->
                        val isSelected = activePriorityFilter == filterKey
                        // Tapping sets the local filter, which is a key of the remember block
                        // above, so the visible list and the header count are recomputed.
                        Surface(
                            modifier = Modifier.noRippleClickable { activePriorityFilter = filterKey },
                            shape = RoundedCornerShape(8.dp),
                            color = if (isSelected) {
                                // Selected chips get a fixed fill in light mode and the inset
                                // surface in dark mode, under the white text chosen for them
                                // below. Unselected chips use the card surface and secondary text.
                                if (isDark) boxSurface else Color(0xFF0F172A)
                            } else {
                                cardSurface
                            },
                            border = androidx.compose.foundation.BorderStroke(
                                1.dp,
                                if (isSelected) boxBorder else strokeBorder
                            )
                        ) {
                            Text(
                                text = label,
                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                                color = if (isSelected) Color.White else textSecondary,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }

            // Feed list of Remarks
            if (filteredRemarks.isEmpty()) {
                // This card replaces the list whenever the role and priority filters leave no
                // remarks. It has its own key so it does not clash with remark ids.
                item(key = "empty_remarks") {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        color = cardSurface,
                        border = androidx.compose.foundation.BorderStroke(1.dp, strokeBorder)
                    ) {
                        Column(
                            modifier = Modifier.padding(24.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            Text(
                                text = if (isHindi) "कोई टिप्पणी नहीं" else "No Remarks Yet",
                                color = textPrimary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = if (isHindi) "अभी कोई टिप्पणी उपलब्ध नहीं है" else "There are no remarks to show right now.",
                                color = textSecondary,
                                fontSize = 11.sp
                            )
                        }
                    }
                }
            } else {
                // Lazy list keys come from remark ids, and Compose rejects duplicate keys, which
                // is why the list first went through distinctBy (keeping the first copy). The
                // order is already set: pinned before unpinned, then createdAt descending compared
                // as text. Newest-first therefore holds only while timestamps share one
                // zero-padded format.
                items(filteredRemarks, key = { it.id }) { remark ->
                    RemarkItemCard(
                        remark = remark,
                        role = role,
                        state = state,
                        isHindi = isHindi,
                        cardSurface = boxSurface,
                        strokeBorder = boxBorder,
                        boxSurface = cardSurface,
                        boxBorder = strokeBorder,
                        textPrimary = textPrimary,
                        textSecondary = textSecondary,
                        accentEmerald = accentEmerald,
                        accentEmeraldPodBg = accentEmeraldPodBg,
                        criticalRedPodBg = criticalRedPodBg,
                        criticalRed = criticalRed,
                        amberPodBg = amberPodBg,
                        amberText = amberText
                    )
                }
            }
        }

        // Sticky Collapsed Header
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .background(appBg.copy(alpha = 0.85f))
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The row is fixed at 56dp to match headerHeight above. The status bar gap comes from
            // statusBarsPadding on the parent Column.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Sleek Back Arrow button
                Surface(
                    modifier = Modifier
                        .size(36.dp)
                        .noRippleClickable { onBack() },
                    shape = CircleShape,
                    color = cardSurface,
                    border = androidx.compose.foundation.BorderStroke(1.dp, strokeBorder)
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(
                            Lucide.ArrowLeft,
                            contentDescription = "Back",
                            modifier = Modifier.size(18.dp),
                            tint = textPrimary
                        )
                    }
                }

                Spacer(modifier = Modifier.width(12.dp))

                // Truncated Text header column
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = if (isHindi) "टिप्पणियाँ व समीक्षा" else "Remarks & Feedback",
                        color = textPrimary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // This counts the filtered list, so it follows the role and the chip selection
                    // rather than the total number of loaded remarks.
                    Text(
                        text = if (isHindi) "${filteredRemarks.size} टिप्पणियाँ उपलब्ध" else "${filteredRemarks.size} Remarks Available",
                        color = textSecondary,
                        fontSize = 11.sp,
                        maxLines = 1
                    )
                }

                // Add new Remark button
                Button(
                    onClick = onNavigateToAddRemark,
                    modifier = Modifier.height(34.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isDark) boxSurface else Color(0xFF0F172A),
                        contentColor = Color.White
                    ),
                    border = androidx.compose.foundation.BorderStroke(
                        width = 1.dp,
                        color = if (isDark) boxBorder else Color.Transparent
                    ),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
                ) {
                    // The add button around this row appears for every role and only calls
                    // onNavigateToAddRemark. The icon has no content description because the text
                    // beside it labels the button.
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        Icon(Lucide.Plus, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color.White)
                        Text(
                            text = if (isHindi) "नई टिप्पणी" else "Add Remark",
                            fontSize = 11.5.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.White
                        )
                    }
                }
            }
            // The divider adds half a dp to the header's drawn height beyond headerHeight. The
            // extra 12dp of list top padding covers it.
            androidx.compose.material3.Divider(thickness = 0.5.dp, color = strokeBorder.copy(alpha = 0.7f))
        }

        // Sticky Bottom Absolute Light Gradient Fade Mask
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(systemBarsBottomPadding + 28.dp) // Extends dynamically through navigational gestures area
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            appBg.copy(alpha = 0.75f),
                            appBg
                        )
                    )
                )
        )
    }
}

// =====================================================================================================================
// COMPOSABLE COMPONENTS
// =====================================================================================================================

@Composable
private fun RemarkItemCard(
    remark: Remark,
    role: String,
    state: InstitutionUiState,
    isHindi: Boolean,
    cardSurface: Color,
    strokeBorder: Color,
    boxSurface: Color,
    boxBorder: Color,
    textPrimary: Color,
    textSecondary: Color,
    accentEmerald: Color,
    accentEmeraldPodBg: Color,
    criticalRedPodBg: Color,
    criticalRed: Color,
    amberPodBg: Color,
    amberText: Color
) {
    // Critical and High share the red style and Medium uses the amber one. Every other value,
    // General included, falls to the emerald style, matching the labels chosen in the tag below.
    val isHighPriority = remark.priority.equals("Critical", ignoreCase = true) || remark.priority.equals("High", ignoreCase = true)
    val isMediumPriority = remark.priority.equals("Medium", ignoreCase = true)
    val pColor = when {
        isHighPriority -> criticalRed
        isMediumPriority -> amberText
        else -> accentEmerald
    }
    val pBgColor = when {
        isHighPriority -> criticalRedPodBg
        isMediumPriority -> amberPodBg
        else -> accentEmeraldPodBg
    }

    // Names of the guardian's children targeted by this remark
    val affectedChildrenNames = if (role == "Guardian") {
        // For guardians, this builds a comma-separated list of the names of linked children that
        // the remark targets. Targets for other students are dropped by the filter, and names are
        // looked up in guardianStudents, so a child named by two target rows appears twice. With
        // no match the string is empty, which hides the chip, just as the null given to other
        // roles does.
        val targets = state.remarkTargetsMap[remark.id] ?: emptyList()
        val activeGuardianStudentIds = state.guardianStudents.map { it.id }

        val targetedStudentNames = targets.filter { target ->
            target.targetStudentId in activeGuardianStudentIds
        }.mapNotNull { target ->
            state.guardianStudents.find { it.id == target.targetStudentId }?.name
        }.joinToString(", ")

        targetedStudentNames
    } else {
        null
    }

    // The screen passes its inset colours as cardSurface and strokeBorder, and its card colours as
    // boxSurface and boxBorder. So here the outer card, the inner deck and the children chip use
    // the pair opposite to what their parameter names suggest.
    Surface(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = cardSurface,
        border = androidx.compose.foundation.BorderStroke(1.dp, strokeBorder)
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // --- 1. Tags Row ---
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Pin Badge
                    if (remark.isPinned) {
                        Surface(
                            shape = RoundedCornerShape(6.dp),
                            color = amberPodBg,
                            border = androidx.compose.foundation.BorderStroke(0.5.dp, amberText.copy(alpha = 0.4f))
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(3.dp), modifier = Modifier.padding(horizontal = 5.dp, vertical = 2.5.dp)) {
                                Icon(Lucide.Pin, contentDescription = null, modifier = Modifier.size(10.dp), tint = amberText)
                                Text(
                                    text = if (isHindi) "पिन्ड" else "Pinned",
                                    color = amberText,
                                    fontSize = 9.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }

                    // Priority Level pill
                    Surface(
                        shape = RoundedCornerShape(6.dp),
                        color = accentEmeraldPodBg,
                        border = androidx.compose.foundation.BorderStroke(0.5.dp, accentEmerald.copy(alpha = 0.3f))
                    ) {
                        // This shows the raw priority text in capitals, always in emerald. The tag
                        // on the right carries the priority colour and a fixed label.
                        Text(
                            text = remark.priority.uppercase(),
                            modifier = Modifier.padding(horizontal = 5.dp, vertical = 2.5.dp),
                            color = accentEmerald,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Black
                        )
                    }

                    // Children Names Context Label (Guardian only)
                    if (!affectedChildrenNames.isNullOrBlank()) {
                        Surface(
                            shape = RoundedCornerShape(6.dp),
                            color = boxSurface,
                            border = androidx.compose.foundation.BorderStroke(0.5.dp, boxBorder)
                        ) {
                            Text(
                                text = if (isHindi) "बच्चे: $affectedChildrenNames" else "Children: $affectedChildrenNames",
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
                                color = textSecondary,
                                fontSize = 9.5.sp,
                                fontWeight = FontWeight.Black
                            )
                        }
                    }
                }

                // Target Tag
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = pBgColor,
                    border = androidx.compose.foundation.BorderStroke(0.5.dp, pColor.copy(alpha = 0.3f))
                ) {
                    // The label comes from the same two flags as pColor and pBgColor, so the text
                    // and its colour agree.
                    Text(
                        text = when {
                            isHighPriority -> if (isHindi) "उच्च प्राथमिकता" else "HIGH PRIORITY"
                            isMediumPriority -> if (isHindi) "मध्यम प्राथमिकता" else "MEDIUM PRIORITY"
                            else -> if (isHindi) "सामान्य प्राथमिकता" else "LOW PRIORITY"
                        },
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
                        color = pColor,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            }

            // --- 2. Focus Content Deck ---
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = boxSurface,
                border = androidx.compose.foundation.BorderStroke(1.dp, boxBorder)
            ) {
                Column(
                    modifier = Modifier.padding(10.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // A null title, and below a null description, falls back to fixed English text
                    // even when isHindi is set.
                    val cleanRemarkTitle = remark.title ?: "School Remark"
                    Text(
                        text = cleanRemarkTitle,
                        color = textPrimary,
                        fontSize = 13.5.sp,
                        fontWeight = FontWeight.Black,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Text(
                        text = remark.description ?: "No description provided.",
                        color = textPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 17.sp,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            // --- 3. Footer Footprint Information ---
            // Formats clear attribution: By [Creator Name (Role)] and the date
            val creatorPrefix = if (isHindi) "द्वारा: " else "By: "
            // Example: createdBy X with creatorWorkspaceRoleId R gives "By: X (R)". A null or
            // blank role id drops the parentheses, and a null createdBy uses the localised
            // institution label.
            val creatorNameStr = remark.createdBy ?: (if (isHindi) "संस्थान" else "Institution")
            val creatorRoleStr = remark.creatorWorkspaceRoleId
            val attributionStr = creatorPrefix + creatorNameStr + (if (!creatorRoleStr.isNullOrBlank()) " ($creatorRoleStr)" else "")

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // A weight with fill false lets the attribution shrink and ellipsize only when
                // space runs out, so the date on the right keeps its room.
                Text(
                    text = attributionStr,
                    modifier = Modifier.weight(1f, fill = false),
                    color = textSecondary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                Spacer(modifier = Modifier.width(8.dp))

                Text(
                    text = formatRemarkTimestamp(remark.createdAt, isHindi),
                    color = textSecondary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

// Formats a UTC timestamp as "Today, hh:mm a", "Yesterday, hh:mm a" or "dd MMM yyyy"
private fun formatRemarkTimestamp(rawDate: String, isHindi: Boolean): String {
    // Blank input returns an empty string, and the footer renders it as nothing.
    if (rawDate.isBlank()) return ""
    return try {
        // This normalises ISO-like text to the parser's pattern: every T becomes a space, and
        // anything from a + or a Z onward is cut. Example: yyyy-MM-ddTHH:mm:ss.SSS+00:00 becomes
        // yyyy-MM-dd HH:mm:ss.SSS.
        val cleanStr = rawDate
            .replace("T", " ")
            .substringBefore("+")
            .substringBefore("Z")

        // The text is parsed as UTC with Locale.US. SimpleDateFormat.parse(String) reads from the
        // start and ignores trailing text, so leftover fractional seconds do not fail the parse.
        // Text that does not match throws and lands in the catch.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val date = sdf.parse(cleanStr)
        if (date != null) {
            // These calendars use the device's default zone, so Today and Yesterday are judged by
            // the local calendar day of the UTC instant, not the UTC day.
            val calendar = Calendar.getInstance()
            calendar.time = date
            val currentCal = Calendar.getInstance()
            val isToday = currentCal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                    currentCal.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
            val yesterdayCal = Calendar.getInstance()
            // Unlike roll, add carries into the year, so on the first day of a year yesterdayCal
            // lands on the previous year's last day. Comparing YEAR from yesterdayCal keeps that
            // case right.
            yesterdayCal.add(Calendar.DAY_OF_YEAR, -1)
            val isYesterday = yesterdayCal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                    yesterdayCal.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)

            // Locale.US keeps the AM/PM marker, and below the month abbreviation, in English even
            // when isHindi is set; only the Today and Yesterday prefixes are translated. Both
            // formatters use the device zone.
            val timeSdf = SimpleDateFormat("hh:mm a", Locale.US)
            val timeStr = timeSdf.format(date)

            if (isToday) {
                (if (isHindi) "आज, " else "Today, ") + timeStr
            } else if (isYesterday) {
                (if (isHindi) "कल, " else "Yesterday, ") + timeStr
            } else {
                // Dates older than yesterday show only day, month and year, with no time.
                val dateSdf = SimpleDateFormat("dd MMM yyyy", Locale.US)
                dateSdf.format(date)
            }
        } else {
            // This keeps the text before the first T, which is the date part for ISO input. split
            // always yields at least one piece, so input without a T is returned whole.
            rawDate.split("T").firstOrNull() ?: ""
        }
    } catch (e: Exception) {
        // Any parse failure is reported the same way, so the footer shows the raw date part
        // instead of throwing during composition.
        rawDate.split("T").firstOrNull() ?: ""
    }
}
