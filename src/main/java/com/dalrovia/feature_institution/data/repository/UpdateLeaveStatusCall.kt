/*
 * Updates the organization_leaves row whose id equals leaveId with the constructor's status,
 * remarks, actor and timestamp, sending the request through the shared Supabase client and
 * returning the raw Postgrest result.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.result.PostgrestResult

internal class UpdateLeaveStatusCall(
    private val status:    String,
    private val remarks:   String?,
    private val actionBy:  String,
    private val isoNow:    String,
    private val leaveId:   String
) {
    suspend operator fun invoke(): PostgrestResult {
        // Null or blank remarks and a blank actionBy are stored as empty strings, so a remarks
        // value of "  " is written as "".
        return SupabaseClient.client.from("organization_leaves").update(
            mapOf(
                "status"         to status,
                "action_remarks" to (remarks?.takeIf { it.isNotBlank() } ?: ""),
                "action_by"      to actionBy.takeIf { it.isNotBlank() }.orEmpty(),
                "action_at"      to isoNow
            )
        ) {
            filter { eq("id", leaveId) }
        }
    }
}
