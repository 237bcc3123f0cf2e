/*
 * Creates or updates a staff base salary row by upsert, returning the raw Postgrest result.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffSalaryDto

import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.result.PostgrestResult

internal suspend inline fun setStaffBaseSalaryRequest(values: ParentStaffSalaryDto): PostgrestResult {

    val formattedValues = listOf(values)

    // With no onConflict set, a duplicate is matched on the table's primary key.
    return SupabaseClient.client.from("organization_parent_staff_salaries").upsert(formattedValues)
}
