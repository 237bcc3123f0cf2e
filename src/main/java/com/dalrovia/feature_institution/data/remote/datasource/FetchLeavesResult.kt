/*
 * Loads leave records for one parent organization from organization_leaves through the shared
 * Supabase client and decodes them as OrganizationLeaveDto. Rows are always scoped to the
 * organization and to non-deleted rows, and each optional argument can narrow the result further.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.OrganizationLeaveDto
import io.github.jan.supabase.postgrest.from

/** Non-deleted leaves for a parent org, optionally narrowed by applicant type, staff or student(s). */
internal suspend fun fetchLeavesResult(
    parentOrgId: String,
    applicantType: String?,
    staffId: String?,
    studentId: String?,
    studentIds: List<String>?,
): List<OrganizationLeaveDto> =
    SupabaseClient.client.from("organization_leaves")
        .select {
            filter {
                eq("parent_organization_id", parentOrgId)
                eq("is_deleted", false)
                // A null optional argument adds no condition. Non-null arguments are added
                // alongside the base filters, so a row must match all of them.
                if (applicantType != null) eq("applicant_type", applicantType)
                if (staffId != null) eq("staff_id", staffId)
                // A single studentId takes precedence and studentIds is then ignored. A null or
                // empty studentIds adds no student condition, so studentId = null with an empty
                // list returns leaves for any student_id.
                if (studentId != null) {
                    eq("student_id", studentId)
                } else if (!studentIds.isNullOrEmpty()) {
                    isIn("student_id", studentIds)
                }
            }
        }.decodeList<OrganizationLeaveDto>()
