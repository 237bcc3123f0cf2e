package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.StudentFeePaymentDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.result.PostgrestResult

/**
 * Inserts a single student fee payment row.
 */
suspend fun insertStudentFeePayment(dto: StudentFeePaymentDto): PostgrestResult =
    SupabaseClient.client.from("organization_student_fee_payments").insert(dto)
