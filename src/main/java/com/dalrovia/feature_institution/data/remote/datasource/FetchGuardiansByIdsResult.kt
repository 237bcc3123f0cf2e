/*
 * Loads guardians from the organization_guardians table through the shared Supabase client and
 * decodes them as GuardianDto. It keeps only rows whose id is in the given list and that are both
 * active and not deleted.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.GuardianDto
import io.github.jan.supabase.postgrest.from

/** Active, non-deleted guardians with the given ids. */
internal suspend fun fetchGuardiansByIdsResult(guardianIds: List<String>): List<GuardianDto> =
    SupabaseClient.client.from("organization_guardians")
        .select {
            filter {
                isIn("id", guardianIds)
                eq("is_active", true)
                eq("is_deleted", false)
            }
        }.decodeList<GuardianDto>()
