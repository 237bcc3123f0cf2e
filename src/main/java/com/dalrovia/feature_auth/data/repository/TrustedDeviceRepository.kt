/*
 * Manages this device's trust for quick sign-in against Supabase: it registers the device's public
 * key, runs a challenge-response login, revokes trust, and lists a user's trusted devices.
 * Registration upserts the key into the user_trusted_devices table and then records the account in
 * SessionManager. Login asks an RPC for a nonce, signs it with the device key through
 * CryptoManager, and sends the signature to an edge function that returns a token hash. Network
 * work runs on Dispatchers.IO, and every public method returns a Result.
 */
package com.dalrovia.feature_auth.data.repository

import android.os.Build
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.core.auth.StoredSessionCodec
import com.dalrovia.core.network.SafeSupabaseInvoker
import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.core.security.CryptoManager
import com.dalrovia.feature_auth.data.remote.dto.ChallengeRequestDto
import com.dalrovia.feature_auth.data.remote.dto.ChallengeResponseDto
import com.dalrovia.feature_auth.data.remote.dto.TrustedDeviceDto
import com.dalrovia.feature_auth.data.remote.dto.VerifySignatureRequestDto
import com.dalrovia.feature_auth.data.remote.dto.VerifySignatureResponseDto
import io.github.jan.supabase.functions.functions
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

