/*
 * Turns a per-item key function into an index-based one: invoke applies key to items[index] and
 * returns that non-null value.
 */
package com.dalrovia.feature_institution.presentation.screen

import kotlin.jvm.internal.Lambda

class DashboardQuickActionsRowKeyLookup(
    private val key: (QuickActionItem) -> Any,
    private val items: List<QuickActionItem>,
) : Lambda<Any>(1),
    Function1<@ParameterName(name = "index") Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
