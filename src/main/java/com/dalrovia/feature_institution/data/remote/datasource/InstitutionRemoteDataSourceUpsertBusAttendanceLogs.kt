/*
 * Sends all the given attendance logs to organization_parent_bus_trip_attendance_logs in a single
 * upsert request.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.ParentBusTripAttendanceLogDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.result.PostgrestResult

suspend fun upsertBusAttendanceLogs(logs: List<ParentBusTripAttendanceLogDto>): PostgrestResult {
    // An upsert inserts new rows and updates rows whose key already exists.
    return SupabaseClient.client
        .from("organization_parent_bus_trip_attendance_logs")
        .upsert(logs)
}
