/*
 * Fetches the name of one global area by its id from Supabase.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

suspend fun fetchGlobalAreaName(areaId: String): GlobalNameTempDto? {
    val list = SupabaseClient.client.from("global_areas").select(Columns.raw("name")) { filter { eq("id", areaId) } }.decodeList<GlobalNameTempDto>()
    // Null when no row has this id; otherwise the first decoded row.
    return list.firstOrNull()
}
