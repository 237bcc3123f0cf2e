package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.ParentBusTripDto
import io.github.jan.supabase.postgrest.from

/** Parent bus trips for a driver. */
internal suspend fun fetchParentBusTripsResult(driverId: String): List<ParentBusTripDto> =
    SupabaseClient.client.from("organization_parent_bus_trips")
        .select { filter { eq("driver_id", driverId) } }
        .decodeList<ParentBusTripDto>()
