// RestRequestExecutor and mapToFirstValue are internal to supabase-kt, InsertRequest and
// UpsertRequestBuilder experimental: this file calls them as it was written to.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(io.github.jan.supabase.annotations.SupabaseExperimental::class, io.github.jan.supabase.annotations.SupabaseInternal::class)

package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.StudentExamMarkDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.mapToFirstValue
import io.github.jan.supabase.postgrest.executor.RestRequestExecutor
import io.github.jan.supabase.postgrest.query.request.UpsertRequestBuilder
import io.github.jan.supabase.postgrest.request.InsertRequest
import io.github.jan.supabase.postgrest.result.PostgrestResult
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlin.reflect.typeOf

/**
 * Upserts exam mark rows into organization_student_exam_marks by the same hand-built path as the
 * attendance upsert. It sets no conflict target and does not ask for rows back. It hands the raw
 * PostgrestResult to the caller.
 */
suspend fun upsertStudentExamMarksRequest(marks: List<StudentExamMarkDto>): PostgrestResult {
    val builder = SupabaseClient.client.from("organization_student_exam_marks")
    // Unlike the attendance upsert, neither onConflict nor select() is set on this builder.
    val upsertBuilder = UpsertRequestBuilder(builder.postgrest.config.propertyConversionMethod)
    
    // The string round trip yields a JsonArray whose row keys can be read, and which is sent as
    // the body.
    val jsonArray = Json.decodeFromString<JsonElement>(
        builder.postgrest.serializer.encode(typeOf<List<StudentExamMarkDto>>(), marks)
    ).jsonArray
    
    // Every key used by any row becomes part of the column list
    val columns = jsonArray.map { it.jsonObject.keys }.flatten().distinct()
    // An empty marks list gives no keys, so the columns parameter is left out.
    if (columns.isNotEmpty()) {
        // All keys of all rows joined once each: rows {a,b} and {b,c} give "a,b,c".
        upsertBuilder.params["columns"] = listOf(columns.joinToString(","))
    }
    // Nothing in this function sets onConflict, so this adds on_conflict only if the builder
    // starts with one.
    upsertBuilder.onConflict?.let {
        upsertBuilder.params["on_conflict"] = listOf(it)
    }

    // upsert = true makes the insert an upsert.
    val restRequest = InsertRequest(
        upsert = true,
        returning = upsertBuilder.returning,
        count = upsertBuilder.count,
        ignoreDuplicates = upsertBuilder.ignoreDuplicates,
        defaultToNull = upsertBuilder.defaultToNull,
        body = jsonArray,
        urlParams = upsertBuilder.params.mapToFirstValue(),
        schema = builder.schema,
        headers = upsertBuilder.headers.build()
    )

    // Nothing is decoded here; the caller reads the result's data.
    return RestRequestExecutor.execute(builder.postgrest, builder.table, restRequest)
}
