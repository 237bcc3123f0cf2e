/*
 * Fetches the id and name of each guardian in organization_guardians whose id is in the given
 * list.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.StaffIdNameDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/**
 * No order is requested, so match results to guardianIds by id rather than by position.
 */
internal suspend fun fetchGuardianNames(guardianIds: List<String>): List<StaffIdNameDto> =
    SupabaseClient.client.from("organization_guardians")
        .select(Columns.raw("id, name")) { filter { isIn("id", guardianIds) } }.decodeList()
