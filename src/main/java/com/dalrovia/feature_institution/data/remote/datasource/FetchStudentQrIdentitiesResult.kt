/*
 * Runs one Postgrest select on the QR identity table and decodes the matching rows into
 * StudentQrIdentityDto objects.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.StudentQrIdentityDto
import io.github.jan.supabase.postgrest.from

/**
 * Fetches all active QR identities for the given students in one query.
 */
suspend fun fetchStudentQrIdentitiesResult(
    studentIds: List<String>,
): kotlin.collections.List<com.dalrovia.feature_institution.data.remote.dto.StudentQrIdentityDto> {
    return SupabaseClient.client.from("organization_student_qr_identities")
        .select {
            filter {
                isIn("student_id", studentIds)
                // The filters combine with AND, so a row must have both the Active status text and
                // a true is_active flag.
                eq("status", "Active")
                eq("is_active", true)
            }
        }
        .decodeList<StudentQrIdentityDto>()
}
