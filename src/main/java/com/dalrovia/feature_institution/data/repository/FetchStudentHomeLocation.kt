/*
 * Loads a student's home location row and decodes it straight into the domain model
 * StudentHomeLocation.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.domain.model.StudentHomeLocation
import io.github.jan.supabase.postgrest.from

/**
 * Fetches the student's home location from organization_student_home_locations.
 */
suspend fun fetchStudentHomeLocation(studentId: String): StudentHomeLocation? {
    return SupabaseClient.client.from("organization_student_home_locations")
        .select {
            filter {
                eq("student_id", studentId)
            }
        }
        .decodeList<StudentHomeLocation>()
        .firstOrNull()
}
