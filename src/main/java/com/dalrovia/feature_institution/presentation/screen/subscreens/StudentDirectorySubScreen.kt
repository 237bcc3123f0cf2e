/*
 * Shows a searchable list of students and reports a tap with the student's id. The active
 * workspace's role picks the source. For a guardian it is state.guardianStudents, filtered in
 * memory by name. For anyone else it is the results searchStudents writes into a remembered state;
 * the search re-runs whenever the query or state.offlineStudents changes, and deleted rows are
 * dropped. One shared count sets the header subtitle and chooses between the empty view and a
 * keyed list. List items take their colours as Long values packed from Color, unpack them with
 * Color(toULong()), and draw their content through composeIn with the caller's composer.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity
import com.dalrovia.feature_institution.domain.model.InstitutionStudent
import com.dalrovia.feature_institution.presentation.component.InstitutionSearchField
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState

/**
 * The students a user may open: a guardian's own children, or for staff every student on the
 * device, searched by name or SR number (searchStudentsOffline). A tap calls [onStudentClick]
 * with the student's id.
 */
@Composable
fun StudentDirectorySubScreen(
    state: InstitutionUiState,
    isHindi: Boolean,
    isDark: Boolean,
    onStudentClick: (String) -> Unit,
    onBack: () -> Unit
) {
    // Read during composition so the search effect below can pass it to searchStudents.
    val context = LocalContext.current
    // Each colour is a theme token in dark mode and a fixed light value otherwise. All are
    // recomputed on every composition.
    val canvas = if (isDark) AppColors.darkCanvas else Color.White
    val cardBg = if (isDark) AppColors.darkCard else Color(0xFFF8FAFC)
    val cardBorder = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val emerald = AppColors.emeraldGreen
    // Emerald at 15% alpha in dark mode and 10% in light, used behind each card's initial letter.
    val emeraldPodBg = emerald.copy(alpha = if (isDark) 0.15f else 0.10f)
    // The list items are in compiled form: they take colours as packed Color values.
    val colors = listOf(cardBg, cardBorder, textPrimary, textSecondary, emerald, emeraldPodBg).map { it.value.toLong() }

    // String?.equals returns false when there is no active workspace or no role, so such users get
    // the staff directory. The match ignores case, so "guardian" also counts.
    val isGuardian = state.activeWorkspace?.role.equals("Guardian", ignoreCase = true)
    // Survives recomposition only, so the query starts blank each time the screen enters
    // composition.
    val searchQuery = remember { mutableStateOf("") }
    // Only searchStudents fills this. Guardians never start the search, so for them it stays
    // empty.
    val searchedStudents = remember { mutableStateOf(emptyList<LocalStudentEntity>()) }
    // System back calls onBack, the same callback as the top bar's arrow.
    BackHandler(onBack = onBack)
    // Searched again when the query changes or the workspace's students reach the device.
    LaunchedEffect(searchQuery.value, state.offlineStudents) { if (!isGuardian) searchStudents(context, searchQuery, searchedStudents) }
    // Guardians match on name only, against the trimmed query and ignoring case; for example, " ab
    // " is matched as "ab". A blank query keeps every child, because contains("") is always true.
    val children = state.guardianStudents.filter { it.name.contains(searchQuery.value.trim(), ignoreCase = true) }
    // Soft-deleted rows are removed after the search, so the count and the list both leave them
    // out.
    val students = searchedStudents.value.filter { !it.isDeleted }
    // A single count for either role keeps the subtitle, the empty check and the list lengths in
    // agreement.
    val count = if (isGuardian) children.size else students.size

    // The background is set before statusBarsPadding, so the canvas colour also fills the area
    // behind the status bar.
    Column(modifier = Modifier.fillMaxSize().background(canvas).statusBarsPadding()) {
        SubScreenTopBar(
            title = if (isGuardian) (if (isHindi) "मेरे बच्चे" else "My Children") else (if (isHindi) "छात्र निर्देशिका" else "Student Directory"),
            subtitle = if (isHindi) "$count छात्र" else "$count Students",
            cardBg = cardBg, cardBorder = cardBorder, textPrimary = textPrimary, textSecondary = textSecondary,
            onBack = onBack
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The search field is the first list item, so it scrolls with the students and stays
            // on screen when no student matches.
            item {
                InstitutionSearchField(
                    value = searchQuery.value,
                    onValueChange = { searchQuery.value = it },
                    hint = if (isHindi) "नाम या SR नंबर से खोजें..." else "Search by name or SR number..."
                )
            }
            // An empty result for either role lands here. The empty content receives the query
            // state along with the four card colours.
            if (count == 0) {
                item { EmptyStudentDirectoryContent(isHindi, colors[0], colors[1], colors[2], colors[3], searchQuery).invoke(this, currentComposer, 0) }
            } else if (isGuardian) {
                // Keys are each child's id. LazyColumn requires unique keys, so two children with
                // the same id would throw at layout.
                items(count = children.size, key = InstitutionItemKey({ (it as InstitutionStudent).id }, children)) { index ->
                    InstitutionItemContent(children, isHindi, colors[0], colors[1], colors[2], colors[3], colors[4], colors[5], onStudentClick)
                        .invoke(this, index, currentComposer, 0)
                }
            } else {
                // Keys are each entity's id and must be unique for the same reason. The list holds
                // only non-deleted rows, so indices line up with students.
                items(count = students.size, key = LocalItemKey({ (it as LocalStudentEntity).id }, students)) { index ->
                    LocalItemContent(students, isHindi, colors[0], colors[1], colors[2], colors[3], colors[4], colors[5], onStudentClick)
                        .invoke(this, index, currentComposer, 0)
                }
            }
        }
    }
}

