/*
 * Fetches the name of one global student category by its id from Supabase.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

suspend fun fetchGlobalStudentCategoryName(catId: String): GlobalNameTempDto? {
    val list = SupabaseClient.client.from("global_student_categories").select(Columns.raw("name")) { filter { eq("id", catId) } }.decodeList<GlobalNameTempDto>()
    // Returns null if no category has catId; otherwise the first row.
    return list.firstOrNull()
}
