/*
 * Loads the attendance log rows for one bus trip from organization_parent_bus_trip_attendance_logs
 * through the shared Supabase client, as a suspending call.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.ParentBusTripAttendanceLogDto
import io.github.jan.supabase.postgrest.from

internal suspend fun fetchBusTripAttendanceLogsResult(
    tripId: String
): List<ParentBusTripAttendanceLogDto> {
    return SupabaseClient.client
        .from("organization_parent_bus_trip_attendance_logs")
        .select {
            filter {
                // Only trip_id is matched and nothing else narrows the rows, so an unknown trip
                // gives an empty list.
                eq("trip_id", tripId)
            }
        }
        .decodeList<ParentBusTripAttendanceLogDto>()
}
