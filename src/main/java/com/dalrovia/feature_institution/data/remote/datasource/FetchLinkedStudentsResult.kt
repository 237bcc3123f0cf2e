package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.StudentDto
import io.github.jan.supabase.postgrest.from

/** Students linked to a guardian. */
internal suspend fun fetchLinkedStudentsResult(guardianId: String): List<StudentDto> =
    SupabaseClient.client.from("organization_students")
        .select { filter { eq("guardian_id", guardianId) } }
        .decodeList<StudentDto>()
