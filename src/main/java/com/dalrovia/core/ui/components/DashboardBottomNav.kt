/*
 * Draws a floating bottom navigation capsule with two fixed tabs, keyed "institute" and "profile",
 * over a background that fades in from transparent. The caller owns the selection: it passes the
 * active key in as activeTab and receives taps through onTabSelected, and the bar only redraws
 * from what it is given. Each tab runs three tweened animations on its background pill and icon,
 * and these are driven by comparing the tab's key with activeTab. When hidden is true, nothing is
 * composed at all.
 */
package com.dalrovia.core.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.School
import com.composables.icons.lucide.User

/**
 * isDark defaults to the system theme but can be forced by the caller; isHindi only switches the
 * label strings.
 */
@Composable
fun DashboardBottomNav(
    activeTab: String,
    isHindi: Boolean,
    isDark: Boolean = isSystemInDarkTheme(),
    hidden: Boolean,
    onTabSelected: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // While hidden, the whole subtree, including its animation states, leaves composition, so
    // showing the bar again starts each animation at its current target with no transition.
    if (!hidden) {
        
        // The keys here must match the cases in the icon and label when blocks below, and they are
        // the values passed to onTabSelected.
        val visibleTabs = remember { listOf("institute", "profile") }
        // The target is the constant 210.dp, so the width settles at and holds that value.
        val capsuleWidth by animateDpAsState(
            targetValue = 210.dp, 
            animationSpec = tween(280, easing = FastOutSlowInEasing),
            label = "capsule_width"
        )

        // The four-stop gradient runs from transparent at the top to 96% of navBg at the bottom,
        // so content scrolling underneath fades out behind the capsule.
        val navBg = if (isDark) Color(0xFF0A0A0A) else Color.White

        // navigationBarsPadding comes after background, so the gradient also paints behind the
        // system navigation bar while the capsule sits above it.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color.Transparent, navBg.copy(alpha = 0.4f), navBg.copy(alpha = 0.88f), navBg.copy(alpha = 0.96f))
                    )
                )
                .navigationBarsPadding()
                .padding(horizontal = 24.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            // The capsule is slightly translucent in both themes, so a little of the gradient
            // shows through.
            val containerBg = if (isDark) Color(0xFF1E1E1E).copy(alpha = 0.95f) else Color.White.copy(alpha = 0.92f)
            val containerBorder = if (isDark) Color(0xFF2E2E2E) else Color(0xFFE2E8F0)
            val inactiveColor = if (isDark) Color(0xFF94A3B8) else Color(0xFF64748B)

            Surface(
                modifier = Modifier
                    .width(capsuleWidth)
                    .height(64.dp),
                shape = RoundedCornerShape(32.dp),
                color = containerBg,
                shadowElevation = 8.dp,
                border = BorderStroke(1.dp, containerBorder)
            ) {
                // Each tab gets weight 1f, so the weights use all the free width and SpaceEvenly
                // leaves no gaps; 210dp minus 12dp of padding gives each of the two tabs 99dp.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 6.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // remember calls inside this loop are tied to their position in the loop,
                    // which stays stable because the list is fixed.
                    visibleTabs.forEach { tab ->
                        val isActive = activeTab == tab
                        // A dedicated interaction source together with indication = null below
                        // turns off the ripple, so the pill animation is the only tap feedback.
                        val interactionSource = remember { MutableInteractionSource() }
                        
                        // When a tab loses focus, its pill shrinks from 1 to 0.7 while it fades,
                        // over 220 ms.
                        val pillScale by animateFloatAsState(
                            targetValue = if (isActive) 1f else 0.7f,
                            animationSpec = tween(220, easing = FastOutSlowInEasing),
                            label = "pill_scale"
                        )
                        // If activeTab matches neither key, every pillAlpha goes to 0 and no pill
                        // is shown.
                        val pillAlpha by animateFloatAsState(
                            targetValue = if (isActive) 1f else 0f,
                            animationSpec = tween(220, easing = FastOutSlowInEasing),
                            label = "pill_alpha"
                        )
                        // The active icon grows 10%; the graphicsLayer scale does not change its
                        // 22dp layout size.
                        val iconScale by animateFloatAsState(
                            targetValue = if (isActive) 1.1f else 1f,
                            animationSpec = tween(220, easing = FastOutSlowInEasing),
                            label = "icon_scale"
                        )
                        
                        // Color, weight and text switch at once on selection; only the pill and
                        // icon scale are animated.
                        val tabColor = if (isActive) {
                            if (isDark) Color(0xFF34D399) else Color(0xFF065F46)
                        } else {
                            inactiveColor
                        }

                        // Taps on the tab that is already active still call onTabSelected, so the
                        // caller has to handle reselection.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    onClick = { onTabSelected(tab) }
                                )
                                .padding(horizontal = 2.dp, vertical = 5.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // active pill scaling background
                            if (pillAlpha > 0.01f) {
                                // Because graphicsLayer comes before clip and background, the
                                // rounded shape is scaled along with the fill. The pill stays
                                // composed until its fading alpha drops below 0.01.
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .graphicsLayer(
                                            scaleX = pillScale,
                                            scaleY = pillScale,
                                            alpha = pillAlpha
                                        )
                                        .clip(RoundedCornerShape(32.dp))
                                        .background(
                                            if (isDark) Color(0xFF10B981).copy(alpha = 0.2f)
                                            else Color(0xFFE6F4EA)
                                        )
                                )
                            }

                            // icon and label inside stacked column
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Center
                            ) {
                                // The else branch falls back to the School icon for any key
                                // without its own case.
                                val icon = when (tab) {
                                    "institute" -> Lucide.School
                                    "profile" -> Lucide.User
                                    else -> Lucide.School
                                }
                                
                                // contentDescription uses the raw key, not the localized label
                                // shown below it.
                                Icon(
                                    imageVector = icon,
                                    contentDescription = tab,
                                    modifier = Modifier
                                        .size(22.dp)
                                        .graphicsLayer(
                                            scaleX = iconScale,
                                            scaleY = iconScale
                                        ),
                                    tint = tabColor
                                )
                                
                                Spacer(modifier = Modifier.height(2.dp))
                                
                                // The escaped strings are used only when isHindi is true. An
                                // unmatched key has its first character uppercased, so "settings"
                                // becomes "Settings".
                                val tabLabel = when (tab) {
                                    "institute" -> if (isHindi) "\u0938\u0902\u0917\u0920\u0928" else "Organization"
                                    "profile" -> if (isHindi) "\u092a\u094d\u0930\u094b\u092b\u093c\u093e\u0907\u0932" else "Profile"
                                    else -> tab.replaceFirstChar { it.uppercase() }
                                }
                                
                                Text(
                                    text = tabLabel,
                                    color = tabColor,
                                    fontSize = 10.5.sp,
                                    fontWeight = if (isActive) FontWeight.Bold else FontWeight.Medium
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
