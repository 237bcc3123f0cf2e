// RestRequestExecutor and mapToFirstValue are internal to supabase-kt, InsertRequest and
// UpsertRequestBuilder experimental: this file calls them as it was written to.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(io.github.jan.supabase.annotations.SupabaseExperimental::class, io.github.jan.supabase.annotations.SupabaseInternal::class)

package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.StudentAttendanceDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.mapToFirstValue
import io.github.jan.supabase.postgrest.executor.RestRequestExecutor
import io.github.jan.supabase.postgrest.query.request.UpsertRequestBuilder
import io.github.jan.supabase.postgrest.request.InsertRequest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlin.reflect.typeOf

/**
 * Upserts attendance rows into organization_student_attendance and returns the stored rows decoded
 * back into DTOs. The list is encoded with the client's Postgrest serializer. The column list is
 * derived from the encoded rows. An InsertRequest is then built by hand from an
 * UpsertRequestBuilder's settings and sent through RestRequestExecutor.
 */
suspend fun upsertStudentAttendanceRequest(attendance: List<StudentAttendanceDto>): List<StudentAttendanceDto> {
    val builder = SupabaseClient.client.from("organization_student_attendance")
    // The builder only collects the settings (conflict target, return mode, params, headers); its
    // values are copied into the InsertRequest below.
    val upsertBuilder = UpsertRequestBuilder(builder.postgrest.config.propertyConversionMethod)
    // A row whose student_id and attendance_date match an existing row updates that row instead of
    // adding a second one.
    upsertBuilder.onConflict = "student_id,attendance_date"
    // Makes the response carry the written rows; without it the decode at the end would have no
    // rows to read.
    upsertBuilder.select()
    
    // Encoded to a string and parsed again as a JsonElement, so each row's keys can be read for
    // the column list and the array sent as the body.
    val jsonArray = Json.decodeFromString<JsonElement>(
        builder.postgrest.serializer.encode(typeOf<List<StudentAttendanceDto>>(), attendance)
    ).jsonArray
    
    // Every key used by any row becomes part of the column list
    val columns = jsonArray.map { it.jsonObject.keys }.flatten().distinct()
    // An empty input list gives no keys, so no columns parameter is sent.
    if (columns.isNotEmpty()) {
        // Rows {a,b} and {a,c} give "a,b,c".
        upsertBuilder.params["columns"] = listOf(columns.joinToString(","))
    }
    // Copies the conflict target set above into the on_conflict URL parameter.
    upsertBuilder.onConflict?.let {
        upsertBuilder.params["on_conflict"] = listOf(it)
    }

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

    // The response comes back as JSON text in result.data.
    val result = RestRequestExecutor.execute(builder.postgrest, builder.table, restRequest)
    // Decoded with the same serializer that encoded the request.
    return result.postgrest.serializer.decode(
        typeOf<List<StudentAttendanceDto>>(),
        result.data
    )
}
