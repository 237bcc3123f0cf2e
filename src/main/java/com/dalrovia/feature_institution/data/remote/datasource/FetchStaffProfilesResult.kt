/*
 * Loads every staff row of one parent organization from organization_parent_staff, with all
 * columns, and decodes them into ParentStaffDto objects; an organization without staff gives an
 * empty list.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.ParentStaffDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

internal suspend fun fetchStaffProfilesResult(parentOrgId: String): List<ParentStaffDto> =
    SupabaseClient.client
        .from("organization_parent_staff")
        .select(Columns.raw("*")) { filter { eq("parent_organization_id", parentOrgId) } }
        .decodeList()
