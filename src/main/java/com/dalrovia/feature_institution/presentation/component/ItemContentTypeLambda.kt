/*
 * Adapts a per-item content-type function into an index-based one, looking up items[index] and
 * passing it to contentType.
 */
package com.dalrovia.feature_institution.presentation.component

import kotlin.jvm.internal.Lambda

class ItemContentTypeLambda<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : Lambda<Any?>(1), (Int) -> Any? {
    public override fun invoke(index: Int): Any? {
        val it = items[index]

        return contentType(it)
    }
}
