package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/** Fetch the name of a single global area by ID */
internal suspend fun fetchGlobalArea(areaId: String): GlobalNameTempDto? =
    SupabaseClient.client.from("global_areas")
        .select(columns = Columns.raw("name")) {
            // An unknown areaId yields an empty list, which firstOrNull turns into null rather
            // than throwing.
            filter { eq("id", areaId) }
        }
        .decodeList<GlobalNameTempDto>()
        .firstOrNull()
