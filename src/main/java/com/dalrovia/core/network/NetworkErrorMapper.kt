package com.dalrovia.core.network

import java.io.IOException

/** Turns a failure into the sentence a sign-in screen shows. */
object NetworkErrorMapper {
    fun parseErrorMessage(error: Throwable): String {
        val message = error.message.orEmpty()
        return when {
            error is IOException -> "No internet connection. Please check your network and try again."
            message.contains("invalid login credentials", ignoreCase = true) ->
                "Incorrect email or password."
            message.contains("email not confirmed", ignoreCase = true) ->
                "Please verify your email before signing in."
            message.isNotBlank() -> message
            else -> "Something went wrong. Please try again."
        }
    }
}
