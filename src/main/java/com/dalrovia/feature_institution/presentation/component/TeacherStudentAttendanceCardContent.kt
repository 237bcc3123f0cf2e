/*
 * Renders an attendance section that shows an optional horizontal branch picker followed by a
 * bordered list with one row per class. The picker lists only child organisations that have at
 * least one offline student, and each picker item gets the shared selectedOrgIdState so it can
 * change the selected branch. The class rows come from the precomputed classBreakdown and are
 * labelled with selectedOrgShortCode, so neither is derived from the selection here. All visible
 * text switches between Hindi and English on isHindi, and the colours are supplied by the caller.
 */
package com.dalrovia.feature_institution.presentation.component

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.Check
import com.composables.icons.lucide.Lucide
import com.dalrovia.feature_institution.domain.model.ChildOrg
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState

/**
 * Every input is a read-only constructor value taken during composition, so different data reaches
 * the UI only through a new instance. selectedOrgIdState is the one mutable holder, and it is
 * passed through unchanged to each branch item.
 */
internal class TeacherStudentAttendanceCardContent(
    private val state: InstitutionUiState,
    private val allChildOrgs: List<ChildOrg>,
    private val isHindi: Boolean,
    private val textMuted: Color,
    private val effectiveOrgId: String,
    private val isDark: Boolean,
    private val statContainerBg: Color,
    private val statContainerBorder: Color,
    private val selectedOrgIdState: MutableState<String>,
    private val textPrimary: Color,
    private val emerald: Color,
    private val classBreakdown: List<ClassAttendanceSummary>,
    private val cardBorder: Color,
    private val selectedOrgShortCode: String,
) {
    /**
     * Declared as an extension on AnimatedVisibilityScope, so it can only be called where that
     * scope is the receiver, such as inside an AnimatedVisibility content block.
     */
    @Composable
    fun AnimatedVisibilityScope.SectionContent() {
        // The branch switcher is shown only when more than one branch has offline students.
        val branchOrgs = remember(allChildOrgs, state.offlineStudents) {
            // Keeps allChildOrgs in its original order and drops orgs with no matching offline
            // student. For example, orgs A, B and C with students only in A and C give [A, C]. The
            // remember keys make this scan of orgs against students run again only when either
            // list changes.
            allChildOrgs.filter { org -> state.offlineStudents.any { it.organizationId == org.id } }
        }
        Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
            // With zero or one qualifying branch, the label, the row and the trailing spacer are
            // all skipped, so the class list starts directly under the top padding.
            if (branchOrgs.size > 1) {
                Text(
                    text = if (isHindi) "शाखा चुनें:" else "Select Branch:",
                    fontSize = 11.sp, fontWeight = FontWeight.SemiBold, color = textMuted,
                    modifier = Modifier.padding(bottom = 6.dp)
                )
                LazyRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Keying items by org id keeps each item's state tied to its org when the
                    // filtered list changes, and Compose rejects duplicate keys in a lazy list. A
                    // ChildOrgItemContent is built for each item and invoked with the current
                    // LazyItemScope and the index.
                    items(branchOrgs.size, key = { branchOrgs[it].id }) { index ->
                        ChildOrgItemContent(branchOrgs, effectiveOrgId, state, isDark, statContainerBg, statContainerBorder, selectedOrgIdState, textPrimary, emerald, textMuted)(this, index)
                    }
                }
                Spacer(Modifier.height(10.dp))
            }

            // Clip, background and border share the same 10dp corner radius so the fill and the
            // outline line up.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(statContainerBg)
                    .border(1.dp, statContainerBorder, RoundedCornerShape(10.dp))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // An empty breakdown shows a single message instead of rows, and the container
                // keeps its background and border.
                if (classBreakdown.isEmpty()) {
                    Text(
                        text = if (isHindi) "इस शाखा में कोई कक्षा नहीं मिली" else "No classes found in this branch", fontSize = 12.sp,
                        color = textMuted, modifier = Modifier.padding(vertical = 8.dp)
                    )
                } else {
                    // A plain loop rather than a lazy list, so every class row is composed at
                    // once, however long classBreakdown is.
                    for (summary in classBreakdown) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // Weight with fill = false lets the title-and-badge group shrink when
                            // space is short, so the status text on the right keeps its full
                            // width. SpaceBetween pins that status to the end.
                            Row(
                                modifier = Modifier.weight(1f, fill = false),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                // Its own non-filling weight makes the title the part that gives
                                // way, ending in an ellipsis on one line before the short-code
                                // badge is squeezed.
                                Text(
                                    text = summary.title, fontSize = 14.5.sp,
                                    fontWeight = FontWeight.Medium, color = textPrimary,
                                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                                    modifier = Modifier.weight(1f, fill = false)
                                )
                                Spacer(Modifier.width(6.dp))
                                Box(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(4.dp))
                                        .background(cardBorder.copy(alpha = 0.5f))
                                        .padding(horizontal = 6.dp, vertical = 2.5.dp),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // Every row shows the same code, the one for the selected org,
                                    // whichever class it belongs to.
                                    Text(
                                        text = selectedOrgShortCode,
                                        fontSize = 10.5.sp,
                                        fontWeight = FontWeight.Bold,
                                        color = textMuted,
                                        softWrap = false,
                                        maxLines = 1
                                    )
                                }
                            }
                            Spacer(Modifier.width(8.dp))
                            // Chooses the marked display from summary.isMarked alone. For example,
                            // presentCount 18 and totalStudents 25 render as "18/25 Present", or
                            // as "18/25 उपस्थित" when isHindi is true.
                            if (summary.isMarked) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(5.dp)
                                ) {
                                    Icon(
                                        imageVector = Lucide.Check,
                                        contentDescription = null,
                                        modifier = Modifier.size(15.dp),
                                        tint = emerald
                                    )
                                    Text(
                                        text = "${summary.presentCount}/${summary.totalStudents} ${if(isHindi) "उपस्थित" else "Present"}",
                                        fontSize = 12.5.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        color = emerald,
                                        softWrap = false,
                                        maxLines = 1
                                    )
                                }
                            } else {
                                // Unmarked classes show only a muted status and no counts. The
                                // Hindi text carries an hourglass that the English text does not.
                                Text(
                                    text = if(isHindi) "⏳ बाकी" else "Pending",
                                    fontSize = 12.5.sp,
                                    fontWeight = FontWeight.Medium,
                                    color = textMuted,
                                    softWrap = false,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}
