/*
 * Reads every global_sessions row whose is_deleted column is false and decodes the rows into a
 * list of GlobalSessionDto through the shared Supabase client.
 */
package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.GlobalSessionDto
import io.github.jan.supabase.postgrest.from

internal class SyncWorkspaceGlobalSessionsFetch {
    suspend operator fun invoke(): List<GlobalSessionDto> =
        SupabaseClient.client.from("global_sessions").select {
            filter { eq("is_deleted", false) }
        }.decodeList()
}
