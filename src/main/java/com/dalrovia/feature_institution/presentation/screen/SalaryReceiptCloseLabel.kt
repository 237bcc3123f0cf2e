/*
 * Supplies a row's close label: one emerald-green Text whose wording is chosen by isHindi, Hindi
 * when it is true and English otherwise.
 */
package com.dalrovia.feature_institution.presentation.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.dalrovia.core.ui.colors.AppColors

internal class SalaryReceiptCloseLabel(private val isHindi: Boolean) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            text = if (isHindi) "बंद करें" else "Close",
            color = AppColors.emeraldGreen,
        )
    }
}
