/*
 * Reads the name of an organization section by id from organization_sections.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient

import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

internal suspend fun fetchOrganizationSection(secId: String): SectionTempDto? {
    // Only the name column is requested; a missing id gives an empty list and thus a null result.
    val res = SupabaseClient.client.from("organization_sections").select(columns = Columns.raw("name")) { filter { eq("id", secId) } }.decodeList<SectionTempDto>()
    return res.firstOrNull()
}
