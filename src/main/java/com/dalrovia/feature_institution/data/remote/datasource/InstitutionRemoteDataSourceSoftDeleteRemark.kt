/*
 * Soft-deletes a remark by setting is_deleted on its organization_remarks row, then on its
 * organization_remark_targets rows matched by remark_id.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.result.PostgrestResult

suspend fun softDeleteRemark(remarkId: String): PostgrestResult {
    SupabaseClient.client.from("organization_remarks").update(
        mapOf("is_deleted" to true)
    ) { filter { eq("id", remarkId) } }

    // Only the result of this second update is returned to the caller.
    return SupabaseClient.client.from("organization_remark_targets").update(
        mapOf("is_deleted" to true)
    ) { filter { eq("remark_id", remarkId) } }
}
