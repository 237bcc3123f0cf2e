/*
 * Fetches the name of one global blood group by its id from Supabase.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

suspend fun fetchGlobalBloodGroupName(bgId: String): GlobalNameTempDto? {
    // Selects only the name column and keeps rows whose id equals bgId.
    val list = SupabaseClient.client.from("global_blood_groups").select(Columns.raw("name")) { filter { eq("id", bgId) } }.decodeList<GlobalNameTempDto>()
    return list.firstOrNull()
}
