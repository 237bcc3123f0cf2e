/*
 * Loads one organization's exams for one session and decodes each row as OrganizationExamDto. As a
 * suspend function value, callers invoke it with no arguments once it is built.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.OrganizationExamDto

import io.github.jan.supabase.postgrest.from

internal class FetchExamsResult(
    private val orgId: String,
    private val sessionId: String,
) : suspend () -> List<OrganizationExamDto> {

    override suspend fun invoke(): List<OrganizationExamDto> {
        return SupabaseClient.client
            .from("organization_exams")
            .select {
                // The two equality checks are joined with AND, so both ids must match on a row.
                filter {
                    eq("organization_id", orgId)
                    eq("active_session_id", sessionId)
                }
            }
            .decodeList<OrganizationExamDto>()
    }
}
