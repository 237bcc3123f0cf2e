/*
 * Shows an institution's staff as a searchable, role-filtered list, with three count cards, a
 * translucent top bar drawn over the content and a fade above the navigation bar.
 * StaffDirectorySubScreen asks the view model once for the active workspace's parent organisation
 * and reads the staff back from state.offlineStaff on every recomposition. The typed query and the
 * chosen role key live in local remembered state, and together with the list they produce a
 * filtered copy. The count cards and pill labels are taken from the unfiltered list instead. Each
 * visible person is drawn by StaffDirectoryItemCard, which shows an initial avatar, the name, a
 * role badge and optional subject and bus lines, then hands the lower section to
 * StaffDirectoryItemCardContent with the caller's colours and Context.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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
import com.composables.icons.lucide.ArrowLeft
import com.composables.icons.lucide.Bus
import com.composables.icons.lucide.GraduationCap
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Search
import com.composables.icons.lucide.Users
import com.composables.icons.lucide.X
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.data.local.entity.LocalParentStaffEntity
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

/**
 * Draws the whole directory from state and the two theme flags. It holds no staff data of its own,
 * only the query text and the role key; loading goes through viewModel and leaving the screen goes
 * through onBack.
 */
@Composable
fun StaffDirectorySubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    viewModel: InstitutionViewModel,
    onBack: () -> Unit
) {
    // Read once at screen level and passed down to every StaffDirectoryItemCard, which forwards it
    // unchanged to StaffDirectoryItemCardContent.
    val context = LocalContext.current
    // Kept with remember rather than rememberSaveable, so the query is lost on a configuration
    // change or when the screen leaves composition.
    var searchQuery by remember { mutableStateOf("") }
    // Always one of "ALL", "TEACHER", "DRIVER", "ADMIN" or "SUPPORT". The same strings are the
    // keys in the filters pairs and the branches of the when inside filteredStaff, so all three
    // places must use identical spellings; any other value falls to the else branch and shows
    // everyone.
    var roleFilter by remember { mutableStateOf("ALL") }

    // Dark mode takes every surface and text colour from AppColors, while light mode uses fixed
    // literal colours. All of them are worked out here on each recomposition and passed down as
    // plain parameters instead of being read from a theme.
    val bgBlack = if (isDark) AppColors.darkCanvas else Color.White
    val cardBg = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val cardBorder = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val insetBg = if (isDark) AppColors.darkInset else Color.White
    val insetBorder = if (isDark) AppColors.darkInsetBorder else Color(0xFFE2E8F0)
    val textMain = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textMuted = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val emerald = AppColors.emeraldGreen
    // The emerald accent at 20% opacity in dark mode and 10% in light mode; it fills the avatar
    // circle, the role badge pod and the header count pod.
    val emeraldPodBg = emerald.copy(alpha = if (isDark) 0.20f else 0.10f)

    // Catches the system back gesture for as long as this screen is composed and sends it to
    // onBack, the same callback the top-bar arrow uses.
    BackHandler(enabled = true) { onBack() }

    // Keyed on Unit, so the load runs once when the screen enters composition, and a later change
    // of activeWorkspace while the screen stays shown does not start a new load. With no
    // workspace, or an empty parentOrgId, nothing is requested and the list shows whatever
    // offlineStaff already holds.
    LaunchedEffect(Unit) {
        state.activeWorkspace?.parentOrgId?.takeIf { it.isNotEmpty() }?.let {
            viewModel.loadOfflineStaff(it)
        }
    }

    // Staff reach the screen only through state; the screen never uses a return value from
    // loadOfflineStaff.
    val staffList = state.offlineStaff
    // Recomputed only when the list, the query or the role key changes, so each keystroke reruns
    // the filter once while switching language or theme does not. A person is kept only if they
    // pass both the search test and the role test.
    val filteredStaff = remember(staffList, searchQuery, roleFilter) {
        // A blank query, even one of three spaces, keeps everyone. Otherwise the query must be a
        // case-insensitive substring of the name, mobile number, role or email, so "ram" matches a
        // name "Ramesh" and a role "Program Head" alike. A null role or email gives null == true,
        // which is false, so that field just fails to match.
        staffList.filter { staff ->
            val matchesSearch = searchQuery.isBlank() ||
                    staff.name.contains(searchQuery, ignoreCase = true) ||
                    staff.mobileNumber.contains(searchQuery, ignoreCase = true) ||
                    (staff.roleName?.contains(searchQuery, ignoreCase = true) == true) ||
                    (staff.email?.contains(searchQuery, ignoreCase = true) == true)

            // Every branch lowercases roleName and tests substrings, so "Assistant Teacher" lands
            // in TEACHER and "Administrator" in ADMIN. Devanagari has no letter case, so the Hindi
            // words are left as they are by lowercase and tested directly.
            val matchesRole = when (roleFilter) {
                "TEACHER" -> {
                    // A null role becomes "" and contains none of the words, so people without a
                    // role never show under TEACHER, DRIVER or ADMIN.
                    val r = staff.roleName?.lowercase() ?: ""
                    r.contains("teacher") || r.contains("शिक्षक")
                }
                "DRIVER" -> {
                    val r = staff.roleName?.lowercase() ?: ""
                    r.contains("driver") || r.contains("चालक")
                }
                "ADMIN" -> {
                    val r = staff.roleName?.lowercase() ?: ""
                    // Any of the four words is enough, so "Vice Principal", "Director" and "School
                    // Owner" all count as ADMIN. A role holding words from two groups, such as
                    // "Teacher Admin", passes both TEACHER and ADMIN.
                    r.contains("admin") || r.contains("principal") || r.contains("director") || r.contains("owner")
                }
                "SUPPORT" -> {
                    val r = staff.roleName?.lowercase() ?: ""
                    // SUPPORT excludes every word tested by the TEACHER, DRIVER and ADMIN
                    // branches, so no person appears under SUPPORT and another role as well.
                    // A null roleName becomes "" and always lands in SUPPORT.
                    !r.contains("teacher") && !r.contains("शिक्षक") &&
                            !r.contains("driver") && !r.contains("चालक") &&
                            !r.contains("admin") && !r.contains("principal") &&
                            !r.contains("director") && !r.contains("owner")
                }
                else -> true // ALL
            }

            // Both tests must hold, so picking a role pill and then typing narrows the list
            // further instead of replacing the filter.
            matchesSearch && matchesRole
        }
    }

    // Statistics
    val totalCount = staffList.size
    // Counted from the full staffList, not filteredStaff, so the cards and the All, Teachers and
    // Drivers pill labels stay fixed while the user searches or switches filter. The word tests
    // repeat the TEACHER and DRIVER branches above, and if one copy changes without the other, a
    // pill's count will differ from the rows it shows. These counts are not remembered and are
    // recounted on every recomposition.
    val teacherCount = staffList.count { staff ->
        val r = staff.roleName?.lowercase() ?: ""
        r.contains("teacher") || r.contains("शिक्षक")
    }
    val driverCount = staffList.count { staff ->
        val r = staff.roleName?.lowercase() ?: ""
        r.contains("driver") || r.contains("चालक")
    }

    // The top bar is drawn over the content, so the content column is pushed down by its full
    // height, the status bar inset plus the 56dp bar row. With a 24dp status bar, for example,
    // content starts 80dp from the top.
    val topStatusBarPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // The navigation bar inset sets both the list's bottom content padding and the height of the
    // bottom fade, each with the same extra 28dp.
    val bottomNavPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val topBarHeight = topStatusBarPadding + 56.dp

    // Layers are stacked in order: the content column, then the top bar, then the bottom fade.
    // Later children draw over earlier ones, which is why the bar and the fade sit above the
    // scrolling rows.
    Box(modifier = Modifier.fillMaxSize().background(bgBlack)) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(bgBlack)
                .padding(top = topBarHeight)
        ) {
            // Stats Row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // All three cards share the row equally through weight(1f). The total card uses
                // the emerald accent, while the teacher and driver cards pass fixed literal
                // accents.
                StaffKpiCard(
                    title = if (isHindi) "कुल स्टाफ" else "Total Staff",
                    value = totalCount.toString(),
                    icon = Lucide.Users,
                    cardBg = cardBg,
                    cardBorder = cardBorder,
                    textMain = textMain,
                    textMuted = textMuted,
                    color = emerald,
                    modifier = Modifier.weight(1f)
                )
                StaffKpiCard(
                    title = if (isHindi) "शिक्षक" else "Teachers",
                    value = teacherCount.toString(),
                    icon = Lucide.GraduationCap,
                    cardBg = cardBg,
                    cardBorder = cardBorder,
                    textMain = textMain,
                    textMuted = textMuted,
                    color = Color(0xFF3B82F6),
                    modifier = Modifier.weight(1f)
                )
                StaffKpiCard(
                    title = if (isHindi) "ड्राइवर" else "Drivers",
                    value = driverCount.toString(),
                    icon = Lucide.Bus,
                    cardBg = cardBg,
                    cardBorder = cardBorder,
                    textMain = textMain,
                    textMuted = textMuted,
                    color = Color(0xFFF59E0B),
                    modifier = Modifier.weight(1f)
                )
            }

            // Search Bar
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(cardBg)
                    .border(1.dp, cardBorder, RoundedCornerShape(14.dp))
                    .padding(horizontal = 12.dp, vertical = 10.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Icon(Lucide.Search, "Search", tint = textMuted, modifier = Modifier.size(17.dp))
                    // The hint Text and the BasicTextField share one Box, so the hint is drawn
                    // under the field and only while the query is empty; BasicTextField has no
                    // placeholder slot of its own.
                    Box(modifier = Modifier.weight(1f)) {
                        if (searchQuery.isEmpty()) {
                            Text(
                                if (isHindi) "नाम, पद या फ़ोन नंबर से खोजें..." else "Search by name, role or phone...",
                                color = textMuted,
                                fontSize = 13.sp
                            )
                        }
                        // Every edit goes straight into searchQuery, which is a key of the
                        // remember around filteredStaff. singleLine keeps Enter from putting a
                        // line break into the query.
                        BasicTextField(
                            value = searchQuery,
                            onValueChange = { searchQuery = it },
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = TextStyle(color = textMain, fontSize = 13.5.sp, fontWeight = FontWeight.Medium),
                            singleLine = true,
                            cursorBrush = SolidColor(textMain)
                        )
                    }
                    // The clear button exists only while there is text. Tapping it sets the query
                    // to "", which brings back the hint and reruns the filter.
                    if (searchQuery.isNotEmpty()) {
                        Box(
                            modifier = Modifier
                                .size(20.dp)
                                .clip(CircleShape)
                                .background(insetBg)
                                .border(0.5.dp, insetBorder, CircleShape)
                                .noRippleClickable { searchQuery = "" },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Lucide.X, "Clear", tint = textMain, modifier = Modifier.size(12.dp))
                        }
                    }
                }
            }

            // Role Filter Pills
            val filters = listOf(
                "ALL" to (if (isHindi) "सभी ($totalCount)" else "All ($totalCount)"),
                "TEACHER" to (if (isHindi) "शिक्षक ($teacherCount)" else "Teachers ($teacherCount)"),
                "DRIVER" to (if (isHindi) "चालक ($driverCount)" else "Drivers ($driverCount)"),
                "ADMIN" to (if (isHindi) "प्रशासन" else "Admin"),
                "SUPPORT" to (if (isHindi) "सहायक" else "Support")
            )

            // Scrolls sideways so all five pills fit on narrow screens. Labels come from the
            // filters pairs above, and only the first three carry a count.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Tapping a pill stores its key in roleFilter, and tapping the selected pill again
                // keeps it selected. In light mode the selected fill matches the light textMain
                // colour and its border is transparent; in dark mode it uses the inset fill with
                // the normal dark border.
                filters.forEach { (key, label) ->
                    val selected = roleFilter == key
                    val containerColor = if (selected) {
                        if (isDark) AppColors.darkInset else Color(0xFF0F172A)
                    } else {
                        cardBg
                    }
                    val borderColor = if (selected) {
                        if (isDark) AppColors.darkBorder else Color.Transparent
                    } else {
                        cardBorder
                    }
                    Surface(
                        shape = RoundedCornerShape(20.dp),
                        color = containerColor,
                        border = BorderStroke(1.dp, borderColor),
                        modifier = Modifier.noRippleClickable { roleFilter = key }
                    ) {
                        StaffDirectoryFilterChipLabel(selected, textMuted, label)
                    }
                }
            }

            // Staff List
            if (filteredStaff.isEmpty()) {
                // The same empty state covers both a directory with no staff and a search or
                // filter that matches nobody.
                Box(
                    modifier = Modifier.fillMaxSize().padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        Box(
                            modifier = Modifier
                                .size(56.dp)
                                .clip(CircleShape)
                                .background(cardBg)
                                .border(1.dp, cardBorder, CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Lucide.Users, contentDescription = null, tint = textMuted, modifier = Modifier.size(26.dp))
                        }
                        Text(
                            text = if (isHindi) "कोई स्टाफ सदस्य नहीं मिला" else "No staff members found",
                            color = textMain,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // The hint to change the search appears only when text is typed or a
                        // filter other than ALL is picked, so an empty directory with no filter
                        // shows just the heading. The test uses isNotEmpty, not isBlank, so a
                        // query of spaces, which removes nobody, still brings up the hint.
                        if (searchQuery.isNotEmpty() || roleFilter != "ALL") {
                            Text(
                                text = if (isHindi) "खोज क्वेरी या फ़िल्टर बदलकर पुनः प्रयास करें" else "Try changing your search query or filter",
                                color = textMuted,
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            } else {
                // The bottom content padding equals the fade's height, the navigation inset plus
                // 28dp, so the last card can scroll clear of the gradient.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 14.dp, end = 14.dp, top = 2.dp, bottom = bottomNavPadding + 28.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Rows are keyed by staff id, which must be unique within the list. The key
                    // lets each row keep its identity when filtering removes rows above it.
                    items(filteredStaff, key = { it.id }) { staff ->
                        StaffDirectoryItemCard(
                            staff = staff,
                            context = context,
                            isHindi = isHindi,
                            isDark = isDark,
                            cardBg = cardBg,
                            cardBorder = cardBorder,
                            insetBg = insetBg,
                            insetBorder = insetBorder,
                            textMain = textMain,
                            textMuted = textMuted,
                            emerald = emerald,
                            emeraldPodBg = emeraldPodBg
                        )
                    }
                }
            }
        }

        // Top Bar
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .background(bgBlack.copy(alpha = 0.85f))
                .statusBarsPadding()
        ) {
            // This 56dp height must match the 56dp added in topBarHeight. If only one of them
            // changes, the first rows either slide under the bar or leave a gap below it. The
            // bar's background is 85% opaque, so rows scrolling under it stay faintly visible.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The arrow calls the same onBack as the BackHandler above, so both ways out
                // behave alike.
                Surface(
                    modifier = Modifier
                        .size(36.dp)
                        .noRippleClickable { onBack() },
                    shape = CircleShape,
                    color = cardBg,
                    border = BorderStroke(1.dp, cardBorder)
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(Lucide.ArrowLeft, contentDescription = "Back", tint = textMain, modifier = Modifier.size(18.dp))
                    }
                }
                Spacer(Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = if (isHindi) "स्टाफ निर्देशिका" else "Staff Directory",
                        color = textMain,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // Counts the whole list, for example "12 Total Staff Available", whatever the
                    // search or filter.
                    Text(
                        text = "$totalCount ${if (isHindi) "कुल कर्मचारी उपलब्ध" else "Total Staff Available"}",
                        color = textMuted,
                        fontSize = 11.sp,
                        maxLines = 1
                    )
                }
                // The count pod is left out when no staff are loaded, so an empty directory shows
                // "0" only in the subtitle.
                if (totalCount > 0) {
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = emeraldPodBg,
                        border = BorderStroke(0.5.dp, emerald.copy(alpha = 0.3f))
                    ) {
                        Text(
                            text = totalCount.toString(),
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                            color = emerald,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            // The divider colour is cardBorder at 70% opacity, drawn under the bar row and still
            // inside the translucent header.
            Divider(thickness = 0.5.dp, color = cardBorder.copy(alpha = 0.7f))
        }

        // Bottom Gradient Fade
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .height(bottomNavPadding + 28.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, bgBlack.copy(alpha = 0.75f), bgBlack)
                    )
                )
        )
    }
}