/** Runs [content] in [composer]'s composition: how the compiled-form list items call a composable. */
@Suppress("UNCHECKED_CAST")
private fun composeIn(composer: Composer, content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(composer, 0)

/** A guardian's child in the directory (compiled form: colours packed, composer passed). */
internal fun GuardianStudentDirectoryItemCard(
    student: InstitutionStudent, isHindi: Boolean, cardBg: Long, cardBorder: Long, textPrimary: Long, textSecondary: Long,
    emerald: Long, emeraldPodBg: Long, onClick: () -> Unit, composer: Composer, changed: Int
) = composeIn(composer) {
    // Guardian rows pass null for the SR number, so their subtitle never has an SR part. The
    // changed flags are not used; composeIn always passes 0.
    StudentDirectoryCard(student.name, classLine(student.className, student.sectionName, null, isHindi), cardBg, cardBorder, textPrimary, textSecondary, emerald, emeraldPodBg, onClick)
}

/** A student of the staff directory (compiled form: colours packed, composer passed). */
internal fun StudentDirectoryItemCard(
    entity: LocalStudentEntity, isHindi: Boolean, cardBg: Long, cardBorder: Long, textPrimary: Long, textSecondary: Long,
    emerald: Long, emeraldPodBg: Long, onClick: () -> Unit, composer: Composer, changed: Int
) = composeIn(composer) {
    // Staff rows include the SR number. For example, class "8", section "B" and SR "451" give "8 -
    // B • SR: 451".
    StudentDirectoryCard(entity.name, classLine(entity.className, entity.sectionName, entity.srNumber, isHindi), cardBg, cardBorder, textPrimary, textSecondary, emerald, emeraldPodBg, onClick)
}

/** The directory's empty state (compiled form: colours packed, composer passed). */
internal fun EmptyStudentDirectoryView(
    title: String, subtitle: String?, cardBg: Long, cardBorder: Long, textPrimary: Long, textSecondary: Long, composer: Composer, changed: Int
) = composeIn(composer) {
    // Colours are unpacked with Color(Long.toULong()), the bit-for-bit reverse of the
    // value.toLong() packing in the directory screen.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = Color(cardBg.toULong()),
        border = BorderStroke(1.dp, Color(cardBorder.toULong()))
    ) {
        Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(title, color = Color(textPrimary.toULong()), fontSize = 14.sp, fontWeight = FontWeight.Bold)
            // With a null subtitle only the bold title is drawn.
            if (subtitle != null) Text(subtitle, color = Color(textSecondary.toULong()), fontSize = 11.sp, textAlign = TextAlign.Center)
        }
    }
}

/**
 * Class and section are joined with " - ", and the SR part follows after " • ". An empty first
 * join becomes null, so it drops out instead of leaving a stray separator. For example, ("8",
 * null, null) gives "8", (null, null, "451") gives "SR: 451", and all nulls give the "No class"
 * text in the chosen language.
 */
private fun classLine(className: String?, sectionName: String?, srNumber: String?, isHindi: Boolean): String =
    listOfNotNull(
        listOfNotNull(className, sectionName).joinToString(" - ").ifEmpty { null },
        srNumber?.let { "SR: $it" }
    ).joinToString(" • ").ifEmpty { if (isHindi) "कक्षा नहीं" else "No class" }

@Composable
private fun StudentDirectoryCard(
    name: String, subtitle: String, cardBg: Long, cardBorder: Long, textPrimary: Long, textSecondary: Long,
    emerald: Long, emeraldPodBg: Long, onClick: () -> Unit
) {
    // The whole card is the tap target, and each tap calls onClick.
    Surface(
        modifier = Modifier.fillMaxWidth().noRippleClickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        color = Color(cardBg.toULong()),
        border = BorderStroke(1.dp, Color(cardBorder.toULong()))
    ) {
        Row(modifier = Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // A 42 dp circle on the translucent emerald tint holds the name's initial.
            Box(modifier = Modifier.size(42.dp).background(Color(emeraldPodBg.toULong()), CircleShape), contentAlignment = Alignment.Center) {
                // The first character, uppercased. An empty name leaves the circle blank.
                Text(name.take(1).uppercase(), color = Color(emerald.toULong()), fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            // weight(1f) takes the width left over, which pushes the chevron to the card's right
            // edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(name, color = Color(textPrimary.toULong()), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Text(subtitle, color = Color(textSecondary.toULong()), fontSize = 11.5.sp)
            }
            // The chevron is decorative; a null contentDescription keeps accessibility services
            // from announcing it.
            Icon(Lucide.ChevronRight, contentDescription = null, tint = Color(textSecondary.toULong()), modifier = Modifier.size(16.dp))
        }
    }
}
