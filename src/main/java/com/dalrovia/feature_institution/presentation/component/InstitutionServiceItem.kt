/*
 * Describes one tappable service entry by its id, En and Hi titles, icon and tint.
 */
package com.dalrovia.feature_institution.presentation.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * badgeCount defaults to 0, but onClick has no default and must always be supplied.
 */
data class InstitutionServiceItem(
    val id: String,
    val titleEn: String,
    val titleHi: String,
    val icon: ImageVector,
    val tintColor: Color,
    val badgeCount: Int = 0,
    val onClick: () -> Unit
)