/**
 * A bordered card with a one-line title, an icon in a tinted circle and a large value. The accent
 * colour tints the icon at full strength and its circle at 12% opacity, and the caller's modifier
 * carries the weight that sets the card's width.
 */
@Composable
private fun StaffKpiCard(
    title: String,
    value: String,
    icon: ImageVector,
    cardBg: Color,
    cardBorder: Color,
    textMain: Color,
    textMuted: Color,
    color: Color,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        color = cardBg,
        border = BorderStroke(1.dp, cardBorder)
    ) {
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // Kept to one line with an ellipsis, because a third of the row can be too narrow
                // for a longer title.
                Text(title, color = textMuted, fontSize = 10.5.sp, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1)
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(color.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(13.dp))
                }
            }
            // value arrives as a ready-made string, so the card does no number formatting itself.
            Text(value, color = textMain, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Draws one staff row using only the colours, flags and Context passed in. It is internal, so
 * other files in the module can reuse the same row.
 */
@Composable
internal fun StaffDirectoryItemCard(
    staff: LocalParentStaffEntity,
    context: Context,
    isHindi: Boolean,
    isDark: Boolean,
    cardBg: Color,
    cardBorder: Color,
    insetBg: Color,
    insetBorder: Color,
    textMain: Color,
    textMuted: Color,
    emerald: Color,
    emeraldPodBg: Color
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = cardBg,
        border = BorderStroke(1.dp, cardBorder)
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Top Row: Initials Avatar + Details
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Initials Avatar
                Box(
                    modifier = Modifier
                        .size(46.dp)
                        .clip(CircleShape)
                        .background(emeraldPodBg),
                    contentAlignment = Alignment.Center
                ) {
                    // Shows the first character of the name, uppercased, so "ramesh" gives "R". An
                    // empty name gives "" and leaves the circle blank, and a Devanagari first
                    // letter is shown unchanged.
                    Text(
                        text = staff.name.take(1).uppercase(),
                        color = emerald,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // Text Info
                Column(modifier = Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // weight(1f, fill = false) lets a short name take only its own width, so
                        // the badge sits right after it. A long name is limited to the space left
                        // beside the badge and ends in an ellipsis.
                        Text(
                            text = staff.name,
                            color = textMain,
                            fontSize = 14.5.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier.weight(1f, fill = false)
                        )
                        Surface(
                            shape = RoundedCornerShape(6.dp),
                            color = emeraldPodBg,
                            border = BorderStroke(0.5.dp, emerald.copy(alpha = 0.3f))
                        ) {
                            // The surrounding Surface supplies the badge's rounded pod and thin
                            // emerald border; StaffRoleBadge receives the whole entity, the
                            // language flag and the accent.
                            StaffRoleBadge(staff, isHindi, emerald)
                        }
                    }

                    // Skipped when subjectName is null, empty or only whitespace.
                    if (!staff.subjectName.isNullOrBlank()) {
                        Text(
                            text = (if (isHindi) "विषय: " else "Subject: ") + staff.subjectName,
                            color = textMuted,
                            fontSize = 11.5.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    if (!staff.busNumber.isNullOrBlank()) {
                        // Shown only for a non-blank busNumber, and the route is added in brackets
                        // only when routeName is also non-blank. Bus "12" with route "North Loop"
                        // gives "Bus: 12 (North Loop)"; a route without a bus number is never
                        // shown.
                        Text(
                            text = (if (isHindi) "वाहन: " else "Bus: ") + staff.busNumber + (if (!staff.routeName.isNullOrBlank()) " (${staff.routeName})" else ""),
                            color = textMuted,
                            fontSize = 11.5.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }

            // Details section
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = insetBg,
                border = BorderStroke(1.dp, insetBorder)
            ) {
                // The lower inset section is handed the same entity, colours and language flag,
                // and the Context passed down from the screen.
                StaffDirectoryItemCardContent(
                    staff = staff,
                    textPrimary = textMain,
                    textSecondary = textMuted,
                    emerald = emerald,
                    context = context,
                    isHindi = isHindi,
                    emeraldPodBg = emeraldPodBg,
                    isDark = isDark
                )
            }
        }
    }
}
