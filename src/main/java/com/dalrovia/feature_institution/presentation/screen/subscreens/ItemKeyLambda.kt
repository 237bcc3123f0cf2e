package com.dalrovia.feature_institution.presentation.screen.subscreens

import kotlin.jvm.internal.Lambda

/**
 * Maps a list index to the key of the item at that index.
 */
class ItemKeyLambda(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Lambda<Any>(1), Function1<Int, Any> {
    /**
     * An index outside items throws; the key comes from the item, not its position.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
