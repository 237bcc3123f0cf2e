/*
 * Suspends until the given drawer has closed, so it must be called from a coroutine.
 */
package com.dalrovia.core.ui.components

import androidx.compose.material3.DrawerState

suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
