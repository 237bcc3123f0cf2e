/*
 * Reusable row content for a permission prompt, stored as composable lambdas with a RowScope
 * receiver, so each runs only inside a row-scoped content block. Placed in order, grantLabel then
 * grantArrow give white bold text, an 8dp gap and a 16dp arrow, while skipLabel gives quieter
 * medium-weight text.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.ArrowRight
import com.composables.icons.lucide.Lucide
import com.dalrovia.R

internal object PermissionGateScreenComposables {
    /**
     * The spacer comes before the icon so the gap falls between a preceding label and the arrow;
     * the null contentDescription makes the arrow decorative for accessibility.
     */
    internal val grantArrow: @Composable RowScope.() -> Unit = {
        Spacer(modifier = Modifier.width(8.dp))
        Icon(
            imageVector = Lucide.ArrowRight,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.size(16.dp)
        )
    }

    internal val grantLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.grant_permissions_btn),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Takes its color from the theme's onSurfaceVariant instead of fixed white, so it follows the
     * active color scheme.
     */
    internal val skipLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.skip_for_now),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
