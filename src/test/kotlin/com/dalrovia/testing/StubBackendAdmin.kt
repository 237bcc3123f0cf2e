package com.dalrovia.testing

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import stubs.backend.StubBackend

/** The demo school's sign-in accounts in stubs/backend/seed.json (all with [PASSWORD]). */
object DemoUsers {
    const val PASSWORD = "demo1234"
    const val PRINCIPAL = "principal@vidyaniketan.test"
    const val TEACHER = "teacher@vidyaniketan.test"
    const val STUDENT = "student@vidyaniketan.test"
    const val GUARDIAN = "guardian@vidyaniketan.test"
    const val DRIVER = "driver@vidyaniketan.test"
    const val CLERK = "clerk@vidyaniketan.test"
}

/**
 * Tests' access to the backend stand-in (stubs/backend) through its admin endpoints. Every call
 * first starts the stand-in on the port of vidyasetu.backend.url if nothing listens there yet.
 */
object StubBackendAdmin {
    /** Back to the seed: tables, users and passwords, sessions, sent emails, stored objects. */
    fun reset() {
        call("POST", "reset", null)
    }

    /** Every row of [table], unfiltered. */
    fun rows(table: String): List<JsonObject> = call("GET", "tables/$table", null).jsonArray.map { it.jsonObject }

    /** Inserts [rows] into [table], replacing rows with the same primary key; missing columns take their defaults. */
    fun put(table: String, vararg rows: JsonObject) {
        call("POST", "tables/$table", JsonArray(rows.toList()).toString())
    }

    /** Makes the server unreachable for the app (its requests fail as on a dropped connection), or reachable again. */
    fun offline(on: Boolean) {
        call("POST", "offline", "{\"offline\": $on}")
    }

    /** The emails the stand-in "sent" ({to, type, code, token_hash, sent_at}), oldest first. */
    fun emails(): List<JsonObject> = call("GET", "emails", null).jsonArray.map { it.jsonObject }

    /** The code of the last email sent to [email]. */
    fun lastCode(email: String): String =
        emails().last { it["to"]!!.jsonPrimitive.content.equals(email, ignoreCase = true) }["code"]!!.jsonPrimitive.content

    private fun call(method: String, path: String, body: String?): kotlinx.serialization.json.JsonElement {
        StubBackend.ensureRunning()
        val base = System.getProperty(StubBackend.URL_PROPERTY)
        val connection = URL("$base/__stub/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        check(connection.responseCode in 200..299) { "stub backend: $method $path -> ${connection.responseCode}" }
        val text = connection.inputStream.use { it.readBytes().decodeToString() }
        return if (text.isEmpty()) JsonObject(emptyMap()) else Json.parseToJsonElement(text)
    }
}
