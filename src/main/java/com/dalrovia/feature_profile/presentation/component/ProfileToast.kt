package com.dalrovia.feature_profile.presentation.component

import com.dalrovia.core.ui.components.AppToast

/** The profile screens' toasts, shown by the app's toast host. */
object ProfileToast {
    fun showSuccess(title: String, message: String) = AppToast.showSuccess(title, message)

    fun showError(title: String, message: String) = AppToast.showError(title, message)
}
