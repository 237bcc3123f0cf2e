package com.dalrovia.feature_institution.presentation.screen

import kotlin.jvm.internal.Lambda

/** Default content type for the quick action items: none. */
object DashboardQuickActionsRowDefaultKey : Lambda<Nothing?>(1), Function1<@ParameterName(name = "item") QuickActionItem, Nothing?> {
    /**
     * Returning null puts every quick action item in the same content type.
     */
    override fun invoke(p1: QuickActionItem): Nothing? = null
}
