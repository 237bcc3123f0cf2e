/*
 * Holds a toast's title, optional description and type, which defaults to Info.
 */
package com.dalrovia.core.ui.components

data class ToastMessage(
    val title: String,
    val description: String? = null,
    val type: ToastType = ToastType.Info
)
