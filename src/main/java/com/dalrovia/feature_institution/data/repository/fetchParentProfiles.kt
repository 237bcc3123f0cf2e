/*
 * Loads the profile rows of the given parent organizations from organization_parents_profiles,
 * with each row's active session id and latitude and longitude.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.OrgParentProfileSessionMapDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

internal suspend fun fetchParentProfiles(parentOrgIds: List<String>): List<OrgParentProfileSessionMapDto> =
    SupabaseClient.client.from("organization_parents_profiles")
        .select(Columns.raw("parent_organization_id, active_session_id, latitude, longitude")) {
            // Matching uses parent_organization_id rather than a row id, so each result is tied to
            // its parent organization.
            filter { isIn("parent_organization_id", parentOrgIds) }
        }.decodeList()
