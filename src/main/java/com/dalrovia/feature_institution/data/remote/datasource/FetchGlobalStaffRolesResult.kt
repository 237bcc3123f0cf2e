/*
 * Loads the global staff roles, decoded as GlobalStaffRoleDto, and takes no constructor arguments.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.GlobalStaffRoleDto

import io.github.jan.supabase.postgrest.from

internal class FetchGlobalStaffRolesResult : suspend () -> List<GlobalStaffRoleDto> {

    override suspend fun invoke(): List<GlobalStaffRoleDto> {
        return SupabaseClient.client
            .from("global_staff_roles")
            .select {
                // The query has no organization or session filter, so every caller gets the same
                // list of rows that are active and not deleted.
                filter {
                    eq("is_active", true)
                    eq("is_deleted", false)
                }
            }
            .decodeList<GlobalStaffRoleDto>()
    }
}
