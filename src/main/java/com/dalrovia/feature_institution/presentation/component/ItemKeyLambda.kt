/*
 * Adapts a per-item key function into an index-based one: invoke fetches items[index] and returns
 * key for that item.
 */
package com.dalrovia.feature_institution.presentation.component

import kotlin.jvm.internal.Lambda

class ItemKeyLambda<T>(private val key: (T) -> Any, private val items: List<T>) : Lambda<Any>(1),
    (Int) -> Any {
    public override fun invoke(index: Int): Any {
        val it = items[index]

        return key(it)
    }
}
