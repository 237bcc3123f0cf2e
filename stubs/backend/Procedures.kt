// Stand-in for the app's Supabase backend (not the real service): the database functions the app
// calls over /rest/v1/rpc (device sessions, trusted-device challenges), the edge function
// trusted-device-login (/functions/v1) and object storage (/storage/v1/object).
package stubs.backend

import java.security.KeyFactory
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.time.Instant
import java.util.Base64
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class Procedures(private val db: Database, private val auth: AuthService) {
    private val random = SecureRandom()

    /** A function's parameters (a "?" marks an optional one) and its body. */
    private class Rpc(val params: List<String>, val run: (Caller?, JsonObject) -> JsonElement)

    private val rpcs = mapOf(
        // Records this device's session for the caller's auth session. One mobile session per user:
        // the user's sessions on other devices are revoked.
        "register_device_session_v2" to Rpc(listOf("p_device_id", "p_platform", "p_device_name?", "p_fcm_token?")) { caller, a ->
            val c = signedIn(caller, "register_device_session_v2")
            val table = db.table("user_device_sessions")
            val now = Instant.now().toString()
            table.rows.filter { it.text("user_id") == c.userId && it.text("device_id") != a.text("p_device_id") && it.text("status") == "active" }
                .forEach { it["status"] = JsonPrimitive("revoked"); it["updated_at"] = JsonPrimitive(now) }
            val values = buildJsonObject {
                put("user_id", c.userId); put("device_id", a.text("p_device_id")); put("platform", a.text("p_platform"))
                put("device_name", a.text("p_device_name")); put("fcm_token", a.text("p_fcm_token"))
                put("auth_session_id", c.sessionId); put("status", "active"); put("updated_at", now)
            }
            val row = deviceRow(c, a)
            if (row != null) row.putAll(values) else table.rows += table.build(values, null, true)
            reply("active", c.userId, c.sessionId)
        },
        "validate_device_session_v2" to Rpc(listOf("p_device_id", "p_platform?")) { caller, a -> deviceState(signedIn(caller, "validate_device_session_v2"), a) },
        "check_device_session_v2" to Rpc(listOf("p_device_id", "p_platform?")) { caller, a -> deviceState(signedIn(caller, "check_device_session_v2"), a) },
        "deactivate_device_session_v2" to Rpc(listOf("p_device_id", "p_platform?")) { caller, a ->
            val c = signedIn(caller, "deactivate_device_session_v2")
            val row = deviceRow(c, a) ?: return@Rpc reply("missing", c.userId, null)
            if (row.text("status") == "active") {
                row["status"] = JsonPrimitive("signed_out"); row["updated_at"] = JsonPrimitive(Instant.now().toString())
            }
            reply(row.text("status"), c.userId, row.text("auth_session_id"))
        },
        // A fresh nonce for a device that the email's user has trusted (user_trusted_devices).
        "request_trusted_device_challenge" to Rpc(listOf("p_device_id", "p_email")) { _, a ->
            val user = auth.userByEmail(a.text("p_email"))
            val trusted = user != null && db.table("user_trusted_devices").rows
                .any { it.text("user_id") == user.id && it.text("device_id") == a.text("p_device_id") }
            if (!trusted) return@Rpc buildJsonObject { put("success", false); put("nonce", null as String?); put("user_id", null as String?) }
            val nonce = ByteArray(32).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }
            val table = db.table("user_trusted_device_challenges")
            table.rows += table.build(buildJsonObject {
                put("user_id", user.id); put("device_id", a.text("p_device_id")); put("nonce", nonce)
                put("expires_at", Instant.now().plusSeconds(300).toString())
            }, null, true)
            buildJsonObject { put("success", true); put("nonce", nonce); put("user_id", user.id) }
        },
    )

    fun rpc(name: String, caller: Caller?, args: JsonObject): Reply {
        val rpc = rpcs[name]
        val names = rpc?.params?.map { it.removeSuffix("?") }.orEmpty()
        if (rpc == null || !names.containsAll(args.keys) || rpc.params.any { !it.endsWith("?") && it !in args }) {
            throw PgError(404, "PGRST202", "Could not find the function public.$name(${args.keys.sorted().joinToString(", ")}) in the schema cache")
        }
        return Reply.json(200, rpc.run(caller, args))
    }

    private fun signedIn(caller: Caller?, name: String) = caller ?: throw PgError(401, "42501", "permission denied for function $name")

    private fun deviceRow(c: Caller, a: JsonObject) =
        db.table("user_device_sessions").rows.firstOrNull { it.text("user_id") == c.userId && it.text("device_id") == a.text("p_device_id") }

    /** active, revoked (by another device, a sign-out or another auth session) or missing. */
    private fun deviceState(c: Caller, a: JsonObject): JsonObject {
        val row = deviceRow(c, a) ?: return reply("missing", c.userId, null)
        val active = row.text("status") == "active" && row.text("auth_session_id") == c.sessionId
        return reply(if (active) "active" else "revoked", c.userId, row.text("auth_session_id"))
    }

    private fun reply(state: String?, userId: String, authSessionId: String?) = buildJsonObject {
        put("state", state); put("user_id", userId); put("auth_session_id", authSessionId)
    }

    /**
     * trusted-device-login: the nonce's UTF-8 bytes signed with SHA256withRSA (standard Base64)
     * are checked with the PEM public key in user_trusted_devices; the answer's token hash signs
     * the user in once through Auth's magic-link verification.
     */
    fun function(name: String, body: JsonObject): Reply {
        if (name != "trusted-device-login") return Reply.json(404, buildJsonObject { put("code", "NOT_FOUND"); put("message", "Requested function was not found") })
        fun refuse(why: String) = Reply.json(401, buildJsonObject { put("success", false); put("error", why) })
        val user = auth.userByEmail(body.text("email")) ?: return refuse("Unknown account")
        val deviceId = body.text("device_id")
        val device = db.table("user_trusted_devices").rows.firstOrNull { it.text("user_id") == user.id && it.text("device_id") == deviceId }
            ?: return refuse("Device is not trusted")
        val challenge = db.table("user_trusted_device_challenges").rows.firstOrNull {
            it.text("user_id") == user.id && it.text("device_id") == deviceId && it.text("nonce") == body.text("nonce") &&
                it["used_at"] == JsonNull && Instant.parse(it.text("expires_at")).isAfter(Instant.now())
        } ?: return refuse("Challenge expired or unknown")
        val verified = runCatching {
            val der = Base64.getDecoder().decode(device.text("public_key")!!
                .replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "").replace(Regex("\\s"), ""))
            Signature.getInstance("SHA256withRSA").run {
                initVerify(KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(der)))
                update(body.text("nonce")!!.toByteArray(Charsets.UTF_8))
                verify(Base64.getDecoder().decode(body.text("signature")))
            }
        }.getOrDefault(false)
        if (!verified) return refuse("Invalid signature")
        val now = JsonPrimitive(Instant.now().toString())
        challenge["used_at"] = now
        device["last_used_at"] = now
        return Reply.json(200, buildJsonObject { put("success", true); put("token_hash", auth.magicLinkHash(user.email)) })
    }

    private val objects = mutableMapOf<String, Pair<String, ByteArray>>()

    /** Uploads (signed-in users; POST refuses an existing name unless x-upsert) and reads of objects. */
    fun storage(method: String, path: String, caller: Caller?, headers: Map<String, String>, bytes: ByteArray): Reply {
        fun error(status: Int, error: String, message: String) =
            Reply.json(status, buildJsonObject { put("statusCode", "$status"); put("error", error); put("message", message) })
        val key = path.removePrefix("public/").removePrefix("authenticated/")
        // Supabase Storage requires a valid JWT for reads under /object/authenticated/. This stub
        // strips that prefix and serves the object to any caller, signed in or not.
        if (method == "GET") {
            val (type, data) = objects[key] ?: return error(404, "not_found", "Object not found")
            return Reply(200, data, mapOf("Content-Type" to type))
        }
        if (caller == null) return error(403, "Unauthorized", "new row violates row-level security policy")
        if (method == "POST" && key in objects && headers["x-upsert"] != "true") return error(409, "Duplicate", "The resource already exists")
        objects[key] = (headers["content-type"] ?: "application/octet-stream") to bytes
        return Reply.json(200, buildJsonObject { put("Key", key); put("Id", java.util.UUID.nameUUIDFromBytes(key.toByteArray()).toString()) })
    }
}
