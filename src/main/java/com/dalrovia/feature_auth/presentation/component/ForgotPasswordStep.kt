package com.dalrovia.feature_auth.presentation.component

/** Forgot-password step state machine: enter email → enter OTP → set new password. */
enum class ForgotPasswordStep { ENTER_EMAIL, ENTER_OTP, ENTER_NEW_PASSWORD }
