// Stand-in for the app's Supabase backend (not the real service): the Auth part (/auth/v1) that
// supabase-kt's Auth plugin calls. Email + password sign-in, sign-up, email codes (sign-in,
// sign-up, recovery), magic-link token hashes, token refresh, the current user, logout. Access
// tokens are HS256 JWTs carrying sub, email, exp and session_id. Every code it "sends" by email is
// printed to its log and kept for the tests (/__stub/emails).
package stubs.backend

import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** An Auth error in GoTrue's shape: {code, error_code, msg}. */
class AuthError(val status: Int, val errorCode: String, message: String) : Exception(message) {
    fun body(): JsonObject = buildJsonObject { put("code", status); put("error_code", errorCode); put("msg", message) }
}

class AuthUser(val id: String, var email: String, var password: String?, var confirmedAt: String?, var metadata: JsonObject) {
    val createdAt: String = Instant.now().toString()
    var lastSignInAt: String? = null
}

class AuthSession(val id: String, val userId: String, var refreshToken: String, val method: String)

class EmailCode(val email: String, val type: String, val code: String?, val tokenHash: String, val expiresAt: Long)

/** The claims of a verified access token. */
class Caller(val claims: JsonObject) {
    val userId: String get() = claims.getValue("sub").jsonPrimitive.content
    val sessionId: String get() = claims.getValue("session_id").jsonPrimitive.content
}

class AuthService(seed: JsonObject, private val issuer: String) {
    private val users = seed["auth_users"]?.jsonArray.orEmpty().map {
        val u = it.jsonObject
        AuthUser(u.text("id")!!, u.text("email")!!, u.text("password"), Instant.now().toString(),
            u["user_metadata"]?.jsonObject ?: JsonObject(emptyMap()))
    }.toMutableList()
    private val sessions = mutableListOf<AuthSession>()
    private val codes = mutableListOf<EmailCode>()
    val sentEmails = mutableListOf<JsonObject>()
    private val random = SecureRandom()

    fun userByEmail(email: String?) = users.firstOrNull { it.email.equals(email?.trim(), ignoreCase = true) }

    fun handle(method: String, path: String, params: Map<String, String>, headers: Map<String, String>, body: JsonObject): Reply {
        val result: JsonElement? = when ("$method $path") {
            "POST /token" -> when (params["grant_type"]) {
                "password" -> passwordSignIn(body)
                "refresh_token" -> refresh(body.text("refresh_token"))
                else -> throw AuthError(400, "validation_failed", "unsupported_grant_type")
            }
            "POST /signup" -> signUp(body)
            "POST /otp" -> { sendOtp(body); JsonObject(emptyMap()) }
            "POST /verify" -> verify(body)
            "POST /recover" -> { userByEmail(body.text("email"))?.let { send(it.email, "recovery") }; JsonObject(emptyMap()) }
            "GET /user" -> userJson(currentUser(headers).first)
            "PUT /user" -> updateUser(currentUser(headers).first, body)
            "POST /logout" -> { logout(headers, params["scope"] ?: "global"); null }
            "GET /settings" -> buildJsonObject { put("disable_signup", false); put("mailer_autoconfirm", false) }
            else -> throw AuthError(404, "not_found", "Not found")
        }
        return result?.let { Reply.json(200, it) } ?: Reply(204, null)
    }

    private fun passwordSignIn(body: JsonObject): JsonObject {
        val user = userByEmail(body.text("email"))
        if (user == null || user.password == null || user.password != body.text("password")) {
            throw AuthError(400, "invalid_credentials", "Invalid login credentials")
        }
        if (user.confirmedAt == null) throw AuthError(400, "email_not_confirmed", "Email not confirmed")
        return newSession(user, "password")
    }

