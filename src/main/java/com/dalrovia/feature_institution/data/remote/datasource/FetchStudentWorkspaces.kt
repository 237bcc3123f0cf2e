package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.WorkspaceLinkDto
import io.github.jan.supabase.postgrest.from

/**
 * All non-deleted workspace links for this user, with no filter on the
 * workspace status.
 */
suspend fun fetchStudentWorkspaces(userId: String): kotlin.collections.List<com.dalrovia.feature_institution.data.remote.dto.WorkspaceLinkDto> =
    SupabaseClient.client.from("organization_student_user_links")
        .select {
            filter {
                eq("user_id", userId)
                // Only soft-deleted links are dropped; links are returned whatever the workspace
                // status, so callers filter status themselves.
                eq("is_deleted", false)
            }
        }
        .decodeList<WorkspaceLinkDto>()
