package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import io.github.jan.supabase.postgrest.from

/** Fetch all students for a given organization. */
suspend fun fetchStudents(orgId: String): kotlin.collections.List<com.dalrovia.feature_institution.data.remote.dto.StudentDto> =
    SupabaseClient.client.from("organization_students")
        .select { filter { eq("organization_id", orgId) } }
        .decodeList<com.dalrovia.feature_institution.data.remote.dto.StudentDto>()
