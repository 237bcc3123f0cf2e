package com.dalrovia.feature_auth.data.repository

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Asks the backend to check this device's session via the
 * `check_device_session_v2` RPC and decodes the reply.
 */
internal suspend fun AuthRepositoryImpl.checkDeviceSession(): DeviceSessionReply {
    // Keys must match the RPC's argument names, or PostgREST cannot resolve the function.
    val payload = buildJsonObject {
        put("p_device_id", sessionManager.getDeviceId())
        put("p_platform", "android")
    }
    // Throws if the reply does not decode into DeviceSessionReply.
    return SupabaseClient.client.postgrest
        .rpc(function = "check_device_session_v2", parameters = payload)
        .decodeAs()
}
