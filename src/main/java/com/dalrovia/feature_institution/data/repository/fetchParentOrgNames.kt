/*
 * Resolves parent organization ids to their names by querying organization_parents and decoding
 * rows as ParentOrgNameDto.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.ParentOrgNameDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/**
 * Only id and name are selected, and rows with ids outside allParentOrgIds are excluded.
 */
internal suspend fun fetchParentOrgNames(allParentOrgIds: List<String>): List<ParentOrgNameDto> =
    SupabaseClient.client.from("organization_parents")
        .select(Columns.raw("id, name")) { filter { isIn("id", allParentOrgIds) } }.decodeList()
