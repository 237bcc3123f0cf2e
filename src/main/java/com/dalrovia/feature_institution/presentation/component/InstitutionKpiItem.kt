/*
 * Holds the data for one dashboard KPI tile, with its title and subtitle each given in En and Hi
 * form.
 */
package com.dalrovia.feature_institution.presentation.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * isAlert defaults to false and onClick to null, so a tile can be built without either.
 */
data class InstitutionKpiItem(
    val titleEn: String,
    val titleHi: String,
    val value: String,
    val subtitleEn: String,
    val subtitleHi: String,
    val icon: ImageVector,
    val accentColor: Color,
    val isAlert: Boolean = false,
    val onClick: (() -> Unit)? = null
)
