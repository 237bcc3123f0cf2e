/*
 * Loads the guardian workspace links of one user, decoded as WorkspaceLinkDto, with the user id
 * fixed at construction.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.WorkspaceLinkDto

import io.github.jan.supabase.postgrest.from

internal class FetchGuardianWorkspacesResult(
    private val userId: String,
) : suspend () -> List<WorkspaceLinkDto> {

    override suspend fun invoke(): List<WorkspaceLinkDto> {
        return SupabaseClient.client
            .from("organization_guardian_user_links")
            .select {
                // Only that user's rows are returned, and rows flagged as deleted are dropped. A
                // user with none gets an empty list.
                filter {
                    eq("user_id", userId)
                    eq("is_deleted", false)
                }
            }
            .decodeList<WorkspaceLinkDto>()
    }
}
