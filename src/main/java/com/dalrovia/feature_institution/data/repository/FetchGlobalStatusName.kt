/*
 * Reads the name of a student status row from global_student_status, looked up by id.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient

import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

internal suspend fun fetchGlobalStatusName(statusId: String): GlobalNameTempDto? {
    val res = SupabaseClient.client.from("global_student_status").select(columns = Columns.raw("name")) { filter { eq("id", statusId) } }.decodeList<GlobalNameTempDto>()
    // Returns null when no row has that id.
    return res.firstOrNull()
}
