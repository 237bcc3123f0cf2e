/*
 * Loads the expense rows of one parent organization from organization_parent_expenses, selecting
 * all columns, and decodes each into ParentExpenseDto.
 */
package com.dalrovia.feature_institution.data.remote.datasource

import com.dalrovia.core.network.SupabaseClient
import com.dalrovia.feature_institution.data.remote.dto.ParentExpenseDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

private suspend fun fetchParentExpensesResult(parentOrgId: String): List<ParentExpenseDto> =
    SupabaseClient.client
        .from("organization_parent_expenses")
        .select(
            Columns.raw("*"),
        ) {
        // Rows must match parent_organization_id exactly; if none match, the result is an empty
        // list.
        filter {
            eq("parent_organization_id", parentOrgId)
        }
    }
        .decodeList()
