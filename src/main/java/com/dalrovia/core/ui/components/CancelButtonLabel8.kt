/*
 * Renders the same bold emerald-green cancel text as a RowScope extension and picks Hindi or
 * English by isHindi; its private visibility keeps it file-local.
 */
package com.dalrovia.core.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.dalrovia.core.ui.colors.AppColors

@Composable
private fun RowScope.CancelButtonLabel8(isHindi: Boolean) { Text(
                    text = if (isHindi) "रद्द करें" else "Cancel",
                    color = AppColors.emeraldGreen,
                    fontWeight = FontWeight.Bold
                ) }
