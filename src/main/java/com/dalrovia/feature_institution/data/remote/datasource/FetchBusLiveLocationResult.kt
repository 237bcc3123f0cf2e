/*
 * Reads the live location for one bus from the Supabase table
 * organization_parent_bus_live_locations through the shared client, as a suspending query.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.BusLiveLocationDto
import io.github.jan.supabase.postgrest.from

internal suspend fun fetchBusLiveLocationResult(
    busId: String
): BusLiveLocationDto? {
    return SupabaseClient.client
        .from("organization_parent_bus_live_locations")
        .select {
            filter {
                // No matching row yields null; if several match, the first one returned is kept.
                eq("bus_id", busId)
            }
        }
        .decodeList<BusLiveLocationDto>()
        .firstOrNull()
}
