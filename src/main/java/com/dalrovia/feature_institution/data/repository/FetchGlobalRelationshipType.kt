package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/** Fetch the name of a single global relationship type by ID */
internal suspend fun fetchGlobalRelationshipType(relationshipId: String): GlobalNameTempDto? =
    SupabaseClient.client.from("global_relationship_types")
        .select(columns = Columns.raw("name")) {
            // Selecting just name keeps the row small; a missing relationship type comes back as
            // null, not an exception.
            filter { eq("id", relationshipId) }
        }
        .decodeList<GlobalNameTempDto>()
        .firstOrNull()
