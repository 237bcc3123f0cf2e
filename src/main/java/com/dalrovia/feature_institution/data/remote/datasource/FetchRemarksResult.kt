/*
 * Loads one parent organization's rows from organization_remarks and decodes each into
 * OrganizationRemarkDto.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.OrganizationRemarkDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/** Fetch all remarks for this parent org. */
internal suspend fun fetchRemarksResult(parentOrgId: String): List<OrganizationRemarkDto> =
    SupabaseClient.client
        .from("organization_remarks")
        .select(
            Columns.raw("*"),
        ) {
        // Rows must match parent_organization_id exactly; no remarks gives an empty list, and
        // request errors are not caught here.
        filter {
            eq("parent_organization_id", parentOrgId)
        }
    }
        .decodeList()
