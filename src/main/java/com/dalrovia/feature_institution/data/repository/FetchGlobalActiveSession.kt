/*
 * Reads the id and name of one global_sessions row through the shared Supabase client, or returns
 * null when no row matches.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.GlobalSessionMapDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/**
 * Fetches the current active, non-deleted session from global_sessions.
 */
suspend fun fetchGlobalActiveSession(): GlobalSessionMapDto? {
    return SupabaseClient.client.from("global_sessions")
        .select(Columns.raw("id, name")) {
            filter {
                // Both filters apply together, and no order is set, so among several matches the
                // first row returned wins.
                eq("is_active", true)
                eq("is_deleted", false)
            }
        }
        .decodeList<GlobalSessionMapDto>()
        .firstOrNull()
}
