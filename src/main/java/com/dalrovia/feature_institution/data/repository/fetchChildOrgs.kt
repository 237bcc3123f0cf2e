/*
 * Looks up organizations by id through the shared Supabase client and decodes each matching row
 * into an OrgNameDto.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.OrgNameDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

/**
 * Only the id, name and parent_organization_id columns are selected, and rows whose id is not in
 * childOrgIds are filtered out by the query.
 */
internal suspend fun fetchChildOrgs(childOrgIds: List<String>): List<OrgNameDto> =
    SupabaseClient.client.from("organizations")
        .select(Columns.raw("id, name, parent_organization_id")) { filter { isIn("id", childOrgIds) } }
        .decodeList()
