package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient

import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.result.PostgrestResult

import kotlinx.serialization.json.JsonObject

// One home location per student: an existing row for the same student is replaced.
internal suspend inline fun saveStudentHomeLocationRequest(values: JsonObject): PostgrestResult {

    val formattedValues = listOf(values)

    return SupabaseClient.client.from("organization_student_home_locations").upsert(formattedValues) {
        // Postgres accepts this conflict target only if student_id has a unique constraint or
        // index; otherwise the upsert fails.
        onConflict = "student_id"
    }
}
