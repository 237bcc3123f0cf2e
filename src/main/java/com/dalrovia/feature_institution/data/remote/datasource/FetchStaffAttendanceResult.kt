/*
 * Queries Supabase for the staff attendance rows of one parent organization on a single date and
 * decodes them into ParentStaffAttendanceDto objects.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffAttendanceDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

internal suspend fun fetchStaffAttendanceResult(parentOrgId: String, date: String): List<ParentStaffAttendanceDto> =
    SupabaseClient.client
        .from("organization_parent_staff_attendance")
        .select(Columns.raw("*")) {
            // Both eq conditions in one filter block are joined with AND, so a row must match the
            // organization and the date.
            filter {
                eq("parent_organization_id", parentOrgId)
                eq("attendance_date", date)
            }
        }
        .decodeList()
