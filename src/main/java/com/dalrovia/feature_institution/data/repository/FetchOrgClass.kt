package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/** Fetch the class_id of a single org class by ID */
internal suspend fun fetchOrgClass(classId: String): OrgClassTempDto? =
    SupabaseClient.client.from("organization_classes")
        .select(columns = Columns.raw("class_id")) {
            // Looks up by the org class's own id; the result carries only class_id, or null when
            // absent.
            filter { eq("id", classId) }
        }
        .decodeList<OrgClassTempDto>()
        .firstOrNull()
