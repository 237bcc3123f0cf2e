/*
 * Draws a collapsible details card with a tappable header row and an animated body.
 * DetailAccordionCard draws the outer surface and a header with an icon pod, the title and a
 * chevron. The body is AccordionCardAnimatedContent, shown inside AnimatedVisibility. The card
 * holds no expansion state of its own: the caller passes isExpanded and must flip it in onToggle
 * for the card to open or close.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.ChevronDown
import com.composables.icons.lucide.ChevronUp
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.components.noRippleClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Declared on AnimatedVisibilityScope, so it can only be called inside an AnimatedVisibility
 * content block, as DetailAccordionCard does.
 */
@Composable
private fun AnimatedVisibilityScope.AccordionCardAnimatedContent(
    cardBorder: Color,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The divider uses the card border's color with alpha set to 0.7, at half the border's
        // thickness.
        Divider(thickness = 0.5.dp, color = cardBorder.copy(alpha = 0.7f))
        Spacer(Modifier.height(10.dp))
        // Caller content goes below the 10dp gap, in a column that starts 12dp under the header.
        content()
    }
}

/**
 * A card of the student details: a header row (icon, [title], chevron) that calls [onToggle] when
 * tapped, and below it, while [isExpanded], [content] under a faint divider.
 */
@Composable
internal fun DetailAccordionCard(
    title: String,
    icon: ImageVector,
    isExpanded: Boolean,
    onToggle: () -> Unit,
    cardBg: Color,
    cardBorder: Color,
    insetBg: Color,
    insetBorder: Color,
    textPrimary: Color,
    textSecondary: Color,
    emerald: Color,
    emeraldPodBg: Color,
    content: @Composable () -> Unit
) {
    // Outer shell: 16dp rounded corners and a 1dp border in cardBorder, with header and body
    // sharing one surface.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = cardBg,
        border = BorderStroke(1.dp, cardBorder)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            // The whole header width is the tap target. It only calls onToggle, so nothing changes
            // until the caller updates isExpanded.
            Row(
                modifier = Modifier.fillMaxWidth().noRippleClickable { onToggle() },
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Surface(modifier = Modifier.size(32.dp), shape = CircleShape, color = emeraldPodBg) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(icon, contentDescription = null, tint = emerald, modifier = Modifier.size(16.dp))
                    }
                }
                // A weight of 1f gives the title all the width left over, which pushes the chevron
                // to the right edge.
                Text(title, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Surface(shape = CircleShape, color = insetBg, border = BorderStroke(0.5.dp, insetBorder)) {
                    // The chevron points up while expanded and down while collapsed, matching the
                    // body's visibility.
                    Icon(
                        if (isExpanded) Lucide.ChevronUp else Lucide.ChevronDown,
                        contentDescription = null,
                        tint = textSecondary,
                        modifier = Modifier.padding(4.dp).size(14.dp)
                    )
                }
            }
            // With the default transitions, the body animates in and out whenever isExpanded
            // changes.
            AnimatedVisibility(visible = isExpanded) {
                AccordionCardAnimatedContent(cardBorder, content)
            }
        }
    }
}