class TrustedDeviceRepository(
    private val sessionManager: SessionManager
) {
    suspend fun registerDevicePublicKey(
        userId: String,
        userEmail: String
    ): Result<Boolean> = withContext(Dispatchers.IO) {
        SafeSupabaseInvoker.safeSupabaseCall {
            // Registration only goes ahead for the account that is signed in right now. A
            // different or stale userId fails here, before anything is written remotely.
            check(sessionManager.hasActiveSession() && sessionManager.getUserId() == userId) {
                "Please sign in before registering this device."
            }
            // If no public key is available for this user, registration fails instead of uploading
            // a missing key.
            val publicKeyPem = CryptoManager.getPublicKeyPem(userId)
                ?: error("Please use email login and try again.")
            
            SupabaseClient.client.from("user_trusted_devices").upsert(
                listOf(TrustedDeviceDto(
                    userId = userId,
                    deviceId = sessionManager.getDeviceId(),
                    deviceName = "${Build.MANUFACTURER} ${Build.MODEL}",
                    publicKey = publicKeyPem
                ))
            ) {
                // Because the conflict target is the pair user_id and device_id, registering the
                // same device again replaces its row, for example with a new key, rather than
                // adding a second row.
                onConflict = "user_id,device_id"
            }
            // The local trusted-account entry is saved only after the upsert returns. If the
            // upload fails, the device never offers quick sign-in for this account.
            sessionManager.saveTrustedAccount(userEmail, userId)
            true
        }
    }

    suspend fun requestChallenge(userEmail: String): Result<ChallengeResponseDto> =
        withContext(Dispatchers.IO) {
            SafeSupabaseInvoker.safeSupabaseCall {
                val response = SupabaseClient.client.postgrest.rpc(
                    function = "request_trusted_device_challenge",
                    parameters = ChallengeRequestDto(
                        deviceId = sessionManager.getDeviceId(),
                        email = userEmail.trim()
                    )
                ).decodeAs<ChallengeResponseDto>()
                // A success flag with a blank or null nonce still counts as failure, because the
                // login flow has nothing to sign without a nonce.
                if (!response.success || response.nonce.isNullOrBlank()) {
                    error("Please use email login and try again.")
                }
                response
            }
        }

    suspend fun verifySignature(
        userEmail: String,
        nonce: String,
        signature: String
    ): Result<VerifySignatureResponseDto> = withContext(Dispatchers.IO) {
        SafeSupabaseInvoker.safeSupabaseCall(false) {
            val response = SupabaseClient.client.functions.invoke(
                function = "trusted-device-login",
                body = VerifySignatureRequestDto(
                    email = userEmail.trim(),
                    deviceId = sessionManager.getDeviceId(),
                    nonce = nonce,
                    signature = signature
                ),
                headers = Headers.build {
                    append(HttpHeaders.ContentType, "application/json")
                }
            ).bodyAsText()
            // The function response is read as raw text and decoded with StoredSessionCodec's Json
            // instance.
            val parsed = StoredSessionCodec.json.decodeFromString<VerifySignatureResponseDto>(response)
            // Requiring a non-blank tokenHash here is what allows
            // authenticateWithHardwareSignature to unwrap it with checkNotNull.
            if (!parsed.success || parsed.tokenHash.isNullOrBlank()) {
                error("Please use email login and try again.")
            }
            parsed
        }
    }

    // Challenge-response login: the server nonce is signed with the device key and verified remotely.
    suspend fun authenticateWithHardwareSignature(
        userEmail: String,
        userId: String
    ): Result<String> = withContext(Dispatchers.IO) {
        try {
            val challenge = requestChallenge(userEmail).getOrThrow()
            // The server resolves the challenge from the email. If it belongs to a different user
            // than the one whose key is about to sign, the flow stops.
            check(challenge.userId == userId) {
                "Please use email login to verify this account."
            }
            // requestChallenge has already rejected a null nonce, so this elvis branch only
            // narrows the type.
            val nonce = challenge.nonce ?: error("Please use email login.")
            val signatureProvider = CryptoManager.getSignatureInstance(userId)
                ?: error("Please use email login and register this device again.")
            val signature = CryptoManager.signChallenge(signatureProvider, nonce)
            // A blank signature is rejected before the network call, so an empty value is never
            // sent for verification.
            check(signature.isNotBlank()) { "Please use email login and try again." }
            val verification = verifySignature(
                userEmail = userEmail,
                nonce = nonce,
                signature = signature
            ).getOrThrow()
            Result.success(checkNotNull(verification.tokenHash))
        } catch (throwable: Exception) {
            // Cancellation is rethrown so that coroutine cancellation propagates, instead of being
            // turned into a failure Result.
            if (throwable is kotlinx.coroutines.CancellationException) throw throwable
            // Failures from getOrThrow and from the local signing steps all end here and are
            // passed through sanitizeException before being returned.
            Result.failure(SafeSupabaseInvoker.sanitizeException(throwable))
        }
    }

    suspend fun revokeDeviceTrust(
        userId: String,
        userEmail: String
    ): Result<Boolean> = withContext(Dispatchers.IO) {
        SafeSupabaseInvoker.safeSupabaseCall {
            // The remote row is deleted first. If the delete throws, the local key pair and the
            // trusted-account entry are left in place.
            SupabaseClient.client.from("user_trusted_devices")
                .delete {
                    filter {
                        eq("user_id", userId)
                        // Only this device's row is removed; the user's other trusted devices stay
                        // registered.
                        eq("device_id", sessionManager.getDeviceId())
                    }
                }
            // Deleting the key pair means the same userId must register again before a signature
            // can be made.
            CryptoManager.deleteKeyPair(userId)
            sessionManager.removeTrustedAccount(userEmail)
            true
        }
    }

    /**
     * Run before a logout that removes trust: the signed-in account's trust on this device ends
     * (see [revokeDeviceTrust]), so its quick sign-in is no longer offered. Without a signed-in
     * account there is nothing to end.
     */
    suspend fun logoutFromAllDevices(): Result<Boolean> {
        val userId = sessionManager.getUserId() ?: return Result.success(false)
        // If no email is stored, an empty string is passed, so removeTrustedAccount receives it
        // as-is.
        return revokeDeviceTrust(userId, sessionManager.getUserEmail().orEmpty())
    }

    suspend fun getTrustedDevicesForUser(userId: String): Result<List<TrustedDeviceDto>> = withContext(Dispatchers.IO) {
        SafeSupabaseInvoker.safeSupabaseCall {
            SupabaseClient.client.from("user_trusted_devices")
                .select(Columns.raw("user_id, device_id, device_name, public_key")) {
                    filter {
                        eq("user_id", userId)
                    }
                }
                .decodeList<TrustedDeviceDto>()
        }
    }
}
