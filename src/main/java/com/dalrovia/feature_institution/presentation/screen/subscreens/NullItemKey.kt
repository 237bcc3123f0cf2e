package com.dalrovia.feature_institution.presentation.screen.subscreens

import kotlin.jvm.internal.Lambda

/**
 * Default content type of the fee `items` list: every item maps to null.
 */
class NullItemKey : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    /**
     * Every item gets null, so all rows share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null

    companion object {
        @JvmField
        val INSTANCE = NullItemKey()
    }
}
