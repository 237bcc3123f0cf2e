/*
 * Reads one parent organization's latitude and longitude from organization_parents_profiles, or
 * returns null if no row matches.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.OrgParentProfileLocationDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

internal suspend fun fetchParentOrgLocationResult(
    parentOrgId: String,
): OrgParentProfileLocationDto? =
    SupabaseClient.client
        .from("organization_parents_profiles")
        .select(
            Columns.raw("parent_organization_id, latitude, longitude"),
        ) {
            // Every match is decoded but only the first is kept, and the query sets no order, so
            // which of several duplicate rows is returned is not fixed.
            filter {
                eq("parent_organization_id", parentOrgId)
            }
        }
        .decodeList<OrgParentProfileLocationDto>()
        .firstOrNull()
