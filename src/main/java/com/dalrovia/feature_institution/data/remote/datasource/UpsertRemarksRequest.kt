/*
 * Saves remarks and their targets in two sequential upserts on the shared Supabase client, remarks
 * first, returning only the result of the targets upsert.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.OrganizationRemarkInsertDto
import com.dalrovia.feature_institution.data.remote.dto.OrganizationRemarkTargetInsertDto
import io.github.jan.supabase.postgrest.result.PostgrestResult
import io.github.jan.supabase.postgrest.from

internal suspend fun upsertRemarksRequest(
    remarksToInsert: List<OrganizationRemarkInsertDto>,
    targetsToInsert: List<OrganizationRemarkTargetInsertDto>,
): PostgrestResult {
    // Remarks go first so their targets can reference them.
    SupabaseClient.client.from("organization_remarks").upsert(remarksToInsert)
    // The remarks call's result is dropped, so callers see only this second response.
    return SupabaseClient.client.from("organization_remark_targets").upsert(targetsToInsert)
}
