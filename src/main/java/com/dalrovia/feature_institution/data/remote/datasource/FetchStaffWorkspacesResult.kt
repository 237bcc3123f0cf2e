/*
 * Fetches the workspace links of one user from organization_parent_staff_user_links and decodes
 * them into WorkspaceLinkDto objects.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.WorkspaceLinkDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

internal suspend fun fetchStaffWorkspacesResult(userId: String): List<WorkspaceLinkDto> =
    SupabaseClient.client
        .from("organization_parent_staff_user_links")
        .select(Columns.raw("*")) {
            filter {
                eq("user_id", userId)
                // Compared with eq, rows whose is_deleted is true or null are left out, so only
                // links marked false come back.
                eq("is_deleted", false)
            }
        }
        .decodeList()
