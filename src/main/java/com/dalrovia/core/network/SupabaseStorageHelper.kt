package com.dalrovia.core.network

import io.github.jan.supabase.auth.auth
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object SupabaseStorageHelper {
    private val client = OkHttpClient()

    /**
     * Uploads image to Supabase Storage, returning the public image URL.
     *
     * @param bucket the storage bucket name
     * @param fileName the name of the file to upload
     * @param bytes image byte data
     * @return The public URL
     */
    suspend fun uploadImage(bucket: String, fileName: String, bytes: ByteArray): String = withContext(Dispatchers.IO) {
        val baseUrl = SupabaseClient.backendUrl.trimEnd('/')
        val urlString = "$baseUrl/storage/v1/object/$bucket/$fileName"
        android.util.Log.d("SupabaseStorage", "Uploading image to url: '$urlString'")

        val mediaType = "image/jpeg".toMediaType()
        val requestBody = bytes.toRequestBody(mediaType)

        val session = SupabaseClient.client.auth.currentSessionOrNull()
        // Without a session, a key starting with "sb_" is never sent as bearer, leaving only the
        // apikey header.
        val token = session?.accessToken?.takeIf { it.isNotBlank() }
            ?: "sb_publishable_PLACEHOLDER".takeUnless { it.startsWith("sb_") }

        val requestBuilder = Request.Builder()
            .url(urlString)
            .header("apikey", "sb_publishable_PLACEHOLDER")
            .put(requestBody) // Use PUT for Supabase Storage upload

        // The Authorization header is omitted entirely when no token was resolved.
        if (token != null) {
            requestBuilder.header("Authorization", "Bearer $token")
        }

        val request = requestBuilder.build()

        client.newCall(request).execute().use { response ->
            val code = response.code
            // The body can be read only once; it is kept for the log and the exception.
            val bodyString = response.body?.string() ?: ""
            android.util.Log.d("SupabaseStorage", "Upload response: $code - $bodyString")
            // Code 409 does not throw; the public URL is still returned.
            if (!response.isSuccessful && code != 409) {
                throw IOException("Upload failed with code $code: $bodyString")
            }
            // Return the public URL format of the uploaded file
            "$baseUrl/storage/v1/object/public/$bucket/$fileName"
        }
    }
}
