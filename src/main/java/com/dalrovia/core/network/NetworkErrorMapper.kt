package com.dalrovia.core.network

import io.github.jan.supabase.exceptions.RestException
import java.io.IOException

/** Turns a failure into the sentence a sign-in screen shows. */
object NetworkErrorMapper {
    fun parseErrorMessage(error: Throwable): String {
        // An error the backend answered shows its own text, never the request's address or headers.
        val message = (if (error is RestException) SafeSupabaseInvoker.sanitizeException(error) else error).message.orEmpty()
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
