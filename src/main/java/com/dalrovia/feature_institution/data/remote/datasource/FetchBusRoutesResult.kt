/*
 * Fetches the bus routes of one parent organization from organization_bus_routes through the
 * shared Supabase client, decoding every matching row.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.BusRouteDto
import io.github.jan.supabase.postgrest.from

internal suspend fun fetchBusRoutesResult(
    parentOrgId: String
): List<BusRouteDto> {
    return SupabaseClient.client
        .from("organization_bus_routes")
        .select {
            filter {
                // All three filters must hold together, so only active, undeleted routes come
                // back; no match gives an empty list.
                eq("parent_organization_id", parentOrgId)
                eq("is_active", true)
                eq("is_deleted", false)
            }
        }
        .decodeList<BusRouteDto>()
}
