/*
 * Renders one tappable chip per child organization in a lazy list, showing a short code for the
 * organization and how many offline students belong to it. The caller builds one instance with the
 * org list, the effective org id, the UI state and colors, then invokes it once per list index.
 * Tapping a chip writes that org's id into the shared selectedOrgIdDelegate state.
 */
package com.dalrovia.feature_institution.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.feature_institution.domain.model.ChildOrg
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState

/**
 * Holds everything a chip needs, so invoke only takes an index. Colors for unselected chips come
 * from the caller, while colors for the selected chip are fixed and chosen by isDark.
 */
class ChildOrgItemContent(
    private val items: List<ChildOrg>,
    private val effectiveOrgId: String,
    private val state: InstitutionUiState,
    private val isDark: Boolean,
    private val statContainerBg: Color,
    private val statContainerBorder: Color,
    private val selectedOrgIdDelegate: MutableState<String>,
    private val textPrimary: Color,
    private val emerald: Color,
    private val textMuted: Color,
) {
    /**
     * index must lie in 0 until items.size, because items[index] throws IndexOutOfBoundsException
     * otherwise.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
          val org = items[index]
          // Only a chip whose id equals effectiveOrgId is drawn highlighted.
          val orgIsSelected = org.id == effectiveOrgId
          // Scans every offline student on each composition, so three students with a matching
          // organizationId show as (3) and none shows (0).
          val orgRegistered = state.offlineStudents.count { it.organizationId == org.id }
          // A blank name, whether empty or all whitespace, falls back to the first four id
          // characters in upper case, so id "ab12cd" gives "Branch AB12"; a shorter id is used
          // whole.
          val orgLabel = org.name.ifBlank { "Branch ${org.id.take(4).uppercase()}" }
          // The short code is derived from the label, so the fallback label feeds it too.
          val orgCode = getOrgShortCode(orgLabel)
          val orgChipShape = RoundedCornerShape(20.dp)
          Box(
              modifier = Modifier
                  .clip(orgChipShape)
                  .background(
                      if (orgIsSelected) {
                        // Selected background switches on isDark; unselected chips use
                        // statContainerBg.
                        if (isDark) Color(0xFF334155) else Color(0xFF0F172A)
                      } else {
                        statContainerBg
                      }
                  )
                  .border(
                      width = 1.dp,
                      color = if (orgIsSelected) {
                        // Selected border likewise switches on isDark; unselected chips use
                        // statContainerBorder.
                        if (isDark) Color(0xFF475569) else Color(0xFF0F172A)
                      } else {
                        statContainerBorder
                      },
                      shape = RoundedCornerShape(20.dp)
                  )
                  // Chip selection without a ripple
                  .clickable(
                      interactionSource = remember { MutableInteractionSource() },
                      indication = null
                  ) {
                    // Writing the shared state is the only effect of a tap, and tapping the
                    // already selected chip writes the same id again.
                    selectedOrgIdDelegate.value = org.id
                  }
                  .padding(horizontal = 12.dp, vertical = 6.dp)
          ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
              // softWrap off with maxLines 1 keeps each text on a single line inside the chip.
              Text(
                  text = orgCode,
                  fontSize = 11.sp,
                  color = if (orgIsSelected) Color.White else textPrimary,
                  fontWeight = if (orgIsSelected) FontWeight.Bold else FontWeight.Medium,
                  softWrap = false,
                  maxLines = 1
              )
              Spacer(modifier = Modifier.width(6.dp))
              // The count is shown in parentheses and accented with emerald when the chip is
              // selected.
              Text(
                  text = "($orgRegistered)",
                  fontSize = 11.sp,
                  color = if (orgIsSelected) emerald else textMuted,
                  fontWeight = FontWeight.SemiBold,
                  softWrap = false,
                  maxLines = 1
              )
            }
          }
    }
}
