/*
 * Fetches the calendar events of one parent organization from organization_calendar_events through
 * the shared Supabase client.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.CalendarEventDto
import io.github.jan.supabase.postgrest.from

internal suspend fun fetchCalendarEventsResult(
    parentOrgId: String
): List<CalendarEventDto> {
    return SupabaseClient.client
        .from("organization_calendar_events")
        .select {
            // Unlike the route query, no active or deleted flag is checked here.
            filter { eq("parent_organization_id", parentOrgId) }
        }
        .decodeList<CalendarEventDto>()
}
