/*
 * Reads the active_session_id from one organization's profile row through the shared Supabase
 * client; being internal, it is callable only within this module.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.OrgProfileSessionDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/**
 * Fetches the current active_session_id from organization_profiles.
 */
internal suspend fun fetchOrganizationActiveSession(childOrgId: String): OrgProfileSessionDto? {
    return SupabaseClient.client.from("organization_profiles")
        .select(Columns.raw("active_session_id")) {
            filter {
                // Returns null when the organization has no profile row, and firstOrNull drops any
                // extra matching rows.
                eq("organization_id", childOrgId)
            }
        }
        .decodeList<OrgProfileSessionDto>()
        .firstOrNull()
}
