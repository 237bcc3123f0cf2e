/*
 * Passes every toast call unchanged to the shared AppToast, so feature screens use one object.
 * Only the default durations are chosen here.
 */
package com.dalrovia.feature_institution.presentation.component

import com.dalrovia.core.ui.components.AppToast

object InstituteToast {
    fun showSuccess(title: String, description: String? = null, durationMillis: Long = 3000L) {
        AppToast.showSuccess(title, description, durationMillis)
    }

    /**
     * Errors stay up 3500 ms by default, half a second longer than the 3000 ms used for success,
     * warning and info.
     */
    fun showError(title: String, description: String? = null, durationMillis: Long = 3500L) {
        AppToast.showError(title, description, durationMillis)
    }

    fun showWarning(title: String, description: String? = null, durationMillis: Long = 3000L) {
        AppToast.showWarning(title, description, durationMillis)
    }

    fun showInfo(title: String, description: String? = null, durationMillis: Long = 3000L) {
        AppToast.showInfo(title, description, durationMillis)
    }

    /**
     * Dismisses through AppToast.
     */
    fun dismiss() {
        AppToast.dismiss()
    }
}
