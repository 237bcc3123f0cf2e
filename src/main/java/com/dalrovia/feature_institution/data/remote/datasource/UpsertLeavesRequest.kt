/*
 * Writes a batch of leave records to the organization_leaves table in one upsert request and
 * passes the Postgrest result back unchanged.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.OrganizationLeaveDto
import io.github.jan.supabase.postgrest.result.PostgrestResult
import io.github.jan.supabase.postgrest.from

internal suspend fun upsertLeavesRequest(leaves: List<OrganizationLeaveDto>): PostgrestResult {
    val q = SupabaseClient.client.from("organization_leaves")
    return q.upsert(leaves)
}
