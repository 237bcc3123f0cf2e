/*
 * Builds one shared Supabase client the first time client is read, using an OkHttp engine with
 * connection retry and fixed timeouts. Auth, Postgrest, Realtime and Functions are installed. Auth
 * loads any stored session at start, refreshes tokens itself, and persists sessions through the
 * encrypted manager wrapping SessionManager. Because creation reads
 * VidyaSetuApplication.appContext, first access depends on that context being available.
 */
package com.dalrovia.core.network

import com.dalrovia.VidyaSetuApplication
import com.dalrovia.core.auth.EncryptedSupabaseSessionManager
import com.dalrovia.core.auth.SessionManager
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.functions.Functions
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.realtime.Realtime
import io.ktor.client.engine.okhttp.OkHttp
import java.util.concurrent.TimeUnit

/**
 * Singleton Supabase client, created lazily on first use.
 *
 * Sessions are persisted through [EncryptedSupabaseSessionManager].
 */
object SupabaseClient {
    /** The backend's address: the JVM property vidyasetu.backend.url, else the project's URL. */
    val backendUrl: String = System.getProperty("vidyasetu.backend.url") ?: "https://project-ref.example"

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads build one client. If the
     * builder throws, nothing is cached and the next read tries again.
     */
    val client: io.github.jan.supabase.SupabaseClient by lazy {
        createSupabaseClient(backendUrl, "sb_publishable_PLACEHOLDER") {
            httpEngine = OkHttp.create {
                config {
                    retryOnConnectionFailure(true)
                    connectTimeout(15, TimeUnit.SECONDS)
                    readTimeout(20, TimeUnit.SECONDS)
                    writeTimeout(20, TimeUnit.SECONDS)
                }
            }
            install(Auth) {
                alwaysAutoRefresh = true
                autoLoadFromStorage = true
                sessionManager = EncryptedSupabaseSessionManager(
                        SessionManager(VidyaSetuApplication.appContext))
            }
            install(Postgrest)
            install(Realtime)
            install(Functions)
        }
    }

    fun prewarm() {
        try {
            // Reading the property runs the lazy builder; the value is discarded.
            client
        } catch (e: Exception) {
            // Prewarming is best-effort; errors are ignored here
        }
    }
}
