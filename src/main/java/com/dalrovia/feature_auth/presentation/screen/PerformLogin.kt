/*
 * Signs the user in with the entered email and password, and reports the result through the shared
 * toast state. The loading flag is set around the suspend sign-in call. On success it builds a
 * display name from the email. When a session has a non-empty user id, it also prepares a key
 * pair, stores the account and registers the device key in a background coroutine. A separate
 * coroutine then hides the toast and calls the success callback.
 */
package com.dalrovia.feature_auth.presentation.screen

import androidx.compose.runtime.MutableState
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.core.network.NetworkErrorMapper
import com.dalrovia.core.security.CryptoManager
import com.dalrovia.core.ui.components.ToastMessage
import com.dalrovia.core.ui.components.ToastType
import com.dalrovia.feature_auth.data.repository.TrustedDeviceRepository
import com.dalrovia.feature_auth.domain.repository.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun performLogin(
    authRepository: AuthRepository,
    isLoading: MutableState<Boolean>,
    email: MutableState<String>,
    password: MutableState<String>,
    sessionManager: SessionManager?,
    scope: CoroutineScope,
    toastMessage: MutableState<ToastMessage>,
    showToast: MutableState<Boolean>,
    trustedDeviceRepository: TrustedDeviceRepository?,
    onLoginSuccess: (() -> Unit)?
) {
    isLoading.value = true
    val result = authRepository.signIn(email.value, password.value)
    isLoading.value = false

    // Success is decided only by the Result carrying no exception.
    val exception = result.exceptionOrNull()
    if (exception == null) {
        // Display name built from the local part of the email, one title-cased word per segment
        val prettifiedName = email.value.substringBefore("@")
            .split(".", "_", "-")
            .joinToString(" ") { it.replaceFirstChar { char -> if (char.isLowerCase()) char.titlecase() else char.toString() } }

        toastMessage.value = ToastMessage(
            title = "Welcome Back, $prettifiedName",
            description = "Successfully signed in to VidyaSetu AI",
            type = ToastType.Success
        )
        showToast.value = true

        sessionManager?.let { session ->
            val currentUserId = session.userId ?: ""
            // A null user id becomes "", so it skips every trusted-device step.
            if (currentUserId.isNotEmpty()) {
                CryptoManager.generateOrGetKeyPair(currentUserId)
                
                session.saveTrustedAccount(email.value.trim(), currentUserId, password.value)
                
                // Registration runs in its own coroutine, so a slow call does not hold up the
                // toast timer, and a null repository makes it a no-op.
                scope.launch {
                    trustedDeviceRepository?.registerDevicePublicKey(currentUserId, email.value.trim())
                }
            }
        }

        scope.launch {
            // The welcome toast stays visible for 2200 ms before it is hidden and the callback
            // runs.
            delay(2200)
            showToast.value = false
            onLoginSuccess?.invoke()
        }
    } else {
        // On failure the email and password states are left as entered, and onLoginSuccess is not
        // called.
        val friendlyMessage = NetworkErrorMapper.parseErrorMessage(exception)

        toastMessage.value = ToastMessage(
            title = "Login Failed",
            description = friendlyMessage,
            type = ToastType.Error
        )
        showToast.value = true
    }
}
