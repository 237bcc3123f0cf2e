/*
 * Sends a single parent bus trip to the organization_parent_bus_trips table as an upsert,
 * returning the raw Postgrest result to the caller.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.ParentBusTripDto
import io.github.jan.supabase.postgrest.result.PostgrestResult
import io.github.jan.supabase.postgrest.from

internal suspend fun upsertBusTripRequest(trip: ParentBusTripDto): PostgrestResult {
    val q = SupabaseClient.client.from("organization_parent_bus_trips")
    return q.upsert(trip)
}
