/*
 * Turns a per-item content-type function into an index-based one: invoke looks up items[index] and
 * returns contentType applied to that item.
 */
package com.dalrovia.feature_institution.presentation.screen

import kotlin.jvm.internal.Lambda

class DashboardQuickActionsRowContentTypeLookup(
    private val contentType: (QuickActionItem) -> Any?,
    private val items: List<QuickActionItem>,
) : Lambda<Any?>(1),
    Function1<@ParameterName(name = "index") Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
