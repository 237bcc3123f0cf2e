package com.dalrovia.core.network

import com.dalrovia.core.auth.SessionCoordinator
import io.github.jan.supabase.exceptions.RestException
import io.github.jan.supabase.exceptions.UnauthorizedRestException
import java.io.IOException
import kotlinx.coroutines.CancellationException

/** Runs backend calls so that every failure comes back as a failed Result with a safe message. */
object SafeSupabaseInvoker {
    /**
     * With retryAfterRefresh, a call the backend refuses as unauthorised runs once more after the
     * SDK has refreshed the session. Calls made without a session pass false.
     */
    suspend fun <T> safeSupabaseCall(retryAfterRefresh: Boolean = true, block: suspend () -> T): Result<T> {
        val token = if (retryAfterRefresh) SessionCoordinator.identityAccessToken() else null
        return try {
            Result.success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (!retryAfterRefresh || e !is UnauthorizedRestException || !SessionCoordinator.awaitSdkRecovery(token)) {
                return Result.failure(sanitizeException(e))
            }
            try {
                Result.success(block())
            } catch (again: CancellationException) {
                throw again
            } catch (again: Exception) {
                Result.failure(sanitizeException(again))
            }
        }
    }

    /**
     * Keeps the backend's own error text and the app's own messages; network failures become one
     * connection message, so no address or token reaches the screen.
     */
    fun sanitizeException(e: Exception): Throwable = when (e) {
        is RestException -> Exception(e.description?.takeIf { it.isNotBlank() } ?: e.error)
        is IOException -> IOException("Unable to reach the server. Please check your connection.")
        is IllegalStateException, is IllegalArgumentException -> e
        else -> Exception("Something went wrong. Please try again.")
    }
}
