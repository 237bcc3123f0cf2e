/*
 * Reads the active_session_id from a parent organization's profile row, like the
 * child-organization lookup but keyed on parent_organization_id.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.OrgParentProfileSessionDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/**
 * Fetches active_session_id from organization_parents_profiles.
 */
suspend fun fetchParentOrganizationActiveSession(parentOrgId: String): OrgParentProfileSessionDto? {
    return SupabaseClient.client.from("organization_parents_profiles")
        .select(Columns.raw("active_session_id")) {
            filter {
                // Returns null when no row matches; with several matches, the first one returned
                // is kept, since no order is specified.
                eq("parent_organization_id", parentOrgId)
            }
        }
        .decodeList<OrgParentProfileSessionDto>()
        .firstOrNull()
}
