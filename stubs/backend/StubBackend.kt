// Stand-in for the app's Supabase backend (not the real service): a small HTTP server on this
// machine that answers what supabase-kt and SupabaseStorageHelper send: Auth (/auth/v1),
// PostgREST tables and RPCs (/rest/v1), the edge function (/functions/v1) and storage
// (/storage/v1), over the demo school's data in stubs/backend/seed.json, kept in memory.
// Tests reach its state only over HTTP, through the admin endpoints under /__stub/:
//   POST /__stub/reset              back to the seed (tables, users, sessions, emails, objects)
//   GET  /__stub/tables/{table}     every row of a table
//   POST /__stub/tables/{table}     insert or replace rows (by primary key) for a test's setup
//   GET  /__stub/emails             the email codes it "sent", oldest first
//   POST /__stub/offline            {"offline": true} drops every other request unanswered (an
//                                   unreachable server) until {"offline": false} or a reset
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/** The served state: tables, Auth and the procedures over them; reset() reloads the seed. */
class Backend(private val seedFile: File, private val baseUrl: String) {
    lateinit var db: Database
    lateinit var auth: AuthService
    lateinit var procedures: Procedures

    /** While set, only the admin endpoints answer: the app's requests find the connection closed. */
    @Volatile var offline = false

    init { reset() }

    fun reset() {
        offline = false
        val seed = Json.parseToJsonElement(seedFile.readText()).jsonObject
        db = Database(seed)
        auth = AuthService(seed, "$baseUrl/auth/v1")
        procedures = Procedures(db, auth)
    }

    fun handle(method: String, path: String, params: List<Pair<String, String>>, headers: Map<String, String>, body: ByteArray): Reply {
        fun json(): JsonElement = if (body.isEmpty()) JsonObject(emptyMap()) else Json.parseToJsonElement(String(body))
        val first = params.associate { it }
        return when {
            path.startsWith("/auth/v1/") -> auth.handle(method, path.removePrefix("/auth/v1"), first, headers, json().jsonObject)
            path.startsWith("/rest/v1/rpc/") -> {
                val args = if (method == "GET") JsonObject(first.mapValues { kotlinx.serialization.json.JsonPrimitive(it.value) }) else json().jsonObject
                procedures.rpc(path.removePrefix("/rest/v1/rpc/"), auth.verifyToken(headers), args)
            }
            path.startsWith("/rest/v1/") -> {
                auth.verifyToken(headers)
                val request = RestRequest(db, db.table(path.removePrefix("/rest/v1/")), params, headers)
                when (method) {
                    "GET", "HEAD" -> request.get(method == "HEAD")
                    "POST" -> request.insert(json())
                    "PATCH" -> request.update(json())
                    "DELETE" -> request.delete()
                    else -> throw PgError(405, "PGRST117", "Unsupported HTTP method: $method")
                }
            }
            path.startsWith("/functions/v1/") -> procedures.function(path.removePrefix("/functions/v1/"), json().jsonObject)
            path.startsWith("/storage/v1/object/") ->
                procedures.storage(method, path.removePrefix("/storage/v1/object/"), auth.verifyToken(headers), headers, body)
            path == "/__stub/reset" -> { reset(); Reply(204, null) }
            path == "/__stub/emails" -> Reply.json(200, JsonArray(auth.sentEmails.toList()))
            path == "/__stub/offline" -> { offline = json().jsonObject["offline"].toString() == "true"; Reply(204, null) }
            path.startsWith("/__stub/tables/") -> {
                val table = db.table(path.removePrefix("/__stub/tables/"))
                if (method == "POST") {
                    val items = json().let { if (it is JsonArray) it else JsonArray(listOf(it)) }
                    items.forEach { item ->
                        val row = table.build(item.jsonObject, null, true)
                        table.rows.removeAll { old -> table.key.all { old[it] == row[it] } }
                        table.rows += row
                    }
                }
                Reply.json(200, JsonArray(table.rows.map { JsonObject(it) }))
            }
            else -> Reply.json(404, JsonObject(mapOf("message" to kotlinx.serialization.json.JsonPrimitive("no route for $path"))))
        }
    }
}

object StubBackend {
    /** The JVM property that tells the app (and this server) the backend's address. */
    const val URL_PROPERTY = "vidyasetu.backend.url"
    private val log = System.getProperty("stub.backend.log") != null
    private var server: HttpServer? = null

    /**
     * Starts the server on the port of vidyasetu.backend.url unless something already listens there
     * (Robolectric may load this class in several class loaders: the first one serves them all).
     */
    @JvmStatic
    @Synchronized
    fun ensureRunning() {
        if (server != null) return
        val url = System.getProperty(URL_PROPERTY) ?: error("$URL_PROPERTY is not set")
        try {
            server = start(URI(url).port)
        } catch (_: BindException) {
            // Already running.
        }
    }

    fun start(port: Int): HttpServer {
        val base = "http://127.0.0.1:$port"
        val seed = File("stubs/backend/seed.json")
        check(seed.isFile) { "stubs/backend/seed.json not found: run from the project's root" }
        val backend = Backend(seed, base)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange -> serve(backend, exchange) }
        server.executor = Executors.newCachedThreadPool { Thread(it, "stub-backend").apply { isDaemon = true } }
        server.start()
        println("[stub-backend] listening on $base")
        return server
    }

    private fun serve(backend: Backend, exchange: HttpExchange) {
        val reply = try {
            val body = exchange.requestBody.readBytes()
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
                .map { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }
            val path = decode(exchange.requestURI.rawPath)
            if (backend.offline && !path.startsWith("/__stub/")) {
                exchange.close()
                return
            }
            if (log) {
                println("[stub-backend] ${exchange.requestMethod} ${exchange.requestURI} prefer=${headers["prefer"]} accept=${headers["accept"]} ${String(body).take(400)}")
            }
            synchronized(backend) {
                try {
                    backend.handle(exchange.requestMethod, path, params, headers, body)
                } catch (e: PgError) {
                    Reply.json(e.status, e.body())
                } catch (e: AuthError) {
                    if (path.startsWith("/auth/")) Reply.json(e.status, e.body())
                    else Reply.json(401, PgError(401, "PGRST301", e.message ?: "JWT invalid").body())
                }
            }
        } catch (e: Exception) {
            Reply.json(400, PgError(400, "PGRST102", "Bad request: ${e.message}").body())
        }
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        val bytes = reply.body
        exchange.sendResponseHeaders(reply.status, if (bytes == null || exchange.requestMethod == "HEAD") -1 else bytes.size.toLong())
        bytes?.takeIf { exchange.requestMethod != "HEAD" }?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    /** Percent-decoding only: a "+" stays a plus, as PostgREST reads it. */
    private fun decode(s: String) = URLDecoder.decode(s.replace("+", "%2B"), Charsets.UTF_8)

    /** Runs the stand-in on the port given as the first argument (default 54321) until stopped. */
    @JvmStatic
    fun main(args: Array<String>) {
        start(args.firstOrNull()?.toInt() ?: 54321)
        Thread.currentThread().join()
    }
}
