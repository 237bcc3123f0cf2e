package com.dalrovia.feature_institution.data.repository

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.StudentAdditionalFeeDto

import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.result.PostgrestResult

// A fee head is stored once per student and session; resubmitting updates the existing row.
internal suspend inline fun submitAdditionalFeeRequest(values: StudentAdditionalFeeDto): PostgrestResult {

    val formattedValues = listOf(values)

    return SupabaseClient.client.from("organization_student_additional_fees").upsert(formattedValues) {
        // The three columns together are the conflict key and need a matching unique constraint;
        // differing in any one inserts a new row.
        onConflict = "student_id,global_fee_head_id,active_session_id"
    }
}
