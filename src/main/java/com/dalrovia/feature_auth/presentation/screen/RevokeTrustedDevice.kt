/*
 * Marks loading, asks the repository to revoke trust for the active user's ID and email, then
 * clears loading. On success it also clears the trusted flag and stored public key and shows a
 * localized toast.
 */
package com.dalrovia.feature_auth.presentation.screen

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.dalrovia.feature_auth.data.repository.TrustedDeviceRepository

suspend fun revokeTrustedDevice(
    repository: TrustedDeviceRepository,
    context: Context,
    isHindi: Boolean,
    isLoading: MutableState<Boolean>,
    activeUserId: MutableState<String>,
    activeUserEmail: MutableState<String>,
    isTrusted: MutableState<Boolean>,
    publicKeyPem: MutableState<String?>
) {
    isLoading.value = true
    val uid = activeUserId.value
    val email = activeUserEmail.value
    val result = repository.revokeDeviceTrust(uid, email)
    // On failure, trust state and key stay unchanged and no toast appears.
    if (result.isSuccess) {
        isTrusted.value = false
        publicKeyPem.value = null
        val msg = if (isHindi) "डिवाइस से ट्रस्ट हटा दिया गया" else "Trusted device removed successfully"
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
    isLoading.value = false
}
