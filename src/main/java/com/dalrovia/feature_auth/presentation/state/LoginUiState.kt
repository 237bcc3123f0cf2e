/*
 * Holds the login screen's UI state; the class declares no members yet.
 */
package com.dalrovia.feature_auth.presentation.state

class LoginUiState