    private fun refresh(token: String?): JsonObject {
        val session = sessions.firstOrNull { it.refreshToken == token }
            ?: throw AuthError(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
        session.refreshToken = randomToken()
        return sessionJson(users.first { it.id == session.userId }, session)
    }

    private fun signUp(body: JsonObject): JsonObject {
        val email = body.text("email")?.trim()?.lowercase()
        if (email.isNullOrBlank() || '@' !in email) throw AuthError(400, "validation_failed", "Unable to validate email address: invalid format")
        val password = body.text("password").orEmpty()
        if (password.length < 6) throw AuthError(422, "weak_password", "Password should be at least 6 characters.")
        if (userByEmail(email) != null) throw AuthError(422, "user_already_exists", "User already registered")
        val user = AuthUser(UUID.randomUUID().toString(), email, password, null, body["data"] as? JsonObject ?: JsonObject(emptyMap()))
        users += user
        send(email, "signup")
        return userJson(user)
    }

    private fun sendOtp(body: JsonObject) {
        val email = body.text("email")?.trim()?.lowercase()
        if (email.isNullOrBlank() || '@' !in email) throw AuthError(400, "validation_failed", "Unable to validate email address: invalid format")
        val user = userByEmail(email)
        when {
            user != null -> send(user.email, if (user.confirmedAt == null) "signup" else "magiclink")
            body["create_user"]?.jsonPrimitive?.contentOrNull == "false" ->
                throw AuthError(422, "otp_disabled", "Signups not allowed for otp")
            else -> {
                users += AuthUser(UUID.randomUUID().toString(), email, null, null, body["data"] as? JsonObject ?: JsonObject(emptyMap()))
                send(email, "signup")
            }
        }
    }

    /** An email code: one open code per email and type, valid for an hour, used once. */
    private fun send(email: String, type: String) {
        val code = (1..6).joinToString("") { random.nextInt(10).toString() }
        val entry = store(email, type, code)
        println("[stub-backend] email to $email ($type): code $code")
        sentEmails += buildJsonObject {
            put("to", email); put("type", type); put("code", code); put("token_hash", entry.tokenHash)
            put("sent_at", Instant.now().toString())
        }
    }

    /** A one-time magic-link token hash for [email], accepted once by /verify with token_hash. */
    fun magicLinkHash(email: String): String = store(email, "magiclink", null).tokenHash

    private fun store(email: String, type: String, code: String?): EmailCode {
        codes.removeAll { it.email == email && it.type == type }
        val hash = MessageDigest.getInstance("SHA-256").digest("$email:${code ?: randomToken()}".toByteArray())
            .joinToString("") { "%02x".format(it) }
        return EmailCode(email, type, code, hash, Instant.now().epochSecond + 3600).also { codes += it }
    }

    private fun verify(body: JsonObject): JsonObject {
        val type = body.text("type")
        val hash = body.text("token_hash")
        val accepts = when (type) {
            "email" -> setOf("magiclink", "signup")
            "magiclink", "signup", "recovery" -> setOf(type)
            else -> throw AuthError(400, "validation_failed", "Verify requires a verification type")
        }
        val now = Instant.now().epochSecond
        val entry = codes.firstOrNull { c ->
            c.type in accepts && c.expiresAt > now &&
                if (hash != null) c.tokenHash == hash
                else c.code != null && c.code == body.text("token")?.trim() && c.email.equals(body.text("email")?.trim(), ignoreCase = true)
        } ?: throw AuthError(403, "otp_expired", "Token has expired or is invalid")
        codes.remove(entry)
        val user = userByEmail(entry.email) ?: throw AuthError(404, "user_not_found", "User not found")
        if (user.confirmedAt == null) user.confirmedAt = Instant.now().toString()
        return newSession(user, "otp")
    }

    /**
     * Only a password and data from the body are applied; an email in the body is ignored here,
     * unlike GoTrue, whose PUT /user starts an email change for a new address.
     */
    private fun updateUser(user: AuthUser, body: JsonObject): JsonObject {
        body.text("password")?.let {
            if (it.length < 6) throw AuthError(422, "weak_password", "Password should be at least 6 characters.")
            if (it == user.password) throw AuthError(422, "same_password", "New password should be different from the old password.")
            user.password = it
        }
        (body["data"] as? JsonObject)?.let { user.metadata = JsonObject(user.metadata + it) }
        return userJson(user)
    }

    private fun logout(headers: Map<String, String>, scope: String) {
        val (user, session) = currentUser(headers)
        sessions.removeAll {
            it.userId == user.id && when (scope) {
                "local" -> it.id == session.id
                "others" -> it.id != session.id
                else -> true
            }
        }
    }

    /** The signed-in user and session behind the request's bearer token. */
    private fun currentUser(headers: Map<String, String>): Pair<AuthUser, AuthSession> {
        val caller = verifyToken(headers) ?: throw AuthError(401, "no_authorization", "This endpoint requires a valid Bearer token")
        val session = sessions.firstOrNull { it.id == caller.sessionId }
            ?: throw AuthError(403, "session_not_found", "Session from session_id claim in JWT does not exist")
        return users.first { it.id == session.userId } to session
    }

    /** The caller of a request with a valid, unexpired access token; null without a bearer JWT. */
    fun verifyToken(headers: Map<String, String>): Caller? {
        val token = headers["authorization"]?.removePrefix("Bearer ")?.trim()?.takeIf { it.count { c -> c == '.' } == 2 }
            ?: return null
        val (h, p, s) = token.split('.')
        if (s != sign("$h.$p")) throw AuthError(401, "bad_jwt", "invalid JWT: unable to parse or verify signature")
        val claims = Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(p))).jsonObject
        if ((claims["exp"]?.jsonPrimitive?.longOrNull ?: 0) < Instant.now().epochSecond) {
            throw AuthError(401, "bad_jwt", "invalid JWT: token is expired")
        }
        return Caller(claims)
    }

    private fun newSession(user: AuthUser, method: String): JsonObject {
        val session = AuthSession(UUID.randomUUID().toString(), user.id, randomToken(), method)
        sessions += session
        user.lastSignInAt = Instant.now().toString()
        return sessionJson(user, session)
    }

    private fun sessionJson(user: AuthUser, session: AuthSession): JsonObject {
        val now = Instant.now().epochSecond
        val claims = buildJsonObject {
            put("iss", issuer); put("aud", "authenticated"); put("exp", now + TOKEN_SECONDS); put("iat", now)
            put("sub", user.id); put("email", user.email); put("phone", ""); put("role", "authenticated")
            put("aal", "aal1"); put("session_id", session.id); put("is_anonymous", false)
            putJsonObject("app_metadata") { put("provider", "email"); putJsonArray("providers") { add(JsonPrimitive("email")) } }
            put("user_metadata", user.metadata)
            putJsonArray("amr") { addJsonObject { put("method", session.method); put("timestamp", now) } }
        }
        val b64 = Base64.getUrlEncoder().withoutPadding()
        val head = b64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = b64.encodeToString(claims.toString().toByteArray())
        return buildJsonObject {
            put("access_token", "$head.$payload.${sign("$head.$payload")}")
            put("token_type", "bearer"); put("expires_in", TOKEN_SECONDS); put("expires_at", now + TOKEN_SECONDS)
            put("refresh_token", session.refreshToken)
            put("user", userJson(user))
        }
    }

    private fun userJson(u: AuthUser) = buildJsonObject {
        put("id", u.id); put("aud", "authenticated"); put("role", "authenticated"); put("email", u.email)
        put("email_confirmed_at", u.confirmedAt); put("confirmed_at", u.confirmedAt); put("phone", "")
        put("last_sign_in_at", u.lastSignInAt)
        putJsonObject("app_metadata") { put("provider", "email"); putJsonArray("providers") { add(JsonPrimitive("email")) } }
        put("user_metadata", u.metadata)
        put("identities", JsonArray(emptyList()))
        put("created_at", u.createdAt); put("updated_at", u.lastSignInAt ?: u.createdAt); put("is_anonymous", false)
    }

    private fun sign(data: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(SECRET, "HmacSHA256")) }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.toByteArray()))
    }

    private fun randomToken(): String = ByteArray(24).also { random.nextBytes(it) }
        .let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    private companion object {
        const val TOKEN_SECONDS = 3600L
        val SECRET = "vidyasetu-stub-backend-jwt-secret".toByteArray()
    }
}
