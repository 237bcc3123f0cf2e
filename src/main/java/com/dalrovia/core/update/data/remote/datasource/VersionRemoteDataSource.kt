package com.dalrovia.core.update.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.core.update.data.remote.dto.AppVersionDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order

/** Reads the published versions from the backend's app_versions table. */
class VersionRemoteDataSource {
    /** The row with the highest version code, or null when none is published. */
    suspend fun getLatestVersion(): AppVersionDto? =
        SupabaseClient.client.from("app_versions")
            .select(Columns.raw("version_code, version_name, is_force_update, update_url")) {
                order("version_code", Order.DESCENDING)
                limit(1)
            }
            .decodeList<AppVersionDto>()
            .firstOrNull()
}
