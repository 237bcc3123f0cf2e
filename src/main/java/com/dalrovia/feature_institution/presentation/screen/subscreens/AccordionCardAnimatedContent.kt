package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.animation.AnimatedVisibilityScope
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
 * Draws the expanded body of an accordion card: a faint divider in the card's border colour, then
 * the caller's content beneath it.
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
        // Border colour at 70% alpha, so the divider reads lighter than the card outline.
        Divider(thickness = 0.5.dp, color = cardBorder.copy(alpha = 0.7f))
        Spacer(Modifier.height(10.dp))
        // Content is called without arguments, so it does not receive the visibility scope.
        content()
    }
}
