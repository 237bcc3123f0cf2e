/*
 * Upserts a single bus live location into organization_parent_bus_live_locations and returns the
 * request result.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.BusLiveLocationDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.result.PostgrestResult

suspend fun upsertBusLiveLocation(dto: BusLiveLocationDto): PostgrestResult {
    // Wrapping the DTO in a one-element list sends exactly one row per call.
    return SupabaseClient.client
        .from("organization_parent_bus_live_locations")
        .upsert(listOf(dto))
}
