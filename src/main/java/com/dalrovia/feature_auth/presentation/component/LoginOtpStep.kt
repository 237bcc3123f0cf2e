package com.dalrovia.feature_auth.presentation.component

/** A login OTP step: enter the email to send the code to, then enter the received code. */
enum class LoginOtpStep { ENTER_EMAIL, ENTER_OTP }
