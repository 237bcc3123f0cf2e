package com.dalrovia.feature_auth.data.repository

import com.dalrovia.core.network.SafeSupabaseInvoker
import java.util.concurrent.CancellationException

/**
 * Adapts a suspending remote call into the `Result` contract this repository's
 * methods expose.
 *
 * 1. [CancellationException] is rethrown untouched so cancellation is not
 *    turned into an ordinary `Result.failure`.
 * 2. Every other failure is passed through `sanitizeException` before it is
 *    wrapped in the `Result`.
 */
internal suspend fun guardedResult(block: suspend () -> Unit): Result<Unit> = try {
    block()
    Result.success(Unit)
} catch (e: CancellationException) {
    // This catch must come before the Exception one, since CancellationException is itself an
    // Exception and would otherwise be wrapped.
    throw e
} catch (e: Exception) {
    Result.failure(SafeSupabaseInvoker.sanitizeException(e))
}
