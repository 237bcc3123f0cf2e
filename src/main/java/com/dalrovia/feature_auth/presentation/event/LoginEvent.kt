package com.dalrovia.feature_auth.presentation.event

/**
 * Login Events
 *
 * All possible user interactions on the Login screen.
 */
sealed interface LoginEvent
