/*
 * Immutable description of one toast, with defaults matching those of AppToast.show.
 */
package com.dalrovia.core.ui.components

data class AppToastData(
    val id: Long = System.currentTimeMillis(),
    val title: String,
    val description: String? = null,
    val type: AppToastType = AppToastType.INFO,
    val durationMillis: Long = 3000
)
