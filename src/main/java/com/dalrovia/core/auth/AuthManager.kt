package com.dalrovia.core.auth

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The app-wide signed-in flag: the UI shows the dashboard only while it is true. */
object AuthManager {
    private val _isSessionValid = MutableStateFlow(false)
    val isSessionValid: StateFlow<Boolean> = _isSessionValid.asStateFlow()

    fun setSessionValid(valid: Boolean) {
        _isSessionValid.value = valid
    }
}
