package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.CalendarEventDto
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffAttendanceDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.postgrest.query.filter.PostgrestFilterBuilder
import io.github.jan.supabase.postgrest.result.PostgrestResult
import kotlinx.serialization.json.JsonObject

/**
 * The reads the repository needs where no fetch helper above serves them: the rows of [table]
 * that pass [filters], with [columns], in [orderBy] order when one is named.
 */
internal suspend inline fun <reified T : Any> selectRows(
    table: String,
    columns: String = "*",
    orderBy: String? = null,
    crossinline filters: PostgrestFilterBuilder.() -> Unit,
): List<T> = SupabaseClient.client.from(table)
    .select(Columns.raw(columns)) {
        filter { filters() }
        if (orderBy != null) order(orderBy, Order.ASCENDING)
    }
    .decodeList()

/** Sets [values] on the rows of [table] that pass [filters]. */
internal suspend fun updateRows(table: String, values: JsonObject, filters: PostgrestFilterBuilder.() -> Unit): PostgrestResult =
    SupabaseClient.client.from(table).update(values) { filter { filters() } }

/** One attendance row per staff member and date: a second mark for the same day replaces the first. */
internal suspend fun upsertStaffAttendanceRequest(rows: List<ParentStaffAttendanceDto>): PostgrestResult =
    SupabaseClient.client.from("organization_parent_staff_attendance").upsert(rows) { onConflict = "staff_id,attendance_date" }

internal suspend fun upsertCalendarEventRequest(event: CalendarEventDto): PostgrestResult =
    SupabaseClient.client.from("organization_calendar_events").upsert(listOf(event))
