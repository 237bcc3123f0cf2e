/*
 * Looks up one row of the global_languages table by its id, selecting only the name column, and
 * returns it as a GlobalNameTempDto, or null when no row matches.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/** Fetch the name of a single global language by ID */
internal suspend fun fetchGlobalLanguage(motherTongueId: String): GlobalNameTempDto? =
    SupabaseClient.client.from("global_languages")
        .select(columns = Columns.raw("name")) {
            // The mother tongue id is matched against the language's id column, so an unknown id
            // gives an empty list and firstOrNull returns null.
            filter { eq("id", motherTongueId) }
        }
        .decodeList<GlobalNameTempDto>()
        .firstOrNull()
