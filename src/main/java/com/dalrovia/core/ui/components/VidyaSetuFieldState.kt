/*
 * Enumerates four exclusive states for an input field: idle, focused, valid or invalid.
 */
package com.dalrovia.core.ui.components

enum class VidyaSetuFieldState {
    Idle,
    Focused,
    Valid,
    Invalid
}
