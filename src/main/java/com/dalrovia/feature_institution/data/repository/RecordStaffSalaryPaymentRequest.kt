/*
 * Inserts one staff salary payment row through the shared Supabase client and returns the raw
 * Postgrest result.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffSalaryPaymentDto

import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.result.PostgrestResult

internal suspend inline fun recordStaffSalaryPaymentRequest(values: ParentStaffSalaryPaymentDto): PostgrestResult {

    val formattedValues = listOf(values)

    // A plain insert, not an upsert, so each call adds a new payment row rather than replacing an
    // earlier one.
    return SupabaseClient.client.from("organization_parent_staff_salary_payments").insert(formattedValues)
}
