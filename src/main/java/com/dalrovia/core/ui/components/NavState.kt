/*
 * Holds the current tab and an optional public-profile user id.
 */
package com.dalrovia.core.ui.components

data class NavState(
    val tab: String,
    val selectedPublicProfileUserId: String? = null
)
