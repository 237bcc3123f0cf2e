/*
 * Holds at most one toast at a time as Compose state. Each show call replaces the previous toast,
 * and the typed helpers only fix the type and default duration before delegating to show.
 */
package com.dalrovia.core.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object AppToast {
    /**
     * Only this object can assign it, and null means no toast is showing.
     */
    var currentToast by mutableStateOf<AppToastData?>(null)
        private set

    /**
     * For example, a 60-character description with the default 3000 ms becomes 4500 ms, but
     * passing 5000 keeps 5000.
     */
    fun show(
        title: String,
        description: String? = null,
        type: AppToastType = AppToastType.INFO,
        durationMillis: Long = 3000
    ) {
        // Long descriptions get more reading time than a short confirmation,
        // but only when the caller hasn't asked for a longer duration.
        val finalDuration = if (description != null && description.isNotBlank() &&
            description.length > 50 && durationMillis <= 3000
        ) 4500L else durationMillis
        // A new timestamp id makes a repeated identical message still differ from the current
        // value.
        currentToast = AppToastData(
            id = System.currentTimeMillis(),
            title = title,
            description = description,
            type = type,
            durationMillis = finalDuration
        )
    }

    fun showSuccess(title: String, description: String? = null, durationMillis: Long = 3000) =
        show(title, description, AppToastType.SUCCESS, durationMillis)

    /**
     * Because the 3500 ms default is above 3000, a long error description keeps 3500 ms.
     */
    fun showError(title: String, description: String? = null, durationMillis: Long = 3500) =
        show(title, description, AppToastType.ERROR, durationMillis)

    fun showWarning(title: String, description: String? = null, durationMillis: Long = 3000) =
        show(title, description, AppToastType.WARNING, durationMillis)

    fun showInfo(title: String, description: String? = null, durationMillis: Long = 3000) =
        show(title, description, AppToastType.INFO, durationMillis)

    fun dismiss() {
        currentToast = null
    }
}
