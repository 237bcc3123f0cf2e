package com.dalrovia.core.auth

import android.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/** JSON for stored sessions and backend replies, and the claims of a session's access token. */
object StoredSessionCodec {
    val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /** A claim of the token's payload as text, or null when the token or the claim is absent. */
    fun claim(token: String, claimName: String): String? = runCatching {
        val payload = token.split('.')[1]
        val decoded = Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        (json.parseToJsonElement(String(decoded, Charsets.UTF_8)).jsonObject[claimName] as? JsonPrimitive)
            ?.content
    }.getOrNull()
}
