/*
 * Fetches one global session's id and name by its id from global_sessions, without checking the
 * active or deleted flags.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.GlobalSessionMapDto

import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

internal suspend fun fetchGlobalSession(sessionId: String): GlobalSessionMapDto? {
    val res = SupabaseClient.client.from("global_sessions").select(columns = Columns.raw("id, name")) {
        filter { eq("id", sessionId) }
    }.decodeList<GlobalSessionMapDto>()
    // An unknown id yields an empty list, so null is returned.
    return res.firstOrNull()
}
