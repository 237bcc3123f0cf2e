/*
 * Loads the bus rows of one parent organization from organization_parent_buses and decodes each
 * into ParentBusDto.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.ParentBusDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

internal suspend fun fetchParentBusesResult(parentOrgId: String): List<ParentBusDto> =
    SupabaseClient.client
        .from("organization_parent_buses")
        .select(
            Columns.raw("*"),
        ) {
        // Rows must match parent_organization_id exactly; if none match, the result is an empty
        // list.
        filter {
            eq("parent_organization_id", parentOrgId)
        }
    }
        .decodeList()
