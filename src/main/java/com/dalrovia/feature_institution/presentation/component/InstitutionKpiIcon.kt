/*
 * Draws a KPI item's icon at 20 dp, tinted with the item's accent colour and centred in whatever
 * tile size the caller gives, since the box fills it all; the icon has no content description.
 */
package com.dalrovia.feature_institution.presentation.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The KPI card's icon, in the card's accent colour, centred in its tile. */
@Composable
fun InstitutionKpiIcon(item: InstitutionKpiItem) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Icon(item.icon, contentDescription = null, tint = item.accentColor, modifier = Modifier.size(20.dp))
    }
}
