package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/** Fetch the name of the global class referenced by an org class's class_id */
internal suspend fun fetchGlobalClass(orgClass: OrgClassTempDto): GlobalClassTempDto? =
    SupabaseClient.client.from("global_classes")
        .select(columns = Columns.raw("name")) {
            // Matches against the org class's class_id, not its own id; no matching row returns
            // null, not an error.
            filter { eq("id", orgClass.class_id) }
        }
        .decodeList<GlobalClassTempDto>()
        .firstOrNull()
