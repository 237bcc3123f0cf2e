/*
 * Loads one organization's exam subject settings for one session and decodes each row as
 * ExamSubjectSettingDto. Both ids are fixed at construction, and each invoke runs a new query.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.ExamSubjectSettingDto

import io.github.jan.supabase.postgrest.from

internal class FetchExamSubjectSettingsResult(
    private val orgId: String,
    private val sessionId: String,
) : suspend () -> List<ExamSubjectSettingDto>  {


    override suspend fun invoke(
        ): List<ExamSubjectSettingDto> = SupabaseClient.client
                .from("organization_exam_subject_settings")
                .select {
                    // Both conditions must hold, so the same organization's rows for another
                    // session are left out. No match gives an empty list.
                    filter {
                        eq("organization_id", orgId)
                        eq("active_session_id", sessionId)
                    }
                }
                .decodeList<ExamSubjectSettingDto>()

}
