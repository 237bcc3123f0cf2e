/*
 * Loads the active "additional" fee heads from the global_fee_heads table, maps each row to a
 * FeeHeadOption (id, name, code) and publishes the list into the caller's Compose state on the
 * main dispatcher.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import com.dalrovia.core.network.SafeSupabaseInvoker
import com.dalrovia.core.network.SupabaseClient

import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

suspend fun loadFeeHeads(
    liveFeeHeads: androidx.compose.runtime.MutableState<List<FeeHeadOption>>
) {
    try {
        val result = SafeSupabaseInvoker.safeSupabaseCall {
            SupabaseClient.client.from("global_fee_heads")
                .select(Columns.ALL) {
                    filter {
                        eq("is_additional", true)
                        eq("is_active", true)
                    }
                }
                .decodeList<RemoteGlobalFeeHeadDto>()
        }.getOrNull()

        // A failed call (getOrNull gives null) or an empty result returns early, so the state
        // keeps its previous list and is not cleared.
        if (result.isNullOrEmpty()) return

        val fetchedHeads = result.map {
            FeeHeadOption(
                it.id,
                it.name,
                it.code
            )
        }

        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            liveFeeHeads.value = fetchedHeads
        }

    } catch (e: Exception) {
        // Any other exception is only printed, and the state is left unchanged.
        e.printStackTrace()
    }
}
