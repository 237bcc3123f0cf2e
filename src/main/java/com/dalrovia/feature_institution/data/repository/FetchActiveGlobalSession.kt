/*
 * Queries global_sessions for a row that is active and not deleted, decoding only its id and name.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.GlobalSessionMapDto

import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

internal suspend fun fetchActiveGlobalSession(): GlobalSessionMapDto? {
    val res = SupabaseClient.client.from("global_sessions").select(columns = Columns.raw("id, name")) {
        filter { eq("is_active", true); eq("is_deleted", false) }
    }.decodeList<GlobalSessionMapDto>()
    // If several rows match, the first one returned is kept; if none match, the result is null.
    return res.firstOrNull()
}
